package com.torvidor.laikanxing.bean;

/**
 * EventBus message with no content: ShowBigPictureActivity posts it when it closes so that
 * ImageGridActivity reloads the pictures and the selected count.
 */
public class PictureSelectBean {
}
