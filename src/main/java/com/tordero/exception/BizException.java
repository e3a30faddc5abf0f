/*
 * Unchecked exception with no state of its own; its four constructors pass message and cause
 * straight to RuntimeException, so throwers need not declare it.
 */
package com.tordero.exception;

public class BizException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public BizException() {
        super();
    }

    public BizException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public BizException(String detailMessage) {
        super(detailMessage);
    }

    public BizException(Throwable throwable) {
        super(throwable);
    }
}
