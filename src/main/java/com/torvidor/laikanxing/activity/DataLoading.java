/*
 * Keeps a reference to the owning MoreStarDramaActivity and, each time pages are added, registers
 * a data-load screen-change listener on its ScrollLayout whose callback has an empty body.
 */
package com.torvidor.laikanxing.activity;

import com.torvidor.laikanxing.widget.ScrollLayout;

class DataLoading {
    final MoreStarDramaActivity activity;

    DataLoading(MoreStarDramaActivity moreStarDramaActivity) {
        activity = moreStarDramaActivity;
    }  //the line "DataLoading dataLoad = new DataLoading(this);" invoke this.

    public void bindScrollViewGroup(final ScrollLayout scrollViewGroup) {
        int count = scrollViewGroup.getChildCount();
        scrollViewGroup.setOnScreenChangeListenerDataLoad(new ScrollLayout.OnScreenChangeListenerDataLoad() {
            public void onScreenChange(int currentIndex) {
            }
        });

    }
} /*class DataLoading */
