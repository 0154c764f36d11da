/*
 * Wraps a native struct of callback slots, each holding a function address that is set or read
 * through union400JNI. Its lifecycle follows file_reader_port: the public constructor takes
 * ownership of a new native struct, and delete, also called by finalize, releases it at most once
 * and zeroes the address. Each setter sends the address held by a function wrapper, or 0 for null.
 * Each getter returns null for a 0 slot and otherwise a fresh wrapper.
 */
package com.garvaren.sdk;

public class uni_callback {
  private transient long swigCPtr;
  /**
   * True only while this wrapper must pass its address to delete_uni_callback; the public
   * constructor sets it.
   */
  protected transient boolean swigCMemOwn;

  protected uni_callback(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(uni_callback obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Clearing swigCMemOwn before the native call means a repeat call, such as finalize after an
   * explicit delete, never reaches delete_uni_callback twice; synchronized keeps concurrent calls
   * from racing past that check.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        union400JNI.delete_uni_callback(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * on_incoming_call, on_call_state and on_uni_reg_state share one wrapper type, so a value read
   * from one of these slots can be stored into another.
   */
  public void setOn_incoming_call(SWIGTYPE_p_f_int_p_char__void value) {
    union400JNI.uni_callback_on_incoming_call_set(swigCPtr, this, SWIGTYPE_p_f_int_p_char__void.getCPtr(value));
  }

  public SWIGTYPE_p_f_int_p_char__void getOn_incoming_call() {
    long cPtr = union400JNI.uni_callback_on_incoming_call_get(swigCPtr, this);
    // A null result means the native slot holds 0; each nonzero read builds a new wrapper object.
    return (cPtr == 0) ? null : new SWIGTYPE_p_f_int_p_char__void(cPtr, false);
  }

  public void setOn_call_state(SWIGTYPE_p_f_int_p_char__void value) {
    union400JNI.uni_callback_on_call_state_set(swigCPtr, this, SWIGTYPE_p_f_int_p_char__void.getCPtr(value));
  }

  public SWIGTYPE_p_f_int_p_char__void getOn_call_state() {
    long cPtr = union400JNI.uni_callback_on_call_state_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_f_int_p_char__void(cPtr, false);
  }

  public void setOn_uni_reg_state(SWIGTYPE_p_f_int_p_char__void value) {
    union400JNI.uni_callback_on_uni_reg_state_set(swigCPtr, this, SWIGTYPE_p_f_int_p_char__void.getCPtr(value));
  }

  public SWIGTYPE_p_f_int_p_char__void getOn_uni_reg_state() {
    long cPtr = union400JNI.uni_callback_on_uni_reg_state_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_f_int_p_char__void(cPtr, false);
  }

  public void setOn_dtmf_digit(SWIGTYPE_p_f_char__void value) {
    union400JNI.uni_callback_on_dtmf_digit_set(swigCPtr, this, SWIGTYPE_p_f_char__void.getCPtr(value));
  }

  public SWIGTYPE_p_f_char__void getOn_dtmf_digit() {
    long cPtr = union400JNI.uni_callback_on_dtmf_digit_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_f_char__void(cPtr, false);
  }

  public void setOn_uni_rtp_transport_error(SWIGTYPE_p_f___void value) {
    union400JNI.uni_callback_on_uni_rtp_transport_error_set(swigCPtr, this, SWIGTYPE_p_f___void.getCPtr(value));
  }

  public SWIGTYPE_p_f___void getOn_uni_rtp_transport_error() {
    long cPtr = union400JNI.uni_callback_on_uni_rtp_transport_error_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_f___void(cPtr, false);
  }

  public void setOn_uni_isSystemTalking(SWIGTYPE_p_f___int value) {
    union400JNI.uni_callback_on_uni_isSystemTalking_set(swigCPtr, this, SWIGTYPE_p_f___int.getCPtr(value));
  }

  public SWIGTYPE_p_f___int getOn_uni_isSystemTalking() {
    long cPtr = union400JNI.uni_callback_on_uni_isSystemTalking_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_f___int(cPtr, false);
  }

  /**
   * Passing null stores 0 in the native slot, because getCPtr maps null to 0.
   */
  public void setOn_uni_sdk_msg(SWIGTYPE_p_f_int_int__void value) {
    union400JNI.uni_callback_on_uni_sdk_msg_set(swigCPtr, this, SWIGTYPE_p_f_int_int__void.getCPtr(value));
  }

  public SWIGTYPE_p_f_int_int__void getOn_uni_sdk_msg() {
    long cPtr = union400JNI.uni_callback_on_uni_sdk_msg_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_f_int_int__void(cPtr, false);
  }

  public uni_callback() {
    // Allocates natively first, then records the address with ownership set, so delete will
    // release it.
    this(union400JNI.new_uni_callback(), true);
  }

}
