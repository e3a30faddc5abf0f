/*
 * Carries the single spuId field of a detail response.
 */
package com.tordero.module.detail.entities;

public class DetailInfoMap {

	public String spuId;
}
