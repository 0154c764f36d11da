/*
 * Holds an opaque native address in swigCPtr; the static getCPtr reads it and gives 0 when passed
 * a null wrapper.
 */
package com.garvaren.sdk;

public class SWIGTYPE_p_pjmedia_wave_fmt_tag {
  private transient long swigCPtr;

  protected SWIGTYPE_p_pjmedia_wave_fmt_tag(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_pjmedia_wave_fmt_tag() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_pjmedia_wave_fmt_tag obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
