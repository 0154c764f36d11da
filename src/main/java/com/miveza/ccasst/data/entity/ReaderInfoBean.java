package com.miveza.ccasst.data.entity;

/**
 * Result type of ApiManager.searchReaderInfo, which is an empty stub: no request is made and no
 * member is read.
 */
public class ReaderInfoBean {
}
