package com.torvidor.laikanxing.adapter;

import com.torvidor.laikanxing.widget.ScaleImageView;

/**
 * Caches the row's ScaleImageView and is stored as the row view's tag.
 */
class StaggeredAdapter$ViewHolder {
    ScaleImageView imageView;
}
