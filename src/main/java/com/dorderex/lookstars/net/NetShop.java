/*
 * Requests the product listing, the cart count and the category tree, and parses the listing and
 * the categories with Jackson.
 */
package com.dorderex.lookstars.net;

import android.os.Handler;
import android.os.Message;

import com.dorderex.lookstars.bean.CategoryShopBean;
import com.dorderex.lookstars.bean.ProductInShopHttpResponseBean;
import com.torvidor.laikanxing.util.JacksonHelper;
import com.dorderex.lookstars.util.RequestThread;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.type.TypeReference;

public class NetShop {
    public static void getProductBrief(Handler handler, long last_idx, String keyWords) {//获取商品简介
        // last_idx 0 and keyWords "hat" give "/product/brief/0/20/hat". The char slashes join as
        // text because the expression starts with a String.
        String httpStr = "/product/brief" + '/' + last_idx + '/'
                + "20" + '/' + keyWords;
        new RequestThread(104, RequestThread.GET,handler,httpStr){

            @Override
            public void parseJson(Message msg) {
                String result= String.valueOf(msg.obj);
                List<ProductInShopHttpResponseBean> mallList = JacksonHelper.getHelper().readValue(result, new TypeReference<ArrayList<ProductInShopHttpResponseBean>>() {});
                msg.obj=mallList;
            }
        }.start();
    }
    public static void sendCartNum(final Handler handler) {
        // The reply is left unparsed in msg.obj.
        new RequestThread(112, RequestThread.GET, handler,"/cart/product/number"){
            @Override
            public void parseJson(Message msg) {
            }
        }.start();
    }

    /**
     * 读取所有类别
     * @param handler
     */
    public static void getProductCategories(Handler handler) {
        new RequestThread(628, RequestThread.GET, handler,"/product/categories"){
            @Override
            public void parseJson(Message msg) {
                // Because of String.valueOf, a null obj reaches Jackson as the text "null".
                String result= String.valueOf(msg.obj);
                CategoryShopBean categoryShopBean= JacksonHelper.getHelper().readValue(result, CategoryShopBean.class);
                msg.obj=categoryShopBean;
            }
        }.start();
    }
}
