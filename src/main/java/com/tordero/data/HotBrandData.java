/*
 * Holds one hot brand as an image address, a link address and a name. Each is a public string that
 * its getter and setter also reach, and toString prints all three.
 */
package com.tordero.data;

import java.io.Serializable;

public class HotBrandData implements Serializable
{
	public String brandImageAdress;
	public String brandLinkAdress;
	public String brandName;

	public String getBrandImageAdress()
	{
		return brandImageAdress;
	}

	public void setBrandImageAdress(String brandImageAdress)
	{
		this.brandImageAdress = brandImageAdress;
	}

	public String getBrandLinkAdress()
	{
		return brandLinkAdress;
	}

	public void setBrandLinkAdress(String brandLinkAdress)
	{
		this.brandLinkAdress = brandLinkAdress;
	}

	public String getBrandName()
	{
		return brandName;
	}

	public void setBrandName(String brandName)
	{
		this.brandName = brandName;
	}

	/**
	 * A field that was never set shows up as the text "null" here.
	 */
	@Override
	public String toString()
	{
		return "HotBrandData [brandImageAdress=" + brandImageAdress
				+ ", brandLinkAdress=" + brandLinkAdress + ", brandName="
				+ brandName + "]";
	}

}
