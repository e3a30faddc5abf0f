/*
 * Result of the all-brands request. BrandFrag reads brandVOList and groups it by index character.
 */
package com.tordero.module.category.entities;

import java.util.List;

public class AllBrandResult {
	public List<BrandVo> brandVOList;
}
