/*
 * Entity for one recommended star row, with every field boxed so any column can hold null. id is
 * the table's primary key and beanid holds the entity's own id. The class has three constructors:
 * no arguments, id only, or all nine fields in declaration order, plus one getter and one setter
 * for each field.
 */
package com.dorderex.lookstars.dao;

/**
 * 推荐明星表
 *
 */
public class RecommendStarBean {

    /**
     * Null until set; the id-only constructor fills only this field and leaves the rest null.
     */
    private Long id;//表主键ID
    private Long beanid;//实体类的id
    private String name;
    private String nickname;
    private String headUrl;
    private String career;
    private Long followNumber;
    private Boolean isUserFollowed;
    private Long CreateTime;

    public RecommendStarBean() {
    }

    public RecommendStarBean(Long id) {
        this.id = id;
    }

    /**
     * Arguments follow field declaration order, so the ninth argument CreateTime fills the field
     * of the same name.
     */
    public RecommendStarBean(Long id, Long beanid, String name, String nickname, String headUrl,
            String career, Long followNumber, Boolean isUserFollowed, Long CreateTime) {
        this.id = id;
        this.beanid = beanid;
        this.name = name;
        this.nickname = nickname;
        this.headUrl = headUrl;
        this.career = career;
        this.followNumber = followNumber;
        this.isUserFollowed = isUserFollowed;
        this.CreateTime = CreateTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getBeanid() {
        return beanid;
    }

    public void setBeanid(Long beanid) {
        this.beanid = beanid;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getCareer() {
        return career;
    }

    public void setCareer(String career) {
        this.career = career;
    }

    public Long getFollowNumber() {
        return followNumber;
    }

    public void setFollowNumber(Long followNumber) {
        this.followNumber = followNumber;
    }

    /**
     * Returns a Boolean that may be null, so unboxing it into a boolean throws
     * NullPointerException when the value was never set.
     */
    public Boolean getIsUserFollowed() {
        return isUserFollowed;
    }

    public void setIsUserFollowed(Boolean isUserFollowed) {
        this.isUserFollowed = isUserFollowed;
    }

    public Long getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(Long CreateTime) {
        this.CreateTime = CreateTime;
    }
}
