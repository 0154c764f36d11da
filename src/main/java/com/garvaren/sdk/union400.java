/*
 * Exposes the native engine's operations as static methods, each forwarding its arguments
 * unchanged to the same-named union400JNI method. Where a method returns an int, the native result
 * is returned as is. No state is kept here. The only conversion is for the uni_cfg_s argument of
 * uni_init and uni_acc_register, which is split into its native address and the wrapper itself.
 */
package com.garvaren.sdk;

public class union400 {

  /**
   * A null init is sent as address 0. The wrapper is also passed so that it stays referenced, and
   * its finalizer cannot free the struct while native code is reading it.
   */
  public static int uni_init(uni_cfg_s init) {
    return union400JNI.uni_init(uni_cfg_s.getCPtr(init), init);
}

  public static int isInitOk() {
    return union400JNI.isInitOk();
  }

  /**
   * Converts its config exactly as uni_init does, so a null argument becomes address 0.
   */
  public static int uni_acc_register(uni_cfg_s init) {
    return union400JNI.uni_acc_register(uni_cfg_s.getCPtr(init), init);
}

  public static int uni_acc_unregister() {
    return union400JNI.uni_acc_unregister();
  }

  /**
   * Call ids are plain ints passed straight through; this layer does not check that an id names a
   * live call.
   */
  public static int uni_call_answer(int call_id, int code) {
    return union400JNI.uni_call_answer(call_id, code);
  }

  public static int uni_make_call(String dest_uri) {
    return union400JNI.uni_make_call(dest_uri);
  }

  public static int uni_get_make_call_callID() {
    return union400JNI.uni_get_make_call_callID();
  }

  public static int uni_call_hangup(int call_id) {
    return union400JNI.uni_call_hangup(call_id);
  }

  public static int uni_call_hangupAll() {
    return union400JNI.uni_call_hangupAll();
  }

  public static int uni_call_dial_dtmf(int call_id, String digits) {
    return union400JNI.uni_call_dial_dtmf(call_id, digits);
  }

  public static int uni_mute() {
    return union400JNI.uni_mute();
  }

  public static int uni_unMute() {
    return union400JNI.uni_unMute();
  }

  public static int uni_deInitUni() {
    return union400JNI.uni_deInitUni();
  }

  public static int uni_recorder_start(String filename) {
    return union400JNI.uni_recorder_start(filename);
  }

  /**
   * Unlike uni_recorder_start, this method returns no status code, so success cannot be checked at
   * this layer.
   */
  public static void uni_recorder_stop() {
    union400JNI.uni_recorder_stop();
  }

  public static void uni_network_change() {
    union400JNI.uni_network_change();
  }

  public static void uni_codec_set_priority(String codec_name, int priority) {
    union400JNI.uni_codec_set_priority(codec_name, priority);
  }

  public static int initUniThread() {
    return union400JNI.initUniThread();
  }

  public static int uni_resolver(String dest_uri, String svr) {
    return union400JNI.uni_resolver(dest_uri, svr);
  }

  public static void uni_tone_ringback_play() {
    union400JNI.uni_tone_ringback_play();
  }

  public static void uni_tone_ringback_stop() {
    union400JNI.uni_tone_ringback_stop();
  }

  /**
   * A Java char is one 16-bit UTF-16 unit, so a dial key such as '5' or '#' reaches native code as
   * a single value with no String conversion.
   */
  public static void uni_tone_digit_play(char digit) {
    union400JNI.uni_tone_digit_play(digit);
  }

  public static void setUniUDPLog(int flag) {
    union400JNI.setUniUDPLog(flag);
  }

  public static void uni_udp_log(String uuid, String msg) {
    union400JNI.uni_udp_log(uuid, msg);
  }

  public static void uni_set_heatbeat_freq(int hbcount) {
    union400JNI.uni_set_heatbeat_freq(hbcount);
  }

  public static int uni_upload_status_init(String url, int flag) {
    return union400JNI.uni_upload_status_init(url, flag);
  }

  public static void uni_upload_status_log(String uuid, int code, String errMsg, int type) {
    union400JNI.uni_upload_status_log(uuid, code, errMsg, type);
  }

  /**
   * Both device numbers are ints passed unchanged, and the native int result comes back
   * untranslated, as with every int-returning method here.
   */
  public static int uni_set_snd_dev(int capture_dev, int play_dev) {
    return union400JNI.uni_set_snd_dev(capture_dev, play_dev);
  }

  public static int uni_set_null_snd_dev() {
    return union400JNI.uni_set_null_snd_dev();
  }

  public static int uni_call_set_hold(int callId) {
    return union400JNI.uni_call_set_hold(callId);
  }

  public static int uni_call_reinvite(int callId) {
    return union400JNI.uni_call_reinvite(callId);
  }

  public static int uni_list_devices() {
    return union400JNI.uni_list_devices();
  }

  /**
   * dev is a long here, unlike the int device numbers of uni_set_snd_dev; no conversion happens in
   * either method.
   */
  public static int uni_play_file(long dev, String file_path) {
    return union400JNI.uni_play_file(dev, file_path);
  }

  public static void uni_stop_play() {
    union400JNI.uni_stop_play();
  }

  public static void uni_setNetWorkMonitor(int ping, int connect) {
    union400JNI.uni_setNetWorkMonitor(ping, connect);
  }

  public static void uni_setNetWorkMonitorFlag(int flag) {
    union400JNI.uni_setNetWorkMonitorFlag(flag);
  }

  /**
   * Flags are plain ints rather than booleans, so any value, not just 0 or 1, is forwarded without
   * being normalised.
   */
  public static void uni_setHeartbeat_flag(int flag) {
    union400JNI.uni_setHeartbeat_flag(flag);
  }

}
