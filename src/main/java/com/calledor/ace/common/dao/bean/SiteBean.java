package com.calledor.ace.common.dao.bean;

import com.calledor.ace.common.dao.codec.encoder.SiteEncoder;

/**
 * Holds one site: its name and the measuring direction it belongs to.
 */
public class SiteBean
{
    private long id = 0;

    /**
     * isExistSite looks sites up by this name and returns null when none matches.
     */
    private String siteName = "";

    /**
     * Defaults to "V" when no direction is set. The screens store "v" or "h".
     */
    private String direction = "V";

    public SiteBean()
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

    public String getSiteName()
    {
        return siteName;
    }

    public void setSiteName(String siteName)
    {
        this.siteName = siteName;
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
        // The text form is the JSON from SiteEncoder.
        return SiteEncoder.encodeJson(this).toString();
    }

}
