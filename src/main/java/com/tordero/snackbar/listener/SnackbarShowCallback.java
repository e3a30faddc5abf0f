/*
 * Single-method callback whose onShow receives a Snackbar instance.
 */
package com.tordero.snackbar.listener;

import com.tordero.snackbar.Snackbar;

public interface SnackbarShowCallback {
    void onShow(Snackbar snackbar);
}
