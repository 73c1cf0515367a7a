package com.torvidor.laikanxing.bean;

/**
 * Element type of HistoryDetailsBean's beanList (one item of an order's detail list). No code
 * reads a member of it yet.
 */
public class HistoryDetailsListBean {
}
