/*
 * Records a phone number and the time a verification code was started or last sent to it. Equality
 * depends only on the phone number.
 */
package com.torvidor.laikanxing.bean;

public class VeriCodeTimeBean
{
    private String phoneNumber;
    // 开始或者上次发送的时间
    private long   startTime;

    public VeriCodeTimeBean()
    {
    }

    /**
     * startTime stays 0 until it is set.
     */
    public VeriCodeTimeBean(String phoneNumber)
    {
        this.phoneNumber = phoneNumber;
    }

    public VeriCodeTimeBean(String phoneNumber, long startTime)
    {
        this.phoneNumber = phoneNumber;
        this.startTime = startTime;
    }

    /**
     * Matches on phoneNumber alone, so List.contains or indexOf finds an entry for the same number
     * whatever its startTime. It expects o to be a VeriCodeTimeBean and this.phoneNumber to be
     * non-null; otherwise the cast or the call throws.
     */
    @Override
    public boolean equals(Object o)
    {
        return this.phoneNumber.equals(((VeriCodeTimeBean) o).getPhoneNumber());
    }

    public String getPhoneNumber()
    {
        return phoneNumber;
    }

    public long getStartTime()
    {
        return startTime;
    }

    public void setPhoneNumber(String phoneNumber)
    {
        this.phoneNumber = phoneNumber;
    }

    public void setStartTime(long startTime)
    {
        this.startTime = startTime;
    }

}
