/*
 * Immutable event carrying a login flag, which may be null, and a key fixed to VipData's simple
 * class name.
 */
package com.tordero.event;

import com.tordero.user.entities.VipData;

public class IsLoginEvent {

	private final Boolean isLogin;
	private final String key;
	
	public IsLoginEvent(Boolean isLogin) {
		this.isLogin = isLogin;
		key = VipData.class.getSimpleName();
	}
	
	public Boolean getIsLogin() {
		return isLogin;
	}

	public String getKey() {
		return key;
	}
	
}
