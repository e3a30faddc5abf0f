/*
 * Holds one banner's link, image address and description as public strings with matching
 * accessors. The class defines no toString of its own, so printing it shows the default Object
 * form.
 */
package com.tordero.data;

import java.io.Serializable;

public class TempBannerData implements Serializable
{
	public String TempLink;
	public String TempImgAdress;
	public String TempDescription;
	public String getTempLink()
	{
		return TempLink;
	}
	public void setTempLink(String tempLink)
	{
		TempLink = tempLink;
	}
	public String getTempImgAdress()
	{
		return TempImgAdress;
	}
	public void setTempImgAdress(String tempImgAdress)
	{
		TempImgAdress = tempImgAdress;
	}
	public String getTempDescription()
	{
		return TempDescription;
	}
	public void setTempDescription(String tempDescription)
	{
		TempDescription = tempDescription;
	}
	
	
}
