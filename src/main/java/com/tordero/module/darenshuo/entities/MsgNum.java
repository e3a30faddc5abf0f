/*
 * A single public int count, which reads 0 until assigned.
 */
package com.tordero.module.darenshuo.entities;

/**
 * 未读消息数
 */
public class MsgNum {
    public int num;
}
