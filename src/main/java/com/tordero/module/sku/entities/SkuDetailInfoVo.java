/*
 * Serializable pair of head and body strings for one detail row; SkuDetailAdapter shows the head,
 * and uses a placeholder when the body is null or empty.
 */
package com.tordero.module.sku.entities;

import java.io.Serializable;

public class SkuDetailInfoVo implements Serializable
{

	private static final long serialVersionUID = 1L;
    private String headPart;
    private String bodyPart;
    
	public String getHeadPart()
	{
		return headPart;
	}
	public void setHeadPart(String headPart)
	{
		this.headPart = headPart;
	}
	public String getBodyPart()
	{
		return bodyPart;
	}
	public void setBodyPart(String bodyPart)
	{
		this.bodyPart = bodyPart;
	}
	
}
