/*
 * Stand-in for LRecyclerView (com.github.jdsjlzx), which no Maven repository serves:
 * called when the list is pulled down at its top.
 */
package com.github.jdsjlzx.interfaces;

public interface OnRefreshListener {
    void onRefresh();
}
