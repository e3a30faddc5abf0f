/*
 * Holds the SMSCode field that the verify requests parse replies into.
 */
package com.tordero.module.login.entities;

public class CheckCode {

    public String SMSCode;
}
