package com.garvaren.sdk;

/**
 * Unless bound through RegisterNatives, each native method resolves to an exported symbol built
 * from "Java_", the package path with dots turned into underscores, "_union400JNI_" and the method
 * name with each underscore written as "_1". For example, uni_mute ends in
 * "_union400JNI_uni_1mute". Renaming a method, this class or the package without matching the
 * native symbol makes the first call throw UnsatisfiedLinkError.
 */
public class union400JNI {

	/**
	 * Returns the address of a newly allocated callback struct; a long can hold it on both 32-bit
	 * and 64-bit platforms.
	 */
	public final native static long new_uni_callback();

	/**
	 * The on_* slots travel as long addresses rather than Java objects. Each setter therefore
	 * takes, and each getter returns, a number instead of an object that the Java side could call.
	 */
	public final native static long uni_callback_on_incoming_call_get(
			long jarg1, uni_callback jarg1_);

	public final native static void uni_callback_on_incoming_call_set(
			long jarg1, uni_callback jarg1_, long jarg2);

	public final native static long uni_callback_on_call_state_get(long jarg1,
			uni_callback jarg1_);

	public final native static void uni_callback_on_call_state_set(long jarg1,
			uni_callback jarg1_, long jarg2);

	public final native static long uni_callback_on_dtmf_digit_get(long jarg1,
			uni_callback jarg1_);

	public final native static void uni_callback_on_dtmf_digit_set(long jarg1,
			uni_callback jarg1_, long jarg2);

	public final native static long uni_callback_on_uni_reg_state_get(
			long jarg1, uni_callback jarg1_);

	public final native static void uni_callback_on_uni_reg_state_set(
			long jarg1, uni_callback jarg1_, long jarg2);

	public final native static long uni_callback_on_uni_rtp_transport_error_get(
			long jarg1, uni_callback jarg1_);

	public final native static void uni_callback_on_uni_rtp_transport_error_set(
			long jarg1, uni_callback jarg1_, long jarg2);

	public final native static long uni_callback_on_uni_sdk_msg_get(long jarg1,
			uni_callback jarg1_);

	public final native static void uni_callback_on_uni_sdk_msg_set(long jarg1,
			uni_callback jarg1_, long jarg2);

	public final native static long uni_callback_on_uni_isSystemTalking_get(
			long jarg1, uni_callback jarg1_);

	public final native static void uni_callback_on_uni_isSystemTalking_set(
			long jarg1, uni_callback jarg1_, long jarg2);

	public final native static void delete_uni_callback(long jarg1);

	/**
	 * Used by the public uni_cfg_s constructor, which marks the returned address as owned by its
	 * wrapper.
	 */
	public final native static long new_uni_cfg_s();

	/**
	 * Each config field accessor takes the struct address as jarg1 and the wrapper that holds it
	 * as jarg1_. The wrapper argument keeps that object referenced while native code uses the
	 * address.
	 */
	public final native static void uni_cfg_s_sip_domain_set(long jarg1,
			uni_cfg_s jarg1_, String jarg2);

	public final native static String uni_cfg_s_sip_domain_get(long jarg1,
			uni_cfg_s jarg1_);

	public final native static void uni_cfg_s_sip_user_set(long jarg1,
			uni_cfg_s jarg1_, String jarg2);

	public final native static String uni_cfg_s_sip_user_get(long jarg1,
			uni_cfg_s jarg1_);

	public final native static void uni_cfg_s_sip_passwd_set(long jarg1,
			uni_cfg_s jarg1_, String jarg2);

	public final native static String uni_cfg_s_sip_passwd_get(long jarg1,
			uni_cfg_s jarg1_);

	public final native static void uni_cfg_s_cport_set(long jarg1,
			uni_cfg_s jarg1_, int jarg2);

	public final native static int uni_cfg_s_cport_get(long jarg1,
			uni_cfg_s jarg1_);

	public final native static void uni_cfg_s_sport_set(long jarg1,
			uni_cfg_s jarg1_, int jarg2);

