/*
 * Sends the user name as u and the encrypted phone as encrytel to retrievepsw/sendsmscode, parsing
 * the reply into an Encrycode. The callback is declared raw, so its response type is not checked.
 */
package com.tordero.module.login.request.recovery;

import com.tordero.base.TorderoUrls;
import com.tordero.module.login.entities.Encrycode;
import com.tordero.net.ObjectRequest;
import com.tordero.net.callback.ResponseCallback;

public class SendSmsCode extends ObjectRequest<Encrycode> {

    public SendSmsCode(String userName, String encryptedTel, ResponseCallback callback) {
        super(Encrycode.class, callback);
        addParam("u", userName);
        addParam("encrytel", encryptedTel);
    }

    @Override
    protected String getUrl() {
        return TorderoUrls.getAppServerUrl() + "retrievepsw/sendsmscode";
    }
}
