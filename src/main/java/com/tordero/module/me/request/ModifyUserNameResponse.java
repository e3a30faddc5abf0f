/*
 * Reply type for the nickname change: the base ApiResponse plus a public exception string.
 */
package com.tordero.module.me.request;

import com.tordero.net.ApiResponse;

public class ModifyUserNameResponse extends ApiResponse {

    public String exception;

}
