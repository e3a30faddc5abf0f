/*
 * Holds the binding details GetBindInfo parses: userId, encrytel, email and tel.
 */
package com.tordero.module.login.entities;

/**
 * 帐户绑定信息
 */
public class BindInfo {

    public String userId;

    public String encrytel;

    public String email;

    public String tel;
}
