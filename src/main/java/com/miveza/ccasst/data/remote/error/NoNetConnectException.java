/*
 * Unchecked exception for a request made without network connectivity. ExceptionEngine maps it to
 * NETWORK_ERROR with the no-connection message. Its constructors only forward to RuntimeException.
 */
package com.miveza.ccasst.data.remote.error;

public class NoNetConnectException extends RuntimeException {

    public NoNetConnectException() {
        super();
    }

    public NoNetConnectException(String detailMessage) {
        super(detailMessage);
    }

    public NoNetConnectException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public NoNetConnectException(Throwable throwable) {
        super(throwable);
    }
}
