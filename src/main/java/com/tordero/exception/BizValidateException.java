/*
 * Validation-failure subtype of BizException; each of its four constructors passes its message and
 * cause unchanged to the superclass constructor with the same parameters.
 */
package com.tordero.exception;

public class BizValidateException extends BizException {

    private static final long serialVersionUID = 1L;

    public BizValidateException() {
        super();

    }

    public BizValidateException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);

    }

    public BizValidateException(String detailMessage) {
        super(detailMessage);

    }

    public BizValidateException(Throwable throwable) {
        super(throwable);

    }

}
