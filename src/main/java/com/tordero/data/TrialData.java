/*
 * Holds one trial product entry as five strings: integral, link address, figure address, product
 * name and main image address. Each field is public and also has a getter and setter, and toString
 * prints all five.
 */
package com.tordero.data;

import java.io.Serializable;

public class TrialData implements Serializable
{
	public String Integral;
	public String LinkAddress;
	public String FigureAddress;
	public String ProductName;
	public String mainImageAdress;

	public String getIntegral()
	{
		return Integral;
	}

	public void setIntegral(String integral)
	{
		Integral = integral;
	}

	public String getLinkAddress()
	{
		return LinkAddress;
	}

	public void setLinkAddress(String linkAddress)
	{
		LinkAddress = linkAddress;
	}

	public String getFigureAddress()
	{
		return FigureAddress;
	}

	public void setFigureAddress(String figureAddress)
	{
		FigureAddress = figureAddress;
	}

	public String getProductName()
	{
		return ProductName;
	}

	public void setProductName(String productName)
	{
		ProductName = productName;
	}

	public String getMainImageAdress()
	{
		return mainImageAdress;
	}

	/**
	 * Placed between the main image getter and setter, yet it still covers every field; no value
	 * is converted, so unset ones print as "null".
	 */
	@Override
	public String toString()
	{
		return "TrialData [Integral=" + Integral + ", LinkAddress="
				+ LinkAddress + ", FigureAddress=" + FigureAddress
				+ ", ProductName=" + ProductName + ", mainImageAdress="
				+ mainImageAdress + "]";
	}

	public void setMainImageAdress(String mainImageAdress)
	{
		this.mainImageAdress = mainImageAdress;
	}

}
