/*
 * Wraps a native configuration struct whose raw address is held in a long. Each getter and setter
 * forwards that address, together with this object, to union400JNI. The no-argument constructor
 * allocates the struct natively and takes ownership of it. delete, called directly or from
 * finalize, releases the struct once and then zeroes the address.
 */
package com.garvaren.sdk;

public class uni_cfg_s {
  /**
   * Holds the native address of the struct; it is 0 once the wrapper has been deleted.
   */
  private transient long swigCPtr;
  /**
   * True only when this wrapper must free the struct; getCb builds its wrappers with false, so
   * they never free memory that they only point into.
   */
  protected transient boolean swigCMemOwn;

  protected uni_cfg_s(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(uni_cfg_s obj) {
    // A null wrapper maps to address 0, so passing a null config to union400.uni_init hands the
    // native side 0.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // The flag is cleared before the native free, and the address is zeroed below. A second
        // call, such as finalize after an explicit delete, therefore finds 0 and returns without
        // freeing again.
        swigCMemOwn = false;
        union400JNI.delete_uni_cfg_s(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setSip_domain(String value) {
    union400JNI.uni_cfg_s_sip_domain_set(swigCPtr, this, value);
  }

  public String getSip_domain() {
    return union400JNI.uni_cfg_s_sip_domain_get(swigCPtr, this);
  }

  public void setSip_user(String value) {
    union400JNI.uni_cfg_s_sip_user_set(swigCPtr, this, value);
  }

  public String getSip_user() {
    return union400JNI.uni_cfg_s_sip_user_get(swigCPtr, this);
  }

  public void setSip_passwd(String value) {
    union400JNI.uni_cfg_s_sip_passwd_set(swigCPtr, this, value);
  }

  public String getSip_passwd() {
    return union400JNI.uni_cfg_s_sip_passwd_get(swigCPtr, this);
  }

  public void setCport(int value) {
    union400JNI.uni_cfg_s_cport_set(swigCPtr, this, value);
  }

  public int getCport() {
    return union400JNI.uni_cfg_s_cport_get(swigCPtr, this);
  }

  public void setSport(int value) {
    union400JNI.uni_cfg_s_sport_set(swigCPtr, this, value);
  }

  public int getSport() {
    return union400JNI.uni_cfg_s_sport_get(swigCPtr, this);
  }

  public void setLog_level(int value) {
    union400JNI.uni_cfg_s_log_level_set(swigCPtr, this, value);
  }

  public int getLog_level() {
    return union400JNI.uni_cfg_s_log_level_get(swigCPtr, this);
  }

  public void setCb(uni_callback value) {
    union400JNI.uni_cfg_s_cb_set(swigCPtr, this, uni_callback.getCPtr(value), value);
  }

  public uni_callback getCb() {
    long cPtr = union400JNI.uni_cfg_s_cb_get(swigCPtr, this);
    // Address 0 yields null. Any other address gets a non-owning wrapper, so deleting that wrapper
    // leaves this struct's callback intact.
    return (cPtr == 0) ? null : new uni_callback(cPtr, false);
  }

  public uni_cfg_s() {
    this(union400JNI.new_uni_cfg_s(), true);
  }

}
