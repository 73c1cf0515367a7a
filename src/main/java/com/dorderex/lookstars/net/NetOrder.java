/*
 * Sends order and address requests and turns the replies into order and address beans. Each method
 * passes a path, a raw order code or a JSON body with a numeric id to a RequestThread and
 * overrides parseJson. In orderConfirm the cart is serialized into a JSON array, and the reply is
 * rebuilt into per-group MallList objects whose items are the caller's own Mall entries, matched
 * by product id and sku. The address calls request "/address/brief/{index}/{count}" and hand back
 * either the first address or a list.
 */
package com.dorderex.lookstars.net;

import android.os.Handler;
import android.os.Message;

import com.dorderex.lookstars.bean.AddressBean;
import com.dorderex.lookstars.bean.Mall;
import com.dorderex.lookstars.bean.MallList;
import com.dorderex.lookstars.bean.OrderConfirmBean;
import com.dorderex.lookstars.bean.UserInfo;
import com.torvidor.laikanxing.util.JacksonHelper;
import com.torvidor.laikanxing.util.JsonUtils;
import com.torvidor.laikanxing.util.MethodUtils;
import com.dorderex.lookstars.util.RequestThread;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.type.TypeReference;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetOrder {
    public static void orderRemind(String orderNumber, Handler handler) {
        // orderNumber "A1" gives the path "/A1". The reply becomes true only for the text "true",
        // ignoring case.
        String httpStr = "/"+orderNumber;
        new RequestThread(265, RequestThread.GET, handler,httpStr){

            @Override
            public void parseJson(Message msg) {
                String ret= String.valueOf(msg.obj);
                boolean isSuccess= Boolean.parseBoolean(ret);
                msg.obj= isSuccess;
            }
        }.start();
    }

    public static void orderDelivery(String orderNumber, Handler handler) {
        // Unlike orderRemind, this passes the order number as given, with no leading slash, and
        // does not parse the reply.
        new RequestThread(266, RequestThread.GET, handler,orderNumber){

            @Override
            public void parseJson(Message msg) {
            }
        }.start();
    }


    /**
     * 订单确认
     * @param NetOrder
     * @param handler
     */
    public static void orderConfirm(final List<Mall> NetOrder, NetHandler handler) {//订单确认
        try {
            // Each Mall becomes an object with productId, number and sku, so a cart of two Malls
            // yields a two-element array that is sent as the POST body.
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < NetOrder.size(); i++) {
                JSONObject obj = new JSONObject();
                Mall orderData = NetOrder.get(i);
                obj.put("productId", orderData.getProductId());
                obj.put("number", orderData.getNumber());
                obj.put("sku", orderData.getSku());
                jsonArray.put(obj);
            }
            String httpStr = jsonArray.toString();
            new RequestThread(267, RequestThread.POST, handler,httpStr){

                @Override
                public void parseJson(Message msg) {
                    JSONObject jObj;
                    try {
                        List<MallList> mMallLists=new ArrayList<>();
                        String resp = (String) msg.obj;
                        // Expects msg.obj to be a String. A JSONException from a missing key or
                        // malformed text is printed, and msg.obj then stays the reply text.
                        jObj = new JSONObject(resp);
                        String totalDeliveryPrice1=jObj.getString("totalDeliveryPrice");
                        String totalProductPrice1=jObj.getString("totalProductPrice");
                        String totalPrice1=jObj.getString("totalPrice");
                        JSONArray jsonArray = jObj.getJSONArray("productList");
                        for(int i=0;i<jsonArray.length();i++){
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            MallList mMallList=new MallList();
                            List<Mall> mallList=new ArrayList<>();
                            // Each group has its own productList. Its items are replaced by the
                            // caller's Mall objects, found by indexOf on a Mall built from
                            // productId and sku. If no entry is equal, idx is -1 and get throws,
                            // and the JSONException catch does not handle that.
                            JSONArray jsonArray2 = jsonObject.getJSONArray("productList");
                            int totalGoods=0;
                            for (int j=0;j<jsonArray2.length();j++){
                                JSONObject jObj2 = jsonArray2.getJSONObject(j);
                                Mall mall2=new Mall(jObj2.optString("productId"),jObj2.optString("sku"));
                                int idx=NetOrder.indexOf(mall2);
                                Mall mall3=NetOrder.get(idx);
                                // The group count sums the caller's quantities: items with number
                                // "2" and "3" give 5. A number that is not numeric throws
                                // NumberFormatException.
                                totalGoods+=Integer.parseInt(mall3.getNumber());
                                mallList.add(mall3);
                            }
                            mMallList.setMalls(mallList);
                            mMallList.setTotalDeliveryPrice(jsonObject.optString("totalDeliveryPrice"));
                            mMallList.setTotalProductPrice(jsonObject.optString("totalProductPrice"));
                            mMallList.setTotalPrice(jsonObject.optString("totalPrice"));
                            mMallList.setNumber(totalGoods);
                            mMallLists.add(mMallList);
                        }
                        // This is built once after all groups, so msg.obj holds all groups. When
                        // productList is empty, it holds the bean with no groups.
                        OrderConfirmBean mOrderConfirmBean=new OrderConfirmBean(mMallLists,totalDeliveryPrice1,totalProductPrice1,totalPrice1);
                        msg.obj=mOrderConfirmBean;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }.start();

        } catch (JSONException e) {
            // Reached only if building the request array fails; in that case no request is
            // started.
            e.printStackTrace();
        }
    }


    public static void orderRecreate(String orderCode, Handler handler) {
        // Passes the order code unchanged as the request string.
        new RequestThread(268, RequestThread.GET, handler,orderCode){

            @Override
            public void parseJson(Message msg) {}

        }.start();
    }

    /**
     * 创建支付宝的支付订单
     * @param addressCode：地址
     * @param NetOrder：订单
     * @param handler
     */
    public static void orderCreateAplipay(String addressCode, List<Map<String, String>> NetOrder, Handler handler) {
        Map<String,String> map = new HashMap<String,String>();
        map.put("userId", UserInfo.getInstance().getUserId());
        map.put("addressId", addressCode);
        map.put("productList", MethodUtils.listmap2json(NetOrder));
        // The body is built by hand, with userId and addressId written unquoted: userId "12" and
        // addressCode "7" give {"userId":12,"addressId":7,"productList":...}.
        String json= "{\"userId\":"+UserInfo.getInstance().getUserId()+",\"addressId\":"+addressCode+",\"productList\":"+MethodUtils.listmap2json(NetOrder)+"}";
        new RequestThread(119, RequestThread.POST,handler, json){

            @Override
            public void parseJson(Message msg) {

            }

        }.start();
    }

    public static void getFirstBriefAdderss(Handler handler) {
        // Asks for a page of one address starting at index 0.
        String httpStr = "/address/brief/"+0+"/1";
        new RequestThread(120, RequestThread.GET, handler,httpStr){

            @Override
            public void parseJson(Message msg) {
                String resp= String.valueOf(msg.obj);
                // When the parsed list is empty, msg.obj is null.
                List<AddressBean> addressList= JsonUtils.parseAddressList(resp);
                msg.obj= addressList.isEmpty() ? null : addressList.get(0);
            }
        }.start();
    }

    public static void getBriefAddresses(int LastIndex, Handler handler,int number){
        // Unlike getFirstBriefAdderss, the caller chooses the start index and page size, and the
        // whole reply is parsed with Jackson into an ArrayList of AddressBean.
        String httpStr = "/address/brief/"+LastIndex+"/"+number;
        new RequestThread(120, RequestThread.GET,handler,httpStr){
            @Override
            public void parseJson(Message msg) {
                String result= (String) msg.obj;
                ArrayList<AddressBean> addressList= JacksonHelper.getHelper().readValue(result, new TypeReference<ArrayList<AddressBean>>() {});;
                msg.obj=addressList;
            }
        }.start();
    }
}
