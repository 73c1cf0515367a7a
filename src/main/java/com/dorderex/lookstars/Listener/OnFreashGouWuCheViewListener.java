/*
 * Single no-argument callback that an implementer receives when a view should refresh.
 */
package com.dorderex.lookstars.Listener;

public interface OnFreashGouWuCheViewListener {
    void onFreashGouWuCheView();
}
