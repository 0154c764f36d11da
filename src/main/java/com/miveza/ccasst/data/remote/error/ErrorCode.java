/*
 * Fixed string codes that ExceptionEngine puts in ApiException.result for failures it classifies.
 */
package com.miveza.ccasst.data.remote.error;

/**
 * @desc : 错误码常量
 */
class ErrorCode {
    static final String UNKNOWN = "1000";
    static final String PARSE_ERROR = "1001";
    static final String NETWORK_ERROR = "1002";
    static final String HTTP_ERROR = "1003";
}
