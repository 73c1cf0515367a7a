package com.dorderex.lookstars.bean;

/**
 * 简介动态
 */
public class HomeBriefBean {

}
