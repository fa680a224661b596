/*
 * Mutable record tying one entry to a site and a hole by id. It carries a depth, the Float values
 * a0, b0, a180 and b180, a date string and a direction string. It is Serializable and is filled
 * field by field through setters, as DataDecoder does from a database row. The copy constructor
 * duplicates it, and toString hands it to DataEncoder for its text form.
 */
package com.calledor.ace.common.dao.bean;

import com.calledor.ace.common.dao.codec.encoder.DataEncoder;

import java.io.Serializable;

public class DataBean implements Serializable
{
    private long id = 0;

    private long siteId = 0;

    private long holeId = 0;

    /**
     * Measurements are boxed Floats starting at 0f; the setters accept null, and a caller that
     * unboxes a null getter result gets a NullPointerException.
     */
    private Float depth = 0f;

    private Float a0 = 0f;

    private Float b0 = 0f;

    private Float a180 = 0f;

    private Float b180 = 0f;

    private String date = "";

    private String direction = "V";

    public DataBean()
    {
    }

    /**
     * Reads each value through b's getters, so b must not be null; the values are longs, Floats
     * and Strings, so the copy shares no mutable state with b.
     */
    public DataBean(DataBean b)
    {
        this.setId(b.getId());
        this.setSiteId(b.getSiteId());
        this.setHoleId(b.getHoleId());
        this.setDepth(b.getDepth());
        this.setA0(b.getA0());
        this.setB0(b.getB0());
        this.setA180(b.getA180());
        this.setB180(b.getB180());
        this.setDate(b.getDate());
        this.setDirection(b.getDirection());
    }

    public long getId()
    {
        return id;
    }

    public void setId(long id)
    {
        this.id = id;
    }

    public long getSiteId()
    {
        return siteId;
    }

    public void setSiteId(long siteId)
    {
        this.siteId = siteId;
    }

    public long getHoleId()
    {
        return holeId;
    }

    public void setHoleId(long holeId)
    {
        this.holeId = holeId;
    }

    public Float getDepth()
    {
        return depth;
    }

    public void setDepth(Float depth)
    {
        this.depth = depth;
    }

    public Float getA0()
    {
        return a0;
    }

    public void setA0(Float a0)
    {
        this.a0 = a0;
    }

    public Float getB0()
    {
        return b0;
    }

    public void setB0(Float b0)
    {
        this.b0 = b0;
    }

    public Float getA180()
    {
        return a180;
    }

    public void setA180(Float a180)
    {
        this.a180 = a180;
    }

    public Float getB180()
    {
        return b180;
    }

    public void setB180(Float b180)
    {
        this.b180 = b180;
    }

    public String getDate()
    {
        return date;
    }

    public void setDate(String date)
    {
        this.date = date;
    }

    public String getDirection()
    {
        return direction;
    }

    public void setDirection(String direction)
    {
        this.direction = direction;
    }

    /**
     * Returns the string form of DataEncoder.encodeJson(this), so a field shows up in the text
     * only if that encoder writes it.
     */
    @Override
    public String toString()
    {
        return DataEncoder.encodeJson(this).toString();
    }
   
}
