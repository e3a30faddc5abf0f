/*
 * Jackson-mapped holder for a commission amount and for coupon, red-packet and member counts.
 */
package com.tordero.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Unknown JSON properties are skipped instead of failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AssetsVo implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * A Double rather than a double, so it stays null when the JSON omits it; the three counts are
	 * strings.
	 */
	private Double commissionCount;
	private String couponCount;
	private String redpacketCount;
	private String memberCount;

	public Double getCommissionCount() {
		return commissionCount;
	}

	public void setCommissionCount(Double commissionCount) {
		this.commissionCount = commissionCount;
	}

	public String getCouponCount() {
		return couponCount;
	}

	public void setCouponCount(String couponCount) {
		this.couponCount = couponCount;
	}

	public String getRedpacketCount() {
		return redpacketCount;
	}

	public void setRedpacketCount(String redpacketCount) {
		this.redpacketCount = redpacketCount;
	}

	public String getMemberCount() {
		return memberCount;
	}

	public void setMemberCount(String memberCount) {
		this.memberCount = memberCount;
	}
}
