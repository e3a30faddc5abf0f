package com.tordero.net.callback;

import android.widget.Toast;

import com.tordero.net.NetworkRes;
import com.tordero.net.core.NetworkInit;

/**
 * Receives a request's parsed reply on the main thread, or its failure.
 */
public abstract class ResponseCallback<T> {

    public abstract void onResponse(T response);

    /**
     * No usable reply came: no connection (status 0), a status other than 200, or a body that is
     * not JSON. The user is told the network failed.
     */
    public void onFailure(int status) {
        // NetworkInit.init must have run first, because the toast is made with that static
        // context.
        Toast.makeText(NetworkInit.context, status == 0 ? NetworkRes.Strings.sh_network_unavailable
                : NetworkRes.Strings.sh_network_error, Toast.LENGTH_SHORT).show();
    }
}
