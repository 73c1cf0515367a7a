/*
 * Issues the shop's GET requests for popular products in a screening room, product categories, one
 * product's details and the count of items in the cart. Each static method builds a relative path
 * and passes it, with a request type and the caller's Handler, to an anonymous RequestThread
 * subclass, then calls start. The overridden parseJson either rewrites msg.obj from JSON text to
 * beans or leaves it as it arrived.
 */
package com.torvidor.laikanxing.net;

import android.os.Handler;
import android.os.Message;

import com.torvidor.laikanxing.bean.CategoryShopBean;
import com.torvidor.laikanxing.bean.ProductInShopHttpResponseBean;
import com.torvidor.laikanxing.handler.NetHandler;
import com.torvidor.laikanxing.util.JacksonHelper;
import com.torvidor.laikanxing.util.RequestThread;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.type.TypeReference;

public class NetShop {

    public NetShop() {
    }

    /**
     * 获取放映厅内人气商品
     * 
     * @param releaseTime 表示从那个时间发布的商品开始检索，接收上次检索到的最后商品信息的releaseTime值为该参数
     */
    public static void getProductBrief(Handler handler, long releaseTime, String roomId) {
        // The path joins releaseTime, a fixed 20 and the room id, so releaseTime 1500 and room
        // "r9" give "/product/brief/1500/20/r9".
        String url = "/product/brief/" + releaseTime + "/" + 20 + "/" + roomId;
        int requestType = 104;
        RequestThread requestThread = new RequestThread(requestType, RequestThread.GET, handler,
                url) {
            @Override
            public void parseJson(Message msg) {
                String json = String.valueOf(msg.obj);
                List<ProductInShopHttpResponseBean> response = JacksonHelper.getHelper().readValue(
                        json,
                        new TypeReference<ArrayList<ProductInShopHttpResponseBean>>() {
                        });
                // Replacing obj means anything reading this Message after parsing gets a List of
                // ProductInShopHttpResponseBean instead of the JSON string.
                msg.obj = response;
            }

        };
        requestThread.start();
    }

    /**
     * 获取商店类别
     */
    public static void getProductCategories(Handler handler) {
        int requestType = RequestThread.categories;
        RequestThread requestThread = new RequestThread(requestType, RequestThread.GET, handler,
                "/product/categories") {
            @Override
            public void parseJson(Message msg) {
                String json = String.valueOf(msg.obj);
                // The categories response is read as one CategoryShopBean object, not as a list.
                msg.obj = JacksonHelper.getHelper().readValue(json,
                        CategoryShopBean.class);
            }

        };
        requestThread.start();
    }

    /**
     * 获取商品详细资料
     */
    public static void getProductDetail(NetHandler handler, long dramaId) {
        String url = "/product/" + dramaId;
        int requestType = RequestThread.productDetail;
        RequestThread requestThread = new RequestThread(requestType, RequestThread.GET, handler,
                url) {
            // Because parseJson is empty, msg.obj keeps whatever RequestThread put there, and the
            // product detail is not turned into beans here.
            @Override
            public void parseJson(Message msg) {
            }

        };
        requestThread.start();
    }

    /**
     * 获取商品已加入轻播篮中的数量
     */
    public static void sendCartNum(Handler handler) {
        int requestType = RequestThread.NumProductInCart;
        RequestThread requestThread = new RequestThread(requestType, RequestThread.GET, handler,
                "/cart/product/number") {
            // As with the product detail, the cart count is not parsed here, and msg.obj is left
            // as RequestThread set it.
            @Override
            public void parseJson(Message msg) {
            }
        };
        requestThread.start();
    }
}
