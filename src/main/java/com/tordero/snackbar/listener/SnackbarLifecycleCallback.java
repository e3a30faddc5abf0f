package com.tordero.snackbar.listener;

import com.tordero.snackbar.Snackbar;

/**
 * Implementers must provide all six events. Each receives the Snackbar it concerns. onHidden is a
 * separate event from onDismissed.
 */
public interface SnackbarLifecycleCallback {

    /**
     * 开始展示
     *
     * @param snackbar snackbar
     */
    void onShowStart(Snackbar snackbar);

    /**
     * 展示结束
     *
     * @param snackbar snackbar
     */
    void onShown(Snackbar snackbar);

    /**
     * 开始关闭
     *
     * @param snackbar snackbar
     */
    void onDismissStart(Snackbar snackbar);

    /**
     * 关闭完毕
     *
     * @param snackbar snackbar
     */
    void onDismissed(Snackbar snackbar);

    /**
     * Action按钮点击
     *
     * @param snackbar snackbar
     */
    void onActionClicked(Snackbar snackbar);

    /**
     * 隐藏完毕后的callback
     *
     * @param snackbar snackbar
     */
    void onHidden(Snackbar snackbar);
}
