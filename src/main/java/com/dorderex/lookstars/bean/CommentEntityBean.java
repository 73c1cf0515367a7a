/*
 * Declares a class with no fields or methods, so its instances carry no data.
 */
package com.dorderex.lookstars.bean;

public class CommentEntityBean {

}
