package com.dorderex.lookstars.net;

/**
 * 商品
 */
public class NetProduct {

}
