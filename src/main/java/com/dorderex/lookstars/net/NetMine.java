/*
 * Wraps the account, message, address, collection, follow, praise and comment endpoints as static
 * calls. Most methods build a URL path, a form map or a JSON string and pass it to a RequestThread
 * with a numeric id, an HTTP method constant and the caller's Handler. Each override of parseJson
 * then replaces the reply text in msg.obj with a bean, a list or a boolean, or leaves it as it is.
 * Paged lists put the last index and a fixed page size at the end of the path. The comment dialogs
 * collect text and forward it to createComment, which posts it with the current user's id.
 */
package com.dorderex.lookstars.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.torvidor.laikanxing.activity.CommentDialog;
import com.dorderex.lookstars.activity.CommentLiveDialog;
import com.dorderex.lookstars.bean.CollectionHttpResponseBean;
import com.dorderex.lookstars.bean.CommentInfoBean;
import com.dorderex.lookstars.bean.FollowTopicBean;
import com.dorderex.lookstars.bean.PraiseBean;
import com.dorderex.lookstars.bean.PraiseHttpRequestBean;
import com.dorderex.lookstars.bean.ShareHttpResponseBean;
import com.dorderex.lookstars.bean.TipMessageBean;
import com.dorderex.lookstars.bean.UserBriefBean;
import com.dorderex.lookstars.bean.UserInfo;
import com.torvidor.laikanxing.util.JacksonHelper;
import com.torvidor.laikanxing.util.KeyBoardUtils;
import com.dorderex.lookstars.util.RequestThread;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.type.TypeReference;

public class NetMine {
    /**
     * Builds the path from the two ids: sourceType 2 and sourceId 15 give "/2/15". The reply is
     * parsed into a ShareHttpResponseBean, and the cast expects msg.obj to hold a String.
     */
    public static void share(NetHandler handler, int sourceType, long sourceId) {
        String params = "/"+sourceType+"/"+sourceId;
        new RequestThread(654, RequestThread.GET, handler, params) {
            @Override
            public void parseJson(Message msg) {
                String result= (String) msg.obj;
                ShareHttpResponseBean bean= JacksonHelper.getHelper().readValue(result, ShareHttpResponseBean.class);
                msg.obj=bean;
            }
        }.start();
    }
    /**
     * 查询当前用户的个人资料基本信息
     * @param handler
     */
    public static void getUserInfoBasic(Handler handler) {
        String httpStr = "/user/info/basic";
        new RequestThread(629, RequestThread.GET, handler,httpStr){

            @Override
            public void parseJson(Message msg) {
                // String.valueOf turns a null obj into the text "null", which is not empty, so the
                // check only skips an empty reply; in that case msg.obj keeps the empty text.
                String result= String.valueOf(msg.obj);
                if(!TextUtils.isEmpty(result)){
                    UserBriefBean userBriefBean= JacksonHelper.getHelper().readValue(result, UserBriefBean.class);
                    msg.obj=userBriefBean;
                }
            }
        }.start();
    }

    /**
     * Marks all bulletins read with a POST that has no form map. The String.valueOf result is
     * discarded, so msg.obj stays as received; the same holds for praiseReadall and
     * messageCommentReadall.
     */
    public static void messageBulletinReadall(Handler handler) {
        String httpStr = "/message/bulletin/readall";
        new RequestThread(649, RequestThread.POST, handler, null,httpStr){

            @Override
            public void parseJson(Message msg) {
                String.valueOf(msg.obj);
            }
        }.start();
    }

    public static void praiseReadall(Handler handler) {
        String httpStr = "/praise/readall";
        new RequestThread(650, RequestThread.POST, handler, null,httpStr){

            @Override
            public void parseJson(Message msg) {
                String.valueOf(msg.obj);
            }
        }.start();
    }


    public static void messageCommentReadall(Handler handler) {
        String httpStr = "/message/comment/readall";
        new RequestThread(651, RequestThread.POST, handler, null,httpStr){

            @Override
            public void parseJson(Message msg) {
                String.valueOf(msg.obj);
            }
        }.start();
    }


    /**
     * Parses into UserBriefBean the same way getUserInfoBasic does, but from /user/brief with id
     * 610.
     */
    public static void getUserBrief(Handler handler) {
        String httpStr = "/user/brief";
        new RequestThread(610, RequestThread.GET, handler,httpStr){

            @Override
            public void parseJson(Message msg) {
                String result= String.valueOf(msg.obj);
                if(!TextUtils.isEmpty(result)){
                    UserBriefBean userBriefBean= JacksonHelper.getHelper().readValue(result, UserBriefBean.class);
                    msg.obj=userBriefBean;
                }
            }
        }.start();
    }


