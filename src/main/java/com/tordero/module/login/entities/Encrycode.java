/*
 * Holds the encrycode string that SendSmsCode parses its reply into.
 */
package com.tordero.module.login.entities;

public class Encrycode {

    //用户校验码
    public String encrycode;
}
