/*
 * Wraps the native union400 binding behind one lazily created manager. Class loading pulls in the
 * unisdk library, initUNISDKManager builds the instance, and getUnisdkManager hands it out.
 * Listeners set on the manager are stored in a shared UniCallback. Methods such as initSip and
 * registerAcc copy their arguments into a uni_cfg_s or a SIP URI before the native call, and the
 * other methods pass straight through, returning the native result code.
 */
package com.garvaren.sdkcb;

import com.garvaren.sdk.uni_cfg_s;
import com.garvaren.sdk.union400;

public class UNISDKManager {
	private static final String TAG = "UNISDKManager";
	private static UNISDKManager unisdkManager;
	
	static {
		// Runs once when the class loads; if the library cannot be loaded, the process exits with
		// status 1 instead of continuing without native code.
		try {
			System.loadLibrary("unisdk");
		} catch (UnsatisfiedLinkError e) {
			System.err
					.println("Native code library failed to load. See the chapter on Dynamic Linking Problems in the SWIG Java documentation for help.\n"
							+ e);
			System.exit(1);
		}
	}

	/**
	 * Static, so every setter reaches the same UniCallback that the constructor initialized
	 * natively.
	 */
	private static UniCallback ucb=null;
	private UNISDKManager() {
		ucb=new UniCallback();
		ucb.nativeInitilize();
	}
	public void setCBInterface(ICallback cb){
		ucb.SetInterface(cb);
	}
	public void setPlayCBInterface(IPlayCallback cb){
		ucb.SetPlayCBInterface(cb);
	}
	public void setNetWorkInterface(UniCallback.INetWork cb){
		ucb.icb_network=cb;
	}
	public void setSipLogInterface(UniCallback.Sip_Log cb){
		ucb.icbsip_log=cb;
	}
    public void setUniSDKMsg(UniCallback.SDK_MSG cb){
    	ucb.isdk_msg=cb;
    }
    
	/**
	 * Only the first call creates the instance, and later calls leave it unchanged. Locking on the
	 * class keeps two threads from both creating it.
	 */
	public static void initUNISDKManager() {
		 synchronized (UNISDKManager.class) {
	            synchronized (UNISDKManager.class) {
	                if (unisdkManager == null) {
	                	unisdkManager = new UNISDKManager();
	                }
	            }
	        }
	}

    /**
     * Throws rather than creating the instance, so initUNISDKManager must run first.
     */
    public static UNISDKManager getUnisdkManager() {
        if (unisdkManager==null){
            throw new RuntimeException("please init unisdkManager");
        }
        return unisdkManager;
    }
    
    public int initSip(String sip_domain, String sip_user, String sip_pwd,
			int cport, int sport, int log_level) {
    	uni_cfg_s sipconfig = new uni_cfg_s();
    	sipconfig.setSip_domain(sip_domain);
    	sipconfig.setSip_user(sip_user);
    	sipconfig.setSip_passwd(sip_pwd);
    	sipconfig.setLog_level(log_level);
    	sipconfig.setCport(cport);
    	sipconfig.setSport(sport);
    	
		return union400.uni_init(sipconfig);
	}
    
    /**
     * With is_conf true, a fresh config carries the credentials, and expires goes into its sport
     * field; otherwise null is passed to the native register call.
     */
    public int registerAcc(String sip_domain, String sip_user, String sip_pwd ,int expires ,boolean is_conf) {
    	int reg_result ;
    	if(is_conf) {
    		uni_cfg_s sipconfig = new uni_cfg_s();
        	sipconfig.setSip_domain(sip_domain);
        	sipconfig.setSip_user(sip_user);
        	sipconfig.setSip_passwd(sip_pwd);
        	sipconfig.setSport(expires);
	    	reg_result=union400.uni_acc_register(sipconfig);
    	}else {
    		reg_result=union400.uni_acc_register(null);
    	}
    	
    	return reg_result;
    }
    
    
    /**
     * Returns 0 whatever the native unregister does.
     */
    public int unregisterAllAcc() {

    	union400.uni_acc_unregister();
    	return 0;
    }
    
    public int deInit() {
    	return union400.uni_deInitUni();
    }
    
    public int makeCall(String display,String phone,String port) {
    	// Removes the spaces, then trims any other edge whitespace. For example, display " 80 01
    	// ", phone "h" and port "5060" give "sip:8001@h:5060".
    	display =display.replaceAll(" ", "").trim();
    	String uri=String.format("sip:%s@%s:%s",display,phone,port);
    	return union400.uni_make_call(uri);
    }
    
    public int getCallId() {
    	
    	return union400.uni_get_make_call_callID();
    } 
    
    public int answerCall(int callId,int code) {
    	
    	return union400.uni_call_answer(callId, code);
    }
    
    public int sendDTMF(int callId,String digits) {
    	
    	return union400.uni_call_dial_dtmf(callId,digits);
    }
    
    public int hangUp(int callId) {
    	
    	return union400.uni_call_hangup(callId);
    }
    
    public int hangUpAll() {
    	
    	return union400.uni_call_hangupAll();
    }
    
    public int mute() {
    	return union400.uni_mute();
    }
    
    
    public int unMute() {
    	
    	return union400.uni_unMute();
    }
    
    public int recordStart(String muxer) {
    	return union400.uni_recorder_start(muxer);
    }
    
    public void recordStop() {

    	union400.uni_recorder_stop();
    }   
    
	public void setNetWorkFlag(boolean mode){
		if(mode){
			union400.uni_setNetWorkMonitorFlag(1);
		}else{
			union400.uni_setNetWorkMonitorFlag(0);
		}
	}
	
	public void setHearBeatFlag(boolean mode){
		if(mode){
			union400.uni_setHeartbeat_flag(1);
		}else{
			union400.uni_setHeartbeat_flag(0);
		}
		
	}
	
   
    
}
