/*
 * Groups overseas product entries with the link to their channel.
 */
package com.tordero.module.homepage.entities;

import com.tordero.module.detail.entities.HaiTaoVo;

import java.util.List;

public class HaitaoInfo {
	public List<HaiTaoVo> haitaoProducts; //海淘信息
	public String haitaoChannelURL; // 海淘专区
	
}
