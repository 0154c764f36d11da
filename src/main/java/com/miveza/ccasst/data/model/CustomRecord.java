package com.miveza.ccasst.data.model;

/**
 * Result type of ApiManager.requestMoreList, which is an empty stub: no request is made and no
 * member is read.
 */
public class CustomRecord {
}
