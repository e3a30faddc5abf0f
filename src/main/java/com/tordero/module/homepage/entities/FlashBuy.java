/*
 * Pairs a time-to-next-session string with a list of flash-sale items.
 */
package com.tordero.module.homepage.entities;

import java.util.List;

public class FlashBuy {
	public String differMills;//距离下场时间
	public List<FlashData> flashBuyList;// 特卖列表
}
