package com.miveza.ccasst.data.entity;

/**
 * Answer to a verification code request.
 */
public class ValidBean {
    /**
     * Seconds before another code may be requested; the get-code button counts them down.
     */
    private long ttl;

    /**
     * For example, 60 gives a 60-second countdown; an absent key reads as 0.
     */
    public long getTtl() {
        return ttl;
    }
}
