/*
 * Holds one best-selling item as five strings: image address, link, picture, name and sold count.
 * Each value can be set either directly through its public field or through its getter and setter.
 * The class has no logic beyond a toString that prints all five fields.
 */
package com.tordero.data;

import java.io.Serializable;

public class BestSellData implements Serializable
{
	public String BestSell_imgAdress;
	public String BestSell_link;
	public String BestSell_pic;
	public String bestSell_Name;
	public String bestSell_selled;
	/**
	 * Concatenation turns any unset field into the text "null" instead of throwing, so this stays
	 * usable for logging half-filled items.
	 */
	@Override
	public String toString()
	{
		return "BestSellData [BestSell_imgAdress=" + BestSell_imgAdress
				+ ", BestSell_link=" + BestSell_link + ", BestSell_pic="
				+ BestSell_pic + ", bestSell_Name=" + bestSell_Name
				+ ", bestSell_selled=" + bestSell_selled + "]";
	}
	public String getBestSell_imgAdress()
	{
		return BestSell_imgAdress;
	}
	public void setBestSell_imgAdress(String bestSell_imgAdress)
	{
		BestSell_imgAdress = bestSell_imgAdress;
	}
	public String getBestSell_link()
	{
		return BestSell_link;
	}
	public void setBestSell_link(String bestSell_link)
	{
		BestSell_link = bestSell_link;
	}
	public String getBestSell_pic()
	{
		return BestSell_pic;
	}
	public void setBestSell_pic(String bestSell_pic)
	{
		BestSell_pic = bestSell_pic;
	}
	public String getBestSell_Name()
	{
		return bestSell_Name;
	}
	public void setBestSell_Name(String bestSell_Name)
	{
		this.bestSell_Name = bestSell_Name;
	}
	public String getBestSell_selled()
	{
		return bestSell_selled;
	}
	public void setBestSell_selled(String bestSell_selled)
	{
		this.bestSell_selled = bestSell_selled;
	}
	
}
