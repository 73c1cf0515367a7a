/*
 * Carries red-dot show/hide signals for tabs over the default greenrobot EventBus. Each static
 * sender builds a fresh event, sets result from its flag and type to one of the five type
 * constants, and posts it. The type field tells which kind the signal is for, and result says
 * whether to show the dot. sendSourceEventBus routes a push by its source type to the product or
 * live sender.
 */
package com.torvidor.laikanxing.bean.eventbus;

import com.torvidor.laikanxing.bean.PushBean;
import com.torvidor.laikanxing.util.Constants;

import de.greenrobot.event.EventBus;

public class TabRedDotEventBean {
    
    /**
     * Values of the type field; each sender sets exactly one of them.
     */
    public static final int PRAISE_TYPE = 0;//点赞
    public static final int COMMENT_TYPE = 1;//评论
    public static final int HOT_ACTIVITY_TYPE = 2;//热点
    public static final int LIVE_TYPE = 3;//直播提醒
    public static final int PRODUCT_TYPE = 4;//周边商品
    
    /**
     * Set from the isShow argument of the senders: true means show the dot.
     */
    public boolean result;
    public int type;
    /**
     * No sender here fills sourceId or sourceType, so posted events carry null and 0 in them.
     */
    public String sourceId;
    public int sourceType;
    
    /**
     * 直播
     * @param isShow
     */
    public static void sendLiveEventBus(boolean isShow){
        // A new object per post, so an event already delivered is not changed by a later call.
        TabRedDotEventBean event = new TabRedDotEventBean();
        event.setResult(isShow);
        event.setType(TabRedDotEventBean.LIVE_TYPE);
        EventBus.getDefault().post(event);
    }
    
    /**
     * 周边商品
     * @param isShow
     */
    public static void sendProdcutEventBus(boolean isShow){
        TabRedDotEventBean event = new TabRedDotEventBean();
        event.setResult(isShow);
        event.setType(TabRedDotEventBean.PRODUCT_TYPE);
        EventBus.getDefault().post(event);
    }
    
    /**
     * 赞列表
     * @param isShow
     */
    public static void sendPraiseEventBus(boolean isShow){
        TabRedDotEventBean event = new TabRedDotEventBean();
        event.setResult(isShow);
        event.setType(TabRedDotEventBean.PRAISE_TYPE);
        EventBus.getDefault().post(event);
    }
    
    public static void sendCommentEventBus(boolean isShow){
        TabRedDotEventBean event = new TabRedDotEventBean();
        event.setResult(isShow);
        event.setType(TabRedDotEventBean.COMMENT_TYPE);
        EventBus.getDefault().post(event);
    }
    
    public static void sendHotAcitivtyEventBus(boolean isShow){
        TabRedDotEventBean event = new TabRedDotEventBean();
        event.setResult(isShow);
        event.setType(TabRedDotEventBean.HOT_ACTIVITY_TYPE);
        EventBus.getDefault().post(event);
    }
    
    /**
     * Only the product and live source types lead to a post; any other source type posts nothing.
     * bean must not be null, since its source type is read first.
     */
    public static void sendSourceEventBus(PushBean bean,boolean isShow){
        int sourceType = bean.getSource_type();
        if(sourceType==Constants.SOURCETYPE_PRODUCT){
            sendProdcutEventBus(isShow);
        }else if(sourceType==Constants.SOURCETYPE_LIVE){
            sendLiveEventBus(isShow);
        }
    }
    
    public String getSourceId() {
        return sourceId;
    }

    public int getSourceType() {
        return sourceType;
    }

    public int getType() {
        return type;
    }

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setType(int type) {
        this.type = type;
    }

}
