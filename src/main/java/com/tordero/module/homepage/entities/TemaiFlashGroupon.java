/*
 * Pairs a time-to-next-session string with the flash group-buy items.
 */
package com.tordero.module.homepage.entities;

import java.util.List;

public class TemaiFlashGroupon {
	public String differMills;//距离下场时间
	public List<FlashData> flashGroupons;// 团购列表
}