	public final native static int uni_cfg_s_sport_get(long jarg1,
			uni_cfg_s jarg1_);

	public final native static void uni_cfg_s_log_level_set(long jarg1,
			uni_cfg_s jarg1_, int jarg2);

	public final native static int uni_cfg_s_log_level_get(long jarg1,
			uni_cfg_s jarg1_);

	/**
	 * The callback arrives as both its address (jarg2) and its wrapper (jarg2_), following the
	 * same address-then-object pairing as jarg1 and jarg1_.
	 */
	public final native static void uni_cfg_s_cb_set(long jarg1,
			uni_cfg_s jarg1_, long jarg2, uni_callback jarg2_);

	/**
	 * Returns only an address; uni_cfg_s.getCb turns 0 into null and any other value into a
	 * non-owning uni_callback.
	 */
	public final native static long uni_cfg_s_cb_get(long jarg1,
			uni_cfg_s jarg1_);

	/**
	 * uni_cfg_s.delete calls this only when its wrapper owns the struct, and afterwards zeroes its
	 * own copy of the address.
	 */
	public final native static void delete_uni_cfg_s(long jarg1);

	public final native static int isInitOk();

	/**
	 * Shares the config signature with uni_acc_register. union400 derives jarg1 from
	 * uni_cfg_s.getCPtr, so a null config arrives as 0.
	 */
	public final native static int uni_init(long jarg1,
			uni_cfg_s jarg1_);

	public final native static int uni_acc_register(long jarg1,
			uni_cfg_s jarg1_);

	public final native static int uni_acc_unregister();

	public final native static int uni_call_answer(int jarg1, int jarg2);

	public final native static int uni_make_call(String jarg1);

	public final native static int uni_get_make_call_callID();

	public final native static int uni_call_hangup(int jarg1);

	public final native static int uni_call_hangupAll();

	public final native static int uni_call_reinvite(int jarg1);

	public final native static int uni_call_set_hold(int jarg1);

	public final native static int uni_call_dial_dtmf(int jarg1, String jarg2);

	public final native static int uni_mute();

	public final native static int uni_unMute();

	public final native static int uni_deInitUni();

	public final native static int uni_recorder_start(String jarg1);

	public final native static void uni_recorder_stop();

	public final native static void uni_network_change();

	public final native static void uni_codec_set_priority(String jarg1,
			int jarg2);

	public final native static int initUniThread();

	public final native static int uni_resolver(String jarg1, String jarg2);

	public final native static void uni_tone_ringback_play();

	public final native static void uni_tone_ringback_stop();

	/**
	 * A Java char maps to the 16-bit jchar type, not to a one-byte C char.
	 */
	public final native static void uni_tone_digit_play(char jarg1);

	/**
	 * The file_reader_port accessors follow the same address-plus-wrapper pattern. Numeric fields
	 * cross as long, while buf, readpos and eofpos cross as String values.
	 */
	public final native static void delete_file_reader_port(long jarg1);

	public final native static void file_reader_port_base_set(long jarg1,
			file_reader_port jarg1_, long jarg2);

	public final native static long file_reader_port_base_get(long jarg1,
			file_reader_port jarg1_);

	public final native static void file_reader_port_buf_set(long jarg1,
			file_reader_port jarg1_, String jarg2);

	public final native static String file_reader_port_buf_get(long jarg1,
			file_reader_port jarg1_);

	public final native static void file_reader_port_fsize_set(long jarg1,
			file_reader_port jarg1_, long jarg2);

	public final native static long file_reader_port_fsize_get(long jarg1,
			file_reader_port jarg1_);

	public final native static void file_reader_port_start_data_set(
			long jarg1, file_reader_port jarg1_, long jarg2);

	public final native static long file_reader_port_start_data_get(
			long jarg1, file_reader_port jarg1_);

	public final native static void file_reader_port_fpos_set(long jarg1,
			file_reader_port jarg1_, long jarg2);

