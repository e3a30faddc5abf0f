/*
 * Serializable holder pairing a SkuVo with nullable Boolean flags and a string-to-string map.
 * HotEffectAdapter reads these to style a row and treats a null flag as false.
 */
package com.tordero.module.sku.entities;

import java.io.Serializable;
import java.util.Map;

public class AdapteSkuVo implements Serializable
{

	private static final long serialVersionUID = 1L;
	/**
	 * 是否为热门
	 */
	public Boolean isHot;
	/**
	 * 是否为新品
	 */
	public Boolean isNew;
	/**
	 * 用户是否购买过
	 */
	public Boolean isUserBuyed;
	/**
	 * 功效
	 */
	public Map<String, String> propMap;
	/**
	 * 商品
	 */
	public SkuVo skuVo;

	
	

	public Boolean getIsHot()
	{
		return isHot;
	}

	public void setIsHot(Boolean isHot)
	{
		this.isHot = isHot;
	}

	public Boolean getIsNew()
	{
		return isNew;
	}

	public void setIsNew(Boolean isNew)
	{
		this.isNew = isNew;
	}

	public Boolean getIsUserBuyed()
	{
		return isUserBuyed;
	}

	public void setIsUserBuyed(Boolean isUserBuyed)
	{
		this.isUserBuyed = isUserBuyed;
	}

	public SkuVo getSkuVo()
	{
		return skuVo;
	}

	public void setSkuVo(SkuVo skuVo)
	{
		this.skuVo = skuVo;
	}

	/**
	 * The effect accessors read and write the propMap field; that field is public, so it can also
	 * be set without them.
	 */
	public Map<String, String> getEffectMap()
	{
		return propMap;
	}

	public void setEffectMap(Map<String, String> propMap)
	{
		this.propMap = propMap;
	}

}
