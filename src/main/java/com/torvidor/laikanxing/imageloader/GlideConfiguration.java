package com.torvidor.laikanxing.imageloader;

import android.content.Context;

import com.bumptech.glide.d.a;
import com.bumptech.glide.i;
import com.bumptech.glide.j;
import com.bumptech.glide.load.a_2;

/**
 * 类名：GlideConfiguration
 * 功能描述：全局配置Glide信息
 */
public class GlideConfiguration implements a{

    /**
     * Prefers RGB_565 decoding: two bytes per pixel instead of four, with no alpha channel.
     */
    @Override
    public void applyOptions(Context context, j builder) {
        // Apply options to the builder here.
        builder.a(a_2.PREFER_RGB_565);
    }

    @Override
    public void registerComponents(Context context, i glide) {
    }
}
