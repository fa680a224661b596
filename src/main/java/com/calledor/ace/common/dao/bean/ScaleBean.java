/*
 * Mutable record for one site and hole holding minimum and maximum values for A and for B, plus a
 * direction starting as "V". ScaleDecoder fills it from a database row, the copy constructor
 * duplicates it and toString renders it through ScaleEncoder.
 */
package com.calledor.ace.common.dao.bean;

import com.calledor.ace.common.dao.codec.encoder.ScaleEncoder;

public class ScaleBean
{
    private long id = 0;

    private long siteId = 0;

    private long holeId = 0;

    /**
     * Bounds are boxed Floats starting at 0f; nothing here keeps minA at or below maxA or minB at
     * or below maxB, and setters accept null.
     */
    private Float minA = 0f;

    private Float maxA = 0f;

    private Float minB = 0f;

    private Float maxB = 0f;

    private String direction = "V";

    public ScaleBean()
    {

    }

    /**
     * Copies ids, the four bounds and direction from b, all primitive or immutable, so the copy is
     * independent of b.
     */
    public ScaleBean(ScaleBean b)
    {
        this.setId(b.getId());
        this.setSiteId(b.getSiteId());
        this.setHoleId(b.getHoleId());
        this.setMinA(b.getMinA());
        this.setMaxA(b.getMaxA());
        this.setMinB(b.getMinB());
        this.setMaxB(b.getMaxB());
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

    public Float getMinA()
    {
        return minA;
    }

    public void setMinA(Float minA)
    {
        this.minA = minA;
    }

    public Float getMaxA()
    {
        return maxA;
    }

    public void setMaxA(Float maxA)
    {
        this.maxA = maxA;
    }

    public Float getMinB()
    {
        return minB;
    }

    public void setMinB(Float minB)
    {
        this.minB = minB;
    }

    public Float getMaxB()
    {
        return maxB;
    }

    public void setMaxB(Float maxB)
    {
        this.maxB = maxB;
    }

    public String getDirection()
    {
        return direction;
    }

    public void setDirection(String direction)
    {
        this.direction = direction;
    }

    @Override
    public String toString()
    {
        return ScaleEncoder.encodeJson(this).toString();
    }

}
