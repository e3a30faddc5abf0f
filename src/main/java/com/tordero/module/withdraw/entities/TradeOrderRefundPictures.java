package com.tordero.module.withdraw.entities;

/**
 * A proof picture of a refund; the callers only pass an empty list of them.
 */
public class TradeOrderRefundPictures {
}
