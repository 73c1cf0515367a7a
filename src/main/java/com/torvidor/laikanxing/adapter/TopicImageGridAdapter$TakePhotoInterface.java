package com.torvidor.laikanxing.adapter;

/**
 * Callback with a single method that asks the implementer to take a photo.
 */
public interface TopicImageGridAdapter$TakePhotoInterface {
    public void takePhotoFunction();
}
