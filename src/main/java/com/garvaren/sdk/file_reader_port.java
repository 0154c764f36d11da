/*
 * Wraps a native struct through a long address plus a flag saying whether this object owns that
 * memory. The public no-argument constructor gets a new address from
 * union400JNI.new_file_reader_port and takes ownership, while the protected constructor adopts any
 * address with the caller's ownership choice. Every accessor hands swigCPtr and this to a matching
 * union400JNI field getter or setter, and this class keeps no field values itself. delete, also
 * run by finalize, releases owned memory at most once and zeroes the address.
 */
package com.garvaren.sdk;

public class file_reader_port {
  /**
   * Address of the native struct, returned by getCPtr for this instance and set to 0 by delete.
   */
  private transient long swigCPtr;
  /**
   * True only while this wrapper is responsible for the native delete; objects made with the
   * public constructor start with true.
   */
  protected transient boolean swigCMemOwn;

  protected file_reader_port(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Returns 0 for a null argument, so an absent wrapper is passed on as a zero address.
   */
  protected static long getCPtr(file_reader_port obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Synchronized so two concurrent calls cannot both see the ownership flag set. The flag is
   * cleared before the native delete, so a later call, including the one from finalize, skips it;
   * a non-owning wrapper only forgets its address. Example: new file_reader_port().delete() calls
   * delete_file_reader_port once, and a second delete() does nothing because swigCPtr is already
   * 0.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        union400JNI.delete_file_reader_port(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Sends only the address of value, or 0 when value is null; the wrapper object itself is not
   * kept.
   */
  public void setBase(SWIGTYPE_p_pjmedia_port value) {
    union400JNI.file_reader_port_base_set(swigCPtr, this, SWIGTYPE_p_pjmedia_port.getCPtr(value));
  }

  public SWIGTYPE_p_pjmedia_port getBase() {
    // A wrapper is built even when the native getter yields 0, unlike getCb, which returns null in
    // that case.
    long cPtr = union400JNI.file_reader_port_base_get(swigCPtr, this);
    return new SWIGTYPE_p_pjmedia_port(cPtr, true);
  }

  /**
   * options, start_data, data_len and data_left travel as plain long values with no wrapper
   * object.
   */
  public void setOptions(long value) {
    union400JNI.file_reader_port_options_set(swigCPtr, this, value);
  }

  public long getOptions() {
    return union400JNI.file_reader_port_options_get(swigCPtr, this);
  }

  public void setFmt_tag(SWIGTYPE_p_pjmedia_wave_fmt_tag value) {
    union400JNI.file_reader_port_fmt_tag_set(swigCPtr, this, SWIGTYPE_p_pjmedia_wave_fmt_tag.getCPtr(value));
  }

  public SWIGTYPE_p_pjmedia_wave_fmt_tag getFmt_tag() {
    long cPtr = union400JNI.file_reader_port_fmt_tag_get(swigCPtr, this);
    return new SWIGTYPE_p_pjmedia_wave_fmt_tag(cPtr, true);
  }

  public void setBytes_per_sample(SWIGTYPE_p_pj_uint16_t value) {
    union400JNI.file_reader_port_bytes_per_sample_set(swigCPtr, this, SWIGTYPE_p_pj_uint16_t.getCPtr(value));
  }

  public SWIGTYPE_p_pj_uint16_t getBytes_per_sample() {
    long cPtr = union400JNI.file_reader_port_bytes_per_sample_get(swigCPtr, this);
    return new SWIGTYPE_p_pj_uint16_t(cPtr, true);
  }

  public void setEof(SWIGTYPE_p_pj_bool_t value) {
    union400JNI.file_reader_port_eof_set(swigCPtr, this, SWIGTYPE_p_pj_bool_t.getCPtr(value));
  }

  public SWIGTYPE_p_pj_bool_t getEof() {
    long cPtr = union400JNI.file_reader_port_eof_get(swigCPtr, this);
    return new SWIGTYPE_p_pj_bool_t(cPtr, true);
  }

  public void setBufsize(SWIGTYPE_p_pj_uint32_t value) {
    union400JNI.file_reader_port_bufsize_set(swigCPtr, this, SWIGTYPE_p_pj_uint32_t.getCPtr(value));
  }

  public SWIGTYPE_p_pj_uint32_t getBufsize() {
    long cPtr = union400JNI.file_reader_port_bufsize_get(swigCPtr, this);
    return new SWIGTYPE_p_pj_uint32_t(cPtr, true);
  }

  /**
   * buf, readpos and eofpos are exchanged as Java String values rather than as addresses.
   */
  public void setBuf(String value) {
    union400JNI.file_reader_port_buf_set(swigCPtr, this, value);
  }

  public String getBuf() {
    return union400JNI.file_reader_port_buf_get(swigCPtr, this);
  }

  public void setReadpos(String value) {
    union400JNI.file_reader_port_readpos_set(swigCPtr, this, value);
  }

  public String getReadpos() {
    return union400JNI.file_reader_port_readpos_get(swigCPtr, this);
  }

  public void setEofpos(String value) {
    union400JNI.file_reader_port_eofpos_set(swigCPtr, this, value);
  }

  public String getEofpos() {
    return union400JNI.file_reader_port_eofpos_get(swigCPtr, this);
  }

  public void setFsize(SWIGTYPE_p_pj_off_t value) {
    union400JNI.file_reader_port_fsize_set(swigCPtr, this, SWIGTYPE_p_pj_off_t.getCPtr(value));
  }

  public SWIGTYPE_p_pj_off_t getFsize() {
    long cPtr = union400JNI.file_reader_port_fsize_get(swigCPtr, this);
    return new SWIGTYPE_p_pj_off_t(cPtr, true);
  }

  public void setStart_data(long value) {
    union400JNI.file_reader_port_start_data_set(swigCPtr, this, value);
  }

  public long getStart_data() {
    return union400JNI.file_reader_port_start_data_get(swigCPtr, this);
  }

  public void setData_len(long value) {
    union400JNI.file_reader_port_data_len_set(swigCPtr, this, value);
  }

  public long getData_len() {
    return union400JNI.file_reader_port_data_len_get(swigCPtr, this);
  }

  public void setData_left(long value) {
    union400JNI.file_reader_port_data_left_set(swigCPtr, this, value);
  }

  public long getData_left() {
    return union400JNI.file_reader_port_data_left_get(swigCPtr, this);
  }

  public void setFpos(SWIGTYPE_p_pj_off_t value) {
    union400JNI.file_reader_port_fpos_set(swigCPtr, this, SWIGTYPE_p_pj_off_t.getCPtr(value));
  }

  public SWIGTYPE_p_pj_off_t getFpos() {
    long cPtr = union400JNI.file_reader_port_fpos_get(swigCPtr, this);
    return new SWIGTYPE_p_pj_off_t(cPtr, true);
  }

  public void setFd(SWIGTYPE_p_pj_oshandle_t value) {
    union400JNI.file_reader_port_fd_set(swigCPtr, this, SWIGTYPE_p_pj_oshandle_t.getCPtr(value));
  }

  public SWIGTYPE_p_pj_oshandle_t getFd() {
    long cPtr = union400JNI.file_reader_port_fd_get(swigCPtr, this);
    return new SWIGTYPE_p_pj_oshandle_t(cPtr, true);
  }

  public void setCb(SWIGTYPE_p_f_p_pjmedia_port_p_void__pj_status_t value) {
    union400JNI.file_reader_port_cb_set(swigCPtr, this, SWIGTYPE_p_f_p_pjmedia_port_p_void__pj_status_t.getCPtr(value));
  }

  public SWIGTYPE_p_f_p_pjmedia_port_p_void__pj_status_t getCb() {
    long cPtr = union400JNI.file_reader_port_cb_get(swigCPtr, this);
    // A 0 address maps to null, and a nonzero one gets a new wrapper on each call, so two calls
    // give distinct objects for the same address.
    return (cPtr == 0) ? null : new SWIGTYPE_p_f_p_pjmedia_port_p_void__pj_status_t(cPtr, false);
  }

  public file_reader_port() {
    // The native allocation happens first, then the protected constructor records the address with
    // ownership set, so delete will pass it to delete_file_reader_port.
    this(union400JNI.new_file_reader_port(), true);
  }

}
