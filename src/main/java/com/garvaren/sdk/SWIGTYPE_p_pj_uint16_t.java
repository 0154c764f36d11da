/*
 * Holds an opaque native address in swigCPtr; the static getCPtr reads it and returns 0 for a null
 * wrapper.
 */
package com.garvaren.sdk;

public class SWIGTYPE_p_pj_uint16_t {
  private transient long swigCPtr;

  protected SWIGTYPE_p_pj_uint16_t(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_pj_uint16_t() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_pj_uint16_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
