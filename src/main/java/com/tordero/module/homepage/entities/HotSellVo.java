package com.tordero.module.homepage.entities;

/**
 * 最热爆款列表信息
 */

public class HotSellVo {
	/**
	 * View data for one hot-selling product; all values are strings as received.
	 */
	public String imgPath;//商品主图
	public String itemName;//商品标题
	public String soldNum;//商品销量
	public String price;//商品价格
	public String linkUrl;//商品跳转地址
}