    public static void getOrderBrief(Handler handler, String status, int last_idx) {
        // Pages of 10 orders filtered by status: status "s" and last_idx 20 give
        // "/order/brief/s/20/10".
        String httpStr = "/order/brief/"+status+"/"+last_idx+"/10";
        new RequestThread(611, RequestThread.GET, handler,httpStr){

            @Override
            public void parseJson(Message msg) {
                String ret= String.valueOf(msg.obj);
                // The page stays as its JSON text, which the order lists read with JSONArray.
                msg.obj= ret;
            }
        }.start();
    }

    public static void getAddressList(Handler handler, int lastIndex) {
        // Asks for a page of 20 address briefs with id 120, the id NetOrder's address queries also
        // use. parseJson is empty, so msg.obj stays as received.
        String httpStr = "/address/brief/"+lastIndex+"/20";
        new RequestThread(120, RequestThread.GET, handler,httpStr){

            @Override
            public void parseJson(Message msg) {}
        }.start();
    }

    public static void getAddressDetail(Handler handler, String id) {
        // Requests "/address/{id}/10" and reduces the reply to a boolean: true only for the text
        // "true" in any case, false for anything else, including a null obj.
        String httpStr = "/address/"+id+"/10";
        new RequestThread(613, RequestThread.GET, handler,httpStr){

            @Override
            public void parseJson(Message msg) {
                String ret= String.valueOf(msg.obj);
                boolean isSuccess= Boolean.parseBoolean(ret);
                msg.obj= isSuccess;
            }
        }.start();
    }

    public static void addAddress(Handler handler, Map<String, String> hashMap) {
        // Posts the caller's map as the form to id 118 with no path, and leaves msg.obj unparsed.
        new RequestThread(118, RequestThread.POST, handler, hashMap){
            @Override
            public void parseJson(Message msg) {}
        }.start();
    }

    public static void getEditAddress(Handler handler, Map<String, String> hashMap, String id) {
        // Updates address id with PUT, sending the map as the form and "/address/{id}" as the
        // path.
        new RequestThread(122, RequestThread.PUT,handler,hashMap, "/address/" + id){
            @Override
            public void parseJson(Message msg) {}
        }.start();
    }

    public static void getEditAddress(Handler handler, String id) {
        String httpStr = "/address/"+id;
        // Deletes the address with DELETE. The reply is reduced to a boolean: only the text
        // "true" in any case yields true.
        new RequestThread(616, RequestThread.DELETE, handler,httpStr){
            @Override
            public void parseJson(Message msg) {
                String ret= String.valueOf(msg.obj);
                boolean isSuccess= Boolean.parseBoolean(ret);
                msg.obj= isSuccess;
            }
        }.start();
    }

    /**
     * 获取用户收藏列表
     * @param handler
     */
    public static void getCollections(Handler handler, int lastIndex) {
        // lastIndex 40 gives "/collection/40/20".
        String httpStr = "/collection/"+lastIndex+"/20";
        new RequestThread(214, RequestThread.GET, handler,httpStr){

            @Override
            public void parseJson(Message msg) {
                // The cast requires msg.obj to be a String or null. A null or empty reply leaves
                // msg.obj unchanged; any other text becomes a List of CollectionHttpResponseBean.
                String result= (String) msg.obj;
                if(!TextUtils.isEmpty(result)){
                    List<CollectionHttpResponseBean> collectionBeanList = JacksonHelper.getHelper().readValue(result, new TypeReference<List<CollectionHttpResponseBean>>() {});
                    msg.obj=collectionBeanList;
                }
            }
        }.start();
    }
    /**
     * This int overload pages bulletin messages 20 at a time into TipMessageBean items. The String
     * overload below fetches "/bulletin/{lastIndex}" and keeps only a boolean.
     */
    public static void getBulletin(Handler handler,int lastIndex) {
        String httpStr = "/message/bulletins/"+lastIndex+"/20";
        new RequestThread(618, RequestThread.GET, handler,httpStr){

            @Override
            public void parseJson(Message msg) {
                String result= String.valueOf(msg.obj);
                if(!TextUtils.isEmpty(result)){
                    List<TipMessageBean> tipMessageBeanList = JacksonHelper.getHelper().readValue(result, new TypeReference<List<TipMessageBean>>() {});
                    msg.obj=tipMessageBeanList;
                }
            }
        }.start();
    }
    public static void getBulletin(Handler handler,String lastIndex) {
        String httpStr = "/bulletin/"+lastIndex;
        new RequestThread(619, RequestThread.GET, handler,httpStr){

            @Override
            public void parseJson(Message msg) {
                String ret= String.valueOf(msg.obj);
                boolean isSuccess= Boolean.parseBoolean(ret);
                msg.obj= isSuccess;
            }
        }.start();
    }
    /**
     * 获取用户关注列表
     * @param handler
     */
    public static void getFollowBasicInfo(Handler handler, String nextId) {
        String httpStr = "/user/follow/basic/"+nextId+"/20";
        new RequestThread(210, RequestThread.GET, handler,httpStr){

            @Override
            public void parseJson(Message msg) {
                // Uses the same empty check as getCollections, here reading the text into an
                // ArrayList of FollowTopicBean.
                String result= (String) msg.obj;
                if(!TextUtils.isEmpty(result)){
                    List<FollowTopicBean> followTopicBeanList = JacksonHelper.getHelper().readValue(result, new TypeReference<ArrayList<FollowTopicBean>>() {});
                    msg.obj=followTopicBeanList;
                }
            }
        }.start();
    }

