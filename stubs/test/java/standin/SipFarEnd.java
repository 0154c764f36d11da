package standin;

/**
 * The far end of the SIP engine stand-in (stubs/native/unisdk.c): what a remote caller does,
 * for tests and the start run. Not part of the app; the natives live in the same libunisdk.
 */
public final class SipFarEnd {
    static {
        // Same class loader as UNISDKManager, so this finds the library it loaded (or loads it).
        System.loadLibrary("unisdk");
    }

    private SipFarEnd() {
    }

    /**
     * Calls the registered account from {@code number}: the app gets
     * onIncommingCall(id, "sip:<number>@<domain>"). Returns the call id, or -1 when no account
     * is registered or all 6 call slots are busy.
     */
    public static native int callIn(String number);

    /** The far end hangs up call {@code callId}; the app gets state 6 if the call was live. */
    public static native void hangUp(int callId);
}
