/*
 * Receives SDK events through its public methods and forwards each one to the listener held in a
 * static field, doing nothing when that listener is null. Events that arrive as comma-separated
 * text are parsed into ints or floats first. Because the listener fields are static, setting one
 * through any instance, or directly from UNISDKManager, changes it for all instances.
 */
package com.garvaren.sdkcb;

public class UniCallback {
	protected static ICallback icb=null;
	protected static IPlayCallback iplaycb=null;
	protected static UniCallback.Sip_Log icbsip_log=null;
	protected static UniCallback.INetWork icb_network=null;
	protected static UniCallback.SDK_MSG isdk_msg=null;
	/**
	 * Last call id seen by onIncommingCall or on_call_state; it is -1 until one of them runs.
	 */
	protected int scall_id=-1;
	
	public void SetInterface(ICallback cb)
	{
		icb=cb;

	}
	public void SetPlayCBInterface(IPlayCallback cb)
	{
		iplaycb=cb;

	}
	public void  SetSDKMsgInterface(UniCallback.SDK_MSG cb){
		isdk_msg=cb;
	}
	
	public void onIncommingCall(int call_id,String caller){
		scall_id=call_id;
		if(icb!=null)
			icb.inCommingCall(scall_id, caller);		
	}
	
	/**
	 * code_str needs at least two comma-separated integers; for example, "3,200" becomes {3, 200}.
	 * Extra fields are ignored, and fewer fields throw ArrayIndexOutOfBoundsException before any
	 * listener is called.
	 */
	public void on_call_state(int call_id ,String code_str){
		int codes[] ={0,0};
		String ss[];
		ss= code_str.split(",");
		codes[0]=Integer.parseInt(ss[0]);
		codes[1]=Integer.parseInt(ss[1]);
		scall_id=call_id;
		if (icb!=null)
			icb.call_state(call_id, codes);
	}

	
	public void uni_reg_state2(int account_id ,String code_str)
	{
		int codes[] ={0,0};
		String ss[];
		ss= code_str.split(",");
		codes[0]=Integer.parseInt(ss[0]);
		codes[1]=Integer.parseInt(ss[1]);
		if (icb!=null)
			icb.uni_reg_state2(account_id, codes);
	}
	
	public void uni_on_dtmf_digit(char  digit)
	{
		if (icb!=null)
			icb.uni_on_dtmf_digit(digit);
	}
	
	public  native void nativeInitilize();
	public  native void nativeThreadStart();
	public  native void NativeThreadStop();
	
	public void uni_playfile_done(){
		if (iplaycb!=null)
			iplaycb.uni_playfile_done();
	}
	
	public interface SDK_MSG {  
		public void uni_sdk_msg(int mag_id, int msgval);
	}
	
	public interface INetWork {  
		public void uni_network_state(float delay, float loss, float jitter);
		public void uni_rtp_transport_error();
	}
	
	/**
	 * value needs three comma-separated floats; for example, "20.5,0.1,3" gives delay 20.5, loss
	 * 0.1 and jitter 3. index is not used.
	 */
	public void uni_network_state(int index,String value) {
		String ss[];
		ss= value.split(",");
		float delay=Float.parseFloat(ss[0]);
		float loss=Float.parseFloat(ss[1]);
		float jitter=Float.parseFloat(ss[2]);
		if (icb_network!=null)
			icb_network.uni_network_state(delay,loss,jitter);
	}
	
	public void uni_sdk_msg(int mag_id, int msgval)
	{
		if(isdk_msg!=null)
		{
			isdk_msg.uni_sdk_msg(mag_id, msgval);
		}
	}

	public interface Sip_Log {  
		public void uni_sip_tx_log(String msg);
		public void uni_sip_rx_log(String msg);
	}
	
	public void uni_rtp_transport_error()
	{
		if(icb_network!=null)
		{
			icb_network.uni_rtp_transport_error();
		}
	}
	
	public void uni_sip_tx_log(String msg){
		if(icbsip_log!=null)
			icbsip_log.uni_sip_tx_log(msg);
	}
	
	public void uni_sip_rx_log(String msg){
		if(icbsip_log!=null)
			icbsip_log.uni_sip_rx_log(msg);
	}
	
	public void onNativeCallback(int id){
		
	}
	
	
}
