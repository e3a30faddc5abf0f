package com.tordero.ReUI.pullUI.lib;

import android.view.View;

/**
 * Both setters take the new empty view; callers choose which one to route through.
 */
public interface EmptyViewMethodAccessor {
    /**
     * 重新列表布局的emptyView
     *
     * @param newEmptyView emptyView
     */
    void setEmptyView(View newEmptyView);

    /**
     * 设置列表布局的emptyView
     *
     * @param newEmptyView emptyView
     */
    void setEmptyViewInternal(View newEmptyView);
}
