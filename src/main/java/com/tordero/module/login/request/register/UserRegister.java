/*
 * Sends an account name and password to user/register and parses UserInfo for the callback. Both
 * values are rewritten as in UserLogin: '#' becomes %23 and spaces are dropped, so a null value
 * throws.
 */
package com.tordero.module.login.request.register;

import com.tordero.base.TorderoUrls;
import com.tordero.module.login.entities.UserInfo;
import com.tordero.net.ApiResponse;
import com.tordero.net.ArrayRequest;
import com.tordero.net.callback.ResponseCallback;

public class UserRegister extends ArrayRequest<UserInfo> {
    public UserRegister(String accountName, String password, ResponseCallback<ApiResponse<UserInfo>> callback) {
        super(UserInfo.class, callback);
        addParam("accountName", accountName.replaceAll("#", "%23").replaceAll(" ", ""));
        addParam("password", password.replaceAll("#", "%23").replaceAll(" ", ""));
    }

    @Override
    protected String getUrl() {
        return TorderoUrls.getAppServerUrl() + "user/register";
    }
}
