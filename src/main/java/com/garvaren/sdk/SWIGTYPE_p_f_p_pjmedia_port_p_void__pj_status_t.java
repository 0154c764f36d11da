/*
 * Holds an opaque native address in swigCPtr, with no other state or accessors; the static getCPtr
 * reads it and gives 0 when passed a null wrapper.
 */
package com.garvaren.sdk;

public class SWIGTYPE_p_f_p_pjmedia_port_p_void__pj_status_t {
  private transient long swigCPtr;

  protected SWIGTYPE_p_f_p_pjmedia_port_p_void__pj_status_t(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_f_p_pjmedia_port_p_void__pj_status_t() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_f_p_pjmedia_port_p_void__pj_status_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
