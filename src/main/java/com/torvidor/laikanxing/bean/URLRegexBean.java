/*
 * Pairs a URL's text with the position where it starts inside a longer string.
 */
package com.torvidor.laikanxing.bean;

public class URLRegexBean
{
    private int    start;   // url链接在它所在的字符串的起始位置
    private String urlStr;  // url链接文字

    public URLRegexBean()
    {
    }

    public int getStart()
    {
        return start;
    }

    public String getUrlStr()
    {
        return urlStr;
    }

    public void setStart(int start)
    {
        this.start = start;
    }

    public void setUrlStr(String urlStr)
    {
        this.urlStr = urlStr;
    }

    /**
     * The format is the start, a comma and space, then the URL. For example, start 5 gives "5, "
     * followed by the text.
     */
    @Override
    public String toString()
    {
        return start + ", " + urlStr;
    }

}
