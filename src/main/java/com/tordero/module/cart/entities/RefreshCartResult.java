/*
 * Result of the refresh-cart request: cart SKUs, activities, global data, the entrance block and a
 * float commission value.
 */
package com.tordero.module.cart.entities;

import com.tordero.module.common.entities.ActivityVo;
import com.tordero.module.common.entities.GlobalVo;

import java.util.List;

public class RefreshCartResult {
	public List<NormalCartSku> item;
	public List<ActivityVo> activity;
	public GlobalVo global;
	public EntranceVo meetReducePlusEntrance;
	public float currentCommission;

}
