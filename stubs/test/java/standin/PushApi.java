package standin;

/**
 * The push part of the backend stand-in: the JPush device alias upload, signed with
 * the fixed key because it may come before a session exists. The push id refresh
 * (other/refreshToken) is BackendServer's own. Nothing here sends pushes: tests broadcast them.
 */
final class PushApi {

    private PushApi() {
    }

    static void install(BackendServer s) {
        s.fixed("api/v3/other/uploadJPushDeviceAlias", req -> uploadAlias(s, req));
    }

    /**
     * Binds the device (the {@code imsi} every request carries) to the account named in
     * {@code user}, whose phone number is the app's JPush alias; kept under "jpushDevice".
     */
    private static BackendServer.Reply uploadAlias(BackendServer s, BackendServer.Req req) {
        s.known(req).data.put("jpushDevice", req.need("imsi"));
        return BackendServer.ok(null, "成功");
    }
}
