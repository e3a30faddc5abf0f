/*
 * Opens the share screen for a ShareData and attaches a behavior id from the server when a user is
 * logged in. A logged-in user triggers a BehaviorIdRequest for the route and user id. The share
 * opens only when the response arrives, so sharing is asynchronous on that path. A logged-out user
 * gets the share screen at once with a null behavior id.
 */
package com.tordero.module.darenshuo;

import android.app.Activity;

import com.tordero.base.ActivityNavigator;
import com.tordero.module.darenshuo.entities.ShareData;
import com.tordero.module.share.entities.BehaviorIdResult;
import com.tordero.module.share.request.BehaviorIdRequest;
import com.tordero.net.ApiResponse;
import com.tordero.net.callback.ResponseCallback;
import com.tordero.user.UserManager;

public class ShareHelper {
    public static void share(final Activity activity, String route, final ShareData shareData) {
        if (UserManager.isLoggedIn()) {
            new BehaviorIdRequest(route, UserManager.getUserId(), new ResponseCallback<ApiResponse<BehaviorIdResult>>() {
                @Override
                public void onResponse(ApiResponse<BehaviorIdResult> response) {
                    // A failed response or a missing data object still shares, with a null
                    // behavior id, so the user is never left without a share screen.
                    if (response.isSuccess && response.data != null) {
                        ActivityNavigator.share(activity, shareData.shareUrl, shareData.shareImgs,
                                shareData.shareTitle, shareData.shareContent, response.data.behaviorId);
                    } else {
                        ActivityNavigator.share(activity, shareData.shareUrl, shareData.shareImgs,
                                shareData.shareTitle, shareData.shareContent, null);
                    }
                }
            }).send();
        } else {
            ActivityNavigator.share(activity, shareData.shareUrl, shareData.shareImgs, shareData.shareTitle, shareData.shareContent, null);
        }
    }
}
