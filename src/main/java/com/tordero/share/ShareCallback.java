/*
 * Receives a share action's start, completion with a Bundle, error and cancel events, each tagged
 * with an int target.
 */
package com.tordero.share;

import android.os.Bundle;

/**
 * <br>分享结果的回调
 */
public interface ShareCallback {

    void onStart(int target);

    void onComplete(Bundle bundle,int target);

    void onError(int target);

    void onCancel(int target);

}
