package com.calledor.ace.common.dao.bean;

import com.calledor.ace.common.dao.codec.encoder.InitialEncoder;

/**
 * Marks the date of a hole's initial data set, the reading the others are compared with.
 */
public class InitialBean
{
    private long id = 0;

    /**
     * siteId and holeId pick the hole; getInitial(site, hole) returns one such bean, or null when
     * none is stored.
     */
    private long siteId = 0;

    private long holeId = 0;

    /**
     * Sets dated after this one become current sets when insertCurrentLatest runs.
     */
    private String date = "";

    /**
     * Defaults to "V" when no direction is set.
     */
    private String direction = "V";

    public InitialBean()
    {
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
     * A new JSON object is built on every call.
     */
    @Override
    public String toString()
    {
        // The text form is the JSON from InitialEncoder.
        return InitialEncoder.encodeJson(this).toString();
    }

}
