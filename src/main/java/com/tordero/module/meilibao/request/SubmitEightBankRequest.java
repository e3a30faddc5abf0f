/*
 * Submits an order to eightBank/submit on the app server with up to five parameters and reports
 * the untyped ApiResponse to the callback. Each argument is escaped the same way: "#" is replaced
 * by "%23" first, then every space is removed.
 */
package com.tordero.module.meilibao.request;

import com.tordero.net.ApiResponse;
import com.tordero.net.ObjectRequest;
import com.tordero.net.callback.ResponseCallback;
import com.tordero.base.TorderoUrls;

public class SubmitEightBankRequest extends ObjectRequest {

    public SubmitEightBankRequest(String buyerRemark, String addressId, String quantity, String userId, String skuId, ResponseCallback<ApiResponse> callback) {
        super(callback);
        // A null argument is skipped rather than added, so the server gets only the parameters
        // that were given; a null buyerRemark, for example, sends just the other four.
        if(buyerRemark!=null){
            buyerRemark = buyerRemark.replaceAll("#", "%23");
            buyerRemark = buyerRemark.replaceAll(" ", "");
            addParam("buyerRemark", buyerRemark);
        }
        if(addressId!=null){
            addressId = addressId.replaceAll("#", "%23");
            addressId = addressId.replaceAll(" ", "");
            addParam("addressId", addressId);
        }
        if(quantity!=null){
            quantity = quantity.replaceAll("#", "%23");
            quantity = quantity.replaceAll(" ", "");
            addParam("quantity", quantity);
        }
        if(userId!=null){
            userId = userId.replaceAll("#", "%23");
            userId = userId.replaceAll(" ", "");
            addParam("userId", userId);
        }
        if(skuId!=null){
            skuId = skuId.replaceAll("#", "%23");
            skuId = skuId.replaceAll(" ", "");
            addParam("skuId", skuId);
        }
    }

    @Override
    protected String getUrl() {
        return TorderoUrls.getAppServerUrl() + "eightBank/submit";
    }
}
