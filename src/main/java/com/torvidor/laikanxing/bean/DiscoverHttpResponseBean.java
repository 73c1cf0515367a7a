/*
 * Holds one discover-feed item and serves it through the BaseShowBean accessors it overrides; when
 * Jackson binds JSON to it, unknown keys are skipped. Several setters also write a second field,
 * so a value that arrives under one key lands where the shared accessors read too. setSourceId
 * overwrites id, setPublishTime copies into the inherited createTime, and setHeadUrl copies into
 * creatorHeadUrl. Because of this, the order in which setters run decides which value those fields
 * end with. starList nests further items of the same type.
 */
package com.torvidor.laikanxing.bean;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DiscoverHttpResponseBean extends BaseShowBean{
    private long id;
    protected long sourceId;
    private String creatorId;
    private String creatorName;
    private String name;
    private String starHeadUrl;
    private int pictureId;
    private String additionalInfo;
    private String hostId;
    private String collectTime;
    private String headUrl;
    private String publishTime;
    private String content;
    private String pictureUrl;
    private String creatorHeadUrl;
    /**
     * getStarList hands back this same list object, so changes made through it show in the bean.
     */
    private List<DiscoverHttpResponseBean> starList;
    /**
     * Starts unfolded, with a first show index of 0, until setFold or setFirstShowIndex changes
     * them.
     */
    private boolean isFold = false;
    private int firstShowIndex = 0;
    public String getAdditionalInfo() {
        return additionalInfo;
    }
    public String getCollectTime() {
        return collectTime;
    }
    @Override
    public String getContent() {
        return content;
    }
    // Falls back to the star's head image when no creator head image is set
    @Override
    public String getCreatorHeadUrl() {
        // An empty string counts as unset: creatorHeadUrl "" with starHeadUrl "s.jpg" returns
        // "s.jpg", and if both are unset the result is starHeadUrl, which may be null.
        if(creatorHeadUrl!= null && !creatorHeadUrl.isEmpty()) {
            return creatorHeadUrl;
        }else{
            return starHeadUrl;
        }
    }
    @Override
    public String getCreatorId() {
        return creatorId;
    }
    @Override
    public String getCreatorName() {
        return creatorName;
    }
    @Override
    public int getFirstShowIndex() {
        return firstShowIndex;
    }
    public String getHeadUrl() {
        return headUrl;
    }
    public String getHostId() {
        return hostId;
    }
    @Override
    public long getId() {
        return id;
    }
    public String getName() {
        return name;
    }
    public int getPictureId() {
        return pictureId;
    }
    public String getPictureUrl() {
        return pictureUrl;
    }
    @Override
    public List<ImageInfoBean> getPictureUrlList() {
        // pictureUrlList is inherited and has no setter in this class.
        return pictureUrlList;
    }
    @Override
    public String getPublishTime() {
        return publishTime;
    }
    @Override
    public long getSourceId() {
        return sourceId;
    }
    @Override
    public String getStarHeadUrl() {
        return starHeadUrl;
    }
    public List<DiscoverHttpResponseBean> getStarList() {
        return starList;
    }
    @Override
    public boolean isFold(){return isFold;}
    public void setAdditionalInfo(String additionalInfo) {
        this.additionalInfo = additionalInfo;
    }
    public void setCollectTime(String collectTime) {
        this.collectTime = collectTime;
    }
    @Override
    public void setContent(String content) {
        this.content = content;
    }
    @Override
    public void setCreatorHeadUrl(String creatorHeadUrl) {
        this.creatorHeadUrl = creatorHeadUrl;
    }
    @Override
    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }
    @Override
    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    @Override
    public void setFirstShowIndex(int postion) {
        firstShowIndex = postion;
    }

    @Override
    public void setFold(boolean fold) {
        this.isFold = fold;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
        // A later setCreatorHeadUrl call replaces this copy, and a null headUrl makes
        // getCreatorHeadUrl fall through to starHeadUrl.
        creatorHeadUrl = headUrl;
    }
    public void setHostId(String hostId) {
        this.hostId = hostId;
    }
    @Override
    public void setId(long id) {
        this.id = id;
    }
    public void setName(String name) {
        this.name = name;
    }
    public void setPictureId(int pictureId) {
        this.pictureId = pictureId;
    }
    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }
    @Override
    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
        createTime = publishTime;
    }

    @Override
    public void setSourceId(long sourceId) {
        this.sourceId = sourceId;
        // Whichever of setId and setSourceId runs last decides what getId returns; e.g. setId(3)
        // then setSourceId(9) leaves id at 9.
        id = sourceId;
    }

    @Override
    public void setStarHeadUrl(String starHeadUrl) {
        this.starHeadUrl = starHeadUrl;
    }

    public void setStarList(List<DiscoverHttpResponseBean> starList) {
        this.starList = starList;
    }

}
