/*
 * Holds an opaque native address as a long; the static getCPtr reads it and returns 0 for a null
 * wrapper.
 */
package com.garvaren.sdk;

public class SWIGTYPE_p_f___int {
  private transient long swigCPtr;

  protected SWIGTYPE_p_f___int(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_f___int() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_f___int obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
