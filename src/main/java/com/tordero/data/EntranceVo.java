/*
 * Serializable holder for a meet-reduce activity flag, its activity URL and a form description.
 */
package com.tordero.data;

import java.io.Serializable;

public class EntranceVo implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * A Boolean wrapper, so it can be null as well as true or false; callers that unbox it need a
	 * null check first.
	 */
	private Boolean isDuringMeetReducePlus;
	private String meetReducePlusActivityUrl;
	private String meetReduceFormDesc;
	public String getMeetReducePlusActivityUrl() {
		return meetReducePlusActivityUrl;
	}
	public void setMeetReducePlusActivityUrl(String meetReducePlusActivityUrl) {
		this.meetReducePlusActivityUrl = meetReducePlusActivityUrl;
	}
	public Boolean getIsDuringMeetReducePlus() {
		return isDuringMeetReducePlus;
	}
	public void setIsDuringMeetReducePlus(Boolean isDuringMeetReducePlus) {
		this.isDuringMeetReducePlus = isDuringMeetReducePlus;
	}
	public String getMeetReduceFormDesc() {
		return meetReduceFormDesc;
	}
	public void setMeetReduceFormDesc(String meetReduceFormDesc) {
		this.meetReduceFormDesc = meetReduceFormDesc;
	}
}