    /**
     * 取消关注
     * @param handler
     */
    public static void deleteFollow(Handler handler, String userId) {
        String httpStr = "/user/follow/"+userId;
        // Removes the follow of userId with DELETE; msg.obj is not parsed.
        new RequestThread(666, RequestThread.DELETE, handler,httpStr){

            @Override
            public void parseJson(Message msg) {
            }
        }.start();
    }

    /**
     * 获取我的点赞列表
     * @param handler
     */

    public static void myPraise(Handler handler, int lastIndex) {
        String httpStr = "/praise/"+lastIndex+"/20";
        // Pages praise records 20 at a time under id 620, the same id getAttentionList uses. When
        // the text is not empty, the records are parsed into PraiseBean items.
        new RequestThread(620, RequestThread.GET, handler,httpStr){

            @Override
            public void parseJson(Message msg) {
                String result= String.valueOf(msg.obj);
                if(!TextUtils.isEmpty(result)){
                    List<PraiseBean> praiseBeanList= JacksonHelper.getHelper().readValue(result, new TypeReference<ArrayList<PraiseBean>>() {});
                    msg.obj=praiseBeanList;
                }
            }
        }.start();
    }




    /**
     * 关注列表
     * @param handler
     */
    public static void getAttentionList(Handler handler) {
        // The path ends with a slash and has no paging, and the reply is passed on unparsed.
        String httpStr = "/user/follow/";
        new RequestThread(620, RequestThread.GET, handler,httpStr){

            @Override
            public void parseJson(Message msg) {
            }
        }.start();
    }

    /**
     * 点赞
     * @param handler
     * @param praiseBean
     */
    public static void praise(Handler handler, final PraiseHttpRequestBean praiseBean) {
        // The bean is serialized to JSON and sent as the POST body. parseJson computes a boolean
        // but does not store it, so msg.obj stays the reply text.
        String httpStr = JacksonHelper.getHelper().writeValueAsString(praiseBean);
        new RequestThread(225, RequestThread.POST, handler, httpStr){
            @Override
            public void parseJson(Message msg) {
                Boolean.parseBoolean((String)msg.obj);
            }
        }.start();
    }


    public static void unPraise(Handler handler, final PraiseHttpRequestBean praiseBean) {
        // Sends the source id and type to id 226 as form fields, both turned into strings by
        // concatenation.
        Map<String,String> map = new HashMap<String,String>();
        map.put("sourceId",""+praiseBean.getSourceId());
        map.put("sourceType",""+praiseBean.getSourceType());
        new RequestThread(226, RequestThread.POST, handler, map){

            @Override
            public void parseJson(Message msg) {
            }
        }.start();
    }

    /**
     * 回复
     * @param fm
     */
    public static void showReturnPop(Handler handler, FragmentManager fm, final CommentInfoBean commentInfoBean, final int type) {
        CommentDialog menuWindow;
        // The dialog is shown before its listener is set. Each send calls the 8-argument
        // createComment with the bean's source, comment id and target user, the type, and the
        // current user id. That id is parsed as a long, which throws NumberFormatException if it
        // is null or not numeric.
        menuWindow = new CommentDialog(type,commentInfoBean);
        FragmentTransaction ft = fm.beginTransaction();
        menuWindow.show(ft, "commentDialog");
        menuWindow.setOnCheckedListener(new CommentDialog.ISendListener() {
            @Override
            public void OnSendListener(String content) {
                createComment(handler,content,commentInfoBean.getSourceId(),commentInfoBean.getSourceType(),commentInfoBean.getId(),commentInfoBean.getToUserId(),type, Long.parseLong(UserInfo.getInstance().getUserId()));
            }
        });
    }


    public static void publishComment(Handler handler, String content, final CommentInfoBean commentInfoBean, final int type) {
        // Posts content without a dialog, through the same 8-argument createComment that
        // showReturnPop uses.
        createComment(handler,content,commentInfoBean.getSourceId(),commentInfoBean.getSourceType(),commentInfoBean.getId(),commentInfoBean.getToUserId(),type, Long.parseLong(UserInfo.getInstance().getUserId()));
    }


