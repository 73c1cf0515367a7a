/*
 * Delayed task scheduled by ImageViewWithMenu on DOWN. When it runs with a listener set, it marks
 * the gesture as a long press and reports it with the last copied event.
 */
package com.torvidor.laikanxing.widget.optionmenu;

class LongPressRunnable implements Runnable {
    final ImageViewWithMenu menu;

    LongPressRunnable(ImageViewWithMenu menu) {
        this.menu = menu;
    }
    @Override
    public void run() {
        if (menu.mImageViewOnLongPressListener != null) {
            menu.isLongPress = true;
            menu.mImageViewOnLongPressListener.longPress(menu, menu.event);
        }
    }
}
