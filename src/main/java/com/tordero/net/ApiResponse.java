package com.tordero.net;

/**
 * Envelope of every backend reply: {"isSuccess":..,"msg":..,"data":..}.
 */
public class ApiResponse<T> {

    public boolean isSuccess;

    public String msg;

    /**
     * JsonRequest builds ApiResponse<T> as the parse type, so fastjson fills data as T.
     */
    public T data;
}
