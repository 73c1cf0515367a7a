/*
 * Serializable holder of a comment list, two separate praise counts and a refresh time. praiseNum
 * and praiseNumber are independent fields, each with its own getter and setter, and nothing keeps
 * them equal.
 */
package com.torvidor.laikanxing.bean;

import java.io.Serializable;
import java.util.List;

public class LiveCommentInfoBean implements Serializable {

    private static final long serialVersionUID = 1L;
    
    /**
     * Package-private, like refreshTime, so classes in this package can read it without the
     * getter.
     */
    List<CommentInfoBean> commentList;
    private int praiseNum;
    
    private int praiseNumber;
    
    public List<CommentInfoBean> getCommentList() {
        return commentList;
    }

    public int getPraiseNum() {
        return praiseNum;
    }
    
    public int getPraiseNumber() {
        return praiseNumber;
    }

    public void setCommentList(List<CommentInfoBean> commentList) {
        this.commentList = commentList;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }
    
    public void setPraiseNumber(int praiseNumber) {
        this.praiseNumber = praiseNumber;
    }
    long refreshTime;
  
    public long getRefreshTime() {
        return refreshTime;
    }

    public void setRefreshTime(long refreshTime) {
        this.refreshTime = refreshTime;
    }
}