    public static void showLiveReturnPop(final Context context, Handler handler, FragmentManager fm, final CommentInfoBean commentInfoBean, final int type, final int idx) {
        final CommentLiveDialog menuWindow;
        // Unlike showReturnPop, this sets the listener before showing and opens the keyboard on
        // the dialog's input field right after show. Sends go through the 9-argument
        // createComment, so the reply carries idx.
        menuWindow = new CommentLiveDialog(type,commentInfoBean);
        menuWindow.setOnCheckedListener(new CommentLiveDialog.ILiveSendListener() {
            @Override
            public void OnSendListener(String content) {
                createComment(handler,content,commentInfoBean.getSourceId(),commentInfoBean.getSourceType(),commentInfoBean.getId(),commentInfoBean.getToUserId(),type, Long.parseLong(UserInfo.getInstance().getUserId()),idx);
            }
        });
        FragmentTransaction ft = fm.beginTransaction();
        menuWindow.show(ft, "commentDialog");
        KeyBoardUtils.openKeybord(menuWindow.getEtConetent(), context);
    }

    /**
     * 创建评论
     * @param handler
     * @param sourceType

     */
    public static void createComment(Handler handler, String content, long sourceId, long sourceType, long toCommentId, long toUserId, long type, long userId,int idx) {
        Map<String,String> map = new HashMap<String,String>();
        map.put("content",content);
        map.put("sourceId",""+sourceId);
        map.put("sourceType",""+sourceType);
        // The type decides the fields. With type 1 the map also gets toCommentId and toUserId, so
        // 7 fields are sent. With any other type, e.g. 0, only content, sourceId, sourceType, type
        // and userId are sent.
        if(type==1){
            map.put("toCommentId",""+toCommentId);
            map.put("toUserId",""+toUserId);
        }
        map.put("type",""+type);
        map.put("userId",""+userId);
        new RequestThread(223, RequestThread.POST, handler, map){
            @Override
            public void parseJson(Message msg) {
                String result= String.valueOf(msg.obj);
                // Puts the caller's idx in arg2 so the reply can be matched to an item. The
                // String.valueOf result is discarded and msg.obj is unchanged.
                msg.arg2=idx;
            }
        }.start();
    }

    /**
     * 创建评论
     * @param handler
     * @param sourceType

     */
    public static void createComment(Handler handler, String content, long sourceId, long sourceType, long toCommentId, long toUserId, long type, long userId) {
        // Builds the same form as the 9-argument overload, but starts with startWithLogin instead
        // of start and writes no idx to arg2.
        Map<String,String> map = new HashMap<String,String>();
        map.put("content",content);
        map.put("sourceId",""+sourceId);
        map.put("sourceType",""+sourceType);
        if(type==1){
            map.put("toCommentId",""+toCommentId);
            map.put("toUserId",""+toUserId);
        }
        map.put("type",""+type);
        map.put("userId",""+userId);
        new RequestThread(223, RequestThread.POST, handler, map){
            @Override
            public void parseJson(Message msg) {
                String result= String.valueOf(msg.obj);
            }
        }.startWithLogin();
    }

    /**
     * 获取评论
     * @param handler
     * @param sourceType
     * @param lastCommentId
     */
    public static void getComments(Handler handler, int sourceType,  long sourceId, long lastCommentId) {
        // sourceType 1, sourceId 88 and lastCommentId 0 give "/comment/1/88/0/20". There is no
        // empty check, so every reply text goes to Jackson, including "null" from a null obj.
        String httpStr = "/comment/"+sourceType+"/"+sourceId+"/"+lastCommentId+"/20";
        new RequestThread(212, RequestThread.GET, handler,httpStr){
            @Override
            public void parseJson(Message msg) {
                String result= String.valueOf(msg.obj);
                List<CommentInfoBean> commentInfoBeanList= JacksonHelper.getHelper().readValue(result, new TypeReference<ArrayList<CommentInfoBean>>() {});
                msg.obj=commentInfoBeanList;
            }
        }.start();
    }
    /**
     * 我的评论
     * @param handler
     */
    public static void getMessageComments(Handler handler,long lastId) {
        // Parses into CommentInfoBean lists the same way getComments does, paged 20 per request
        // after lastId.
        String httpStr = "/message/comment/"+lastId+"/20";
        new RequestThread(645, RequestThread.GET, handler,httpStr){
            @Override
            public void parseJson(Message msg) {
                String result= String.valueOf(msg.obj);
                List<CommentInfoBean> commentInfoBeanList= JacksonHelper.getHelper().readValue(result, new TypeReference<ArrayList<CommentInfoBean>>() {});
                msg.obj=commentInfoBeanList;
            }
        }.start();
    }
}
