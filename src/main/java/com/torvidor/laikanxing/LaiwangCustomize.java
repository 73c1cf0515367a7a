package com.torvidor.laikanxing;

/**
 * 来往的自定义分享平台，MyApplication启动时向ShareSDK注册。应用里没有分享到来往的入口，
 * 所以这里只有类本身。
 */
public class LaiwangCustomize {
}
