/*
 * Glide module that makes decoded images prefer RGB_565, which takes two bytes per pixel instead
 * of four and has no alpha channel. It registers no components.
 */
package com.torvidor.laikanxing.imageloader;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

/**
 * 类名：GlideConfiguration
 * 功能描述：全局配置Glide信息
 */
public class GlideConfiguration implements GlideModule{

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // Apply options to the builder here.
        builder.setDecodeFormat(DecodeFormat.PREFER_RGB_565);
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
    }
}
