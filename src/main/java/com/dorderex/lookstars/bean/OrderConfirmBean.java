/*
 * Bundles what the confirm-order page needs: the MallList groups and three order-wide totals, all
 * held as public fields.
 */
package com.dorderex.lookstars.bean;

import java.util.List;

/**
 * 确认订单页面必须信息封装
 */
public class OrderConfirmBean {
    
    /**
     * 商城明细列表
     */
    public List<MallList> mallLists;
    
    /**
     * 配送费总和
     */
    public String totalDeliveryPrice;
    
    /**
     * 产品价格总和
     */
    public String totalProductPrice;
    
    /**
     * 订单总价
     */
    public String totalPrice;
    
    /**
     * Assigns all four fields at once; the list reference is stored as passed, so changes the
     * caller makes to that list show here.
     */
    public OrderConfirmBean(List<MallList> mallLists, String totalDeliveryPrice, String totalProductPrice, String totalPrice) {
        super();
        this.mallLists = mallLists;
        this.totalDeliveryPrice = totalDeliveryPrice;
        this.totalProductPrice = totalProductPrice;
        this.totalPrice = totalPrice;
    }
}
