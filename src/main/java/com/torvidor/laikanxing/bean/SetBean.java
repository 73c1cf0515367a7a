package com.torvidor.laikanxing.bean;

import java.io.Serializable;

/**
 * 设置中的部分内容。
 */
public class SetBean implements Serializable
{
	/**
	 * Changing this breaks the deserialization of instances serialized with the current value.
	 */
	private static final long serialVersionUID = 332671160980322203L;
	private String     answer;
    private String     company;
    private String     copyright;
    /**
     * id is a primitive long and defaults to 0, while resourceID below is a boxed Long and
     * defaults to null.
     */
    private long       id;
    private String     phoneNumber;
    private String     qq;
    private String     question;
    /**
     * May be null. Assigning getResourceID() to a long unboxes it and throws NullPointerException
     * when no value was set.
     */
    private Long        resourceID;
    private String     wechat;
    private String     weibo;

    public SetBean()
    {
        super();
    }

    public String getAnswer()
    {
        return this.answer;
    }

    public String getCompany()
    {
        return this.company;
    }

    public String getCopyright()
    {
        return this.copyright;
    }

    public long getId()
    {
        return this.id;
    }

    public String getPhoneNumber()
    {
        return this.phoneNumber;
    }

    public String getQq()
    {
        return this.qq;
    }

    public String getQuestion()
    {
        return this.question;
    }

    public Long getResourceID()
    {
        return this.resourceID;
    }

    public String getWechat()
    {
        return this.wechat;
    }

    public String getWeibo()
    {
        return this.weibo;
    }

    public void setAnswer(String answer)
    {
        this.answer = answer;
    }

    public void setCompany(String company)
    {
        this.company = company;
    }

    public void setCopyright(String copyright)
    {
        this.copyright = copyright;
    }

    public void setId(long id)
    {
        this.id = id;
    }

    public void setPhoneNumber(String phoneNumber)
    {
        this.phoneNumber = phoneNumber;
    }

    public void setQq(String qq)
    {
        this.qq = qq;
    }

    public void setQuestion(String question)
    {
        this.question = question;
    }

    public void setResourceID(Long resourceID)
    {
        this.resourceID = resourceID;
    }

    public void setWechat(String wechat)
    {
        this.wechat = wechat;
    }

    public void setWeibo(String weibo)
    {
        this.weibo = weibo;
    }

    /**
     * Concatenation turns null fields into the text "null" rather than failing.
     */
    @Override
    public String toString()
    {
        return "SetBean [company=" + company + ", copyright=" + copyright + ", wechat=" + wechat + ", weibo=" + weibo
                + ", phoneNumber=" + phoneNumber + ", qq=" + qq + ", resourceID=" + resourceID + ", answer=" + answer
                + ", id=" + id + ", question=" + question + "]";
    }
}
