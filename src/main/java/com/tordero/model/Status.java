/*
 * Code plus optional args: Status(5) uses the int-only constructor and leaves getArgs() null,
 * whereas Status(5, x) stores the varargs array.
 */
package com.tordero.model;

public class Status {
    private int code;
    private Object[] args;

    public Status(int code) {
        this.code = code;
    }

    public Status(int code, Object... args) {
        this.code = code;
        this.args = args;
    }

    public int getCode() {
        return code;
    }

    public Object[] getArgs() {
        return args;
    }
}
