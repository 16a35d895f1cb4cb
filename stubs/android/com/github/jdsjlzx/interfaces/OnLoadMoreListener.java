/*
 * Stand-in for LRecyclerView (com.github.jdsjlzx), which no Maven repository serves:
 * called when the list reaches its end.
 */
package com.github.jdsjlzx.interfaces;

public interface OnLoadMoreListener {
    void onLoadMore();
}