	public final native static long file_reader_port_fpos_get(long jarg1,
			file_reader_port jarg1_);

	public final native static void file_reader_port_readpos_set(long jarg1,
			file_reader_port jarg1_, String jarg2);

	public final native static String file_reader_port_readpos_get(long jarg1,
			file_reader_port jarg1_);

	public final native static void file_reader_port_fmt_tag_set(long jarg1,
			file_reader_port jarg1_, long jarg2);

	public final native static long file_reader_port_fmt_tag_get(long jarg1,
			file_reader_port jarg1_);

	public final native static void file_reader_port_eofpos_set(long jarg1,
			file_reader_port jarg1_, String jarg2);

	public final native static String file_reader_port_eofpos_get(long jarg1,
			file_reader_port jarg1_);

	public final native static void file_reader_port_data_left_set(
			long jarg1, file_reader_port jarg1_, long jarg2);

	public final native static long file_reader_port_data_left_get(
			long jarg1, file_reader_port jarg1_);

	public final native static void file_reader_port_bufsize_set(long jarg1,
			file_reader_port jarg1_, long jarg2);

	public final native static long file_reader_port_bufsize_get(long jarg1,
			file_reader_port jarg1_);

	public final native static void file_reader_port_data_len_set(long jarg1,
			file_reader_port jarg1_, long jarg2);

	public final native static long file_reader_port_data_len_get(long jarg1,
			file_reader_port jarg1_);

	public final native static void file_reader_port_bytes_per_sample_set(
			long jarg1, file_reader_port jarg1_, long jarg2);

	public final native static long file_reader_port_bytes_per_sample_get(
			long jarg1, file_reader_port jarg1_);

	public final native static void file_reader_port_options_set(long jarg1,
			file_reader_port jarg1_, long jarg2);

	public final native static long file_reader_port_options_get(long jarg1,
			file_reader_port jarg1_);

	public final native static void file_reader_port_eof_set(long jarg1,
			file_reader_port jarg1_, long jarg2);

	public final native static long file_reader_port_eof_get(long jarg1,
			file_reader_port jarg1_);

	public final native static void file_reader_port_cb_set(long jarg1,
			file_reader_port jarg1_, long jarg2);

	public final native static long file_reader_port_cb_get(long jarg1,
			file_reader_port jarg1_);

	public final native static void file_reader_port_fd_set(long jarg1,
			file_reader_port jarg1_, long jarg2);

	public final native static long file_reader_port_fd_get(long jarg1,
			file_reader_port jarg1_);

	/**
	 * Returns the address of a new file_reader_port struct, the counterpart of
	 * delete_file_reader_port.
	 */
	public final native static long new_file_reader_port();

	public final native static void setUniUDPLog(int jarg1);

	public final native static void uni_udp_log(String jarg1, String jarg2);

	public final native static void uni_set_heatbeat_freq(int jarg1);

	public final native static int uni_upload_status_init(String jarg1,
			int jarg2);

	public final native static void uni_upload_status_log(String jarg1,
			int jarg2, String jarg3, int jarg4);

	/**
	 * Returns the native status as an int; union400.uni_set_snd_dev hands it back without
	 * translation.
	 */
	public final native static int uni_set_snd_dev(int jarg1, int jarg2);

	public final native static int uni_set_null_snd_dev();

	public final native static int uni_list_devices();

	/**
	 * The first argument is a long, unlike the int device numbers of uni_set_snd_dev.
	 */
	public final native static int uni_play_file(long jarg1, String jarg2);

	public final native static void uni_stop_play();

	public final native static void uni_setNetWorkMonitor(int jarg1, int jarg2);

	public final native static void uni_setNetWorkMonitorFlag(int jarg1);

	/**
	 * Like the other flag setters above, this takes an int rather than a boolean, so the Java side
	 * passes any value through unchanged.
	 */
	public final native static void uni_setHeartbeat_flag(int jarg1);

}
