/*
 * Listener that UniCallback notifies of incoming calls, call and registration state pairs, and
 * DTMF digits.
 */
package com.garvaren.sdkcb;

public interface ICallback {
	public void inCommingCall(int scall_id,String info);
	public void call_state(int callId, int[] values);
	public void uni_reg_state2(int accId,int values[]);
	public void uni_on_dtmf_digit(char c);
}
