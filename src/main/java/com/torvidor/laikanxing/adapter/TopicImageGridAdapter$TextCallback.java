package com.torvidor.laikanxing.adapter;

/**
 * 提供给调用者的接口
 */
public interface TopicImageGridAdapter$TextCallback {
    /**
     * Callback interface handed to callers; onListen receives an int count.
     */
    public void onListen(int count);
}
