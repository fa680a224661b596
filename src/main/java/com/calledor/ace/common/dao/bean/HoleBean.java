/*
 * Mutable record for one hole: its id, the id and name of its site, its own name, bottom and top
 * depth, interval, units, description, memo, direction and an int imported value. HoleDecoder
 * fills it from a database row column by column. The copy constructor duplicates it, and toString
 * renders it through HoleEncoder.
 */
package com.calledor.ace.common.dao.bean;

import com.calledor.ace.common.dao.codec.encoder.HoleEncoder;

public class HoleBean
{
    private long id = 0;

    /**
     * Named site_id here but reached through getSiteId and setSiteId; HoleDecoder fills it from
     * the site_id column.
     */
    private long site_id = 0;

    private String siteName = "";

    private String holeName = "";

    /**
     * Depth values are boxed Floats starting at 0f and setters accept null; nothing here checks
     * that top and bottom depth are ordered or that interval is positive.
     */
    private Float bottomDepth = 0f;

    private Float topDepth = 0f;

    private Float interval = 0f;

    /**
     * Units, Description and Memo have capitalised names, so their setters assign them without
     * this., because the lower-case parameters do not shadow them.
     */
    private String Units = "";

    private String Description = "";

    private String Memo = "";

    private String direction = "";
    
    /**
     * Int starting at 0, set from the imported column by HoleDecoder.
     */
    private int imported=0;

    public HoleBean()
    {
    }

    /**
     * Reads values through b's getters into this bean's setters, so b must not be null; the copied
     * values are Strings, Floats and longs and are not shared mutably.
     */
    public HoleBean(HoleBean b)
    {
        this.setId(b.getId());
        this.setSiteId(b.getSiteId());
        this.setSiteName(b.getSiteName());
        this.setHoleName(b.getHoleName());
        this.setBottomDepth(b.getBottomDepth());
        this.setTopDepth(b.getTopDepth());
        this.setInterval(b.getInterval());
        this.setUnits(b.getUnits());
        this.setDescription(b.getDescription());
        this.setMemo(b.getMemo());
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
        return site_id;
    }

    public void setSiteId(long site_id)
    {
        this.site_id = site_id;
    }

    public String getSiteName()
    {
        return siteName;
    }

    public void setSiteName(String siteName)
    {
        this.siteName = siteName;
    }

    public String getHoleName()
    {
        return holeName;
    }

    public void setHoleName(String holeName)
    {
        this.holeName = holeName;
    }

    public Float getBottomDepth()
    {
        return bottomDepth;
    }

    public void setBottomDepth(Float bottomDepth)
    {
        this.bottomDepth = bottomDepth;
    }

    public Float getTopDepth()
    {
        return topDepth;
    }

    public void setTopDepth(Float topDepth)
    {
        this.topDepth = topDepth;
    }

    public Float getInterval()
    {
        return interval;
    }

    public void setInterval(Float interval)
    {
        this.interval = interval;
    }

    public String getUnits()
    {
        return Units;
    }

    public void setUnits(String units)
    {
        Units = units;
    }

    public String getDescription()
    {
        return Description;
    }

    public void setDescription(String description)
    {
        Description = description;
    }

    public String getMemo()
    {
        return Memo;
    }

    public void setMemo(String memo)
    {
        Memo = memo;
    }

    public String getDirection()
    {
        return direction;
    }

    public void setDirection(String direction)
    {
        this.direction = direction;
    }

    public int getImported()
    {
        return imported;
    }

    public void setImported(int imported)
    {
        this.imported = imported;
    }

    /**
     * Returns the string form of HoleEncoder.encodeJson(this).
     */
    @Override
    public String toString()
    {
        return HoleEncoder.encodeJson(this).toString();
    }

}
