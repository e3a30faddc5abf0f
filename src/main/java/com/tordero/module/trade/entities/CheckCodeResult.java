/*
 * Result holder with one public field for an SMS code, read directly.
 */
package com.tordero.module.trade.entities;

public class CheckCodeResult {

    public String SMSCode;
}
