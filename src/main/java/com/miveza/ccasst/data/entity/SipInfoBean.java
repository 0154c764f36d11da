package com.miveza.ccasst.data.entity;

/**
 * Result type of ApiManager.getSipInfo, which nothing calls; no member is read.
 */
public class SipInfoBean {
}
