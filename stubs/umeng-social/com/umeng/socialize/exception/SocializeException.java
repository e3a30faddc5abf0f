// Stand-in for Umeng social's SocializeException, written from the callers; only a parameter type.
package com.umeng.socialize.exception;

public class SocializeException extends RuntimeException {
}
