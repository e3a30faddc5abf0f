/*
 * Serializable brand record. BrandFrag groups brands by index and zhIndex and labels them as
 * zhName|enName.
 */
package com.tordero.module.category.entities;

import java.io.Serializable;

public class BrandVo implements Serializable {
    private static final long serialVersionUID = 1L;
	public String zhName;
	public String enName;
	public String index;
	public String zhIndex;
	public String image;
	public String pathName;
}
