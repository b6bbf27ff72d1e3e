/*
 * Callback with a single method for asking that more items be loaded.
 */
package com.evnenix.callback;

public interface OnLoadMoreListener

{
    public void LoadMore();
}
