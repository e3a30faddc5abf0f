/*
 * One delivery tracking entry: a text line plus two time strings.
 */
package com.tordero.module.order.entities;

import java.io.Serializable;

public class Express implements Serializable {


	private static final long serialVersionUID = 6170495921697532961L;


	public String context; // 内容
	public String ftime;
	public String time;  //时间


}
