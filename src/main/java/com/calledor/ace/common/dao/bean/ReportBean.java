/*
 * Mutable report record for a site and hole, with a date, a depth and a direction. For each of A
 * and B it holds a deviation, an increment and relative and absolute cumulation values. It also
 * keeps a reference to an attached DataBean. Instances are either filled through setters after the
 * no-arg constructor or derived from another ReportBean with a chosen DataBean attached. toString
 * renders the bean through ReportEncoder.
 */
package com.calledor.ace.common.dao.bean;

import com.calledor.ace.common.dao.codec.encoder.ReportEncoder;

public class ReportBean
{
    /**
     * The one field with no initial value: it stays null after the no-arg constructor until
     * setDataBean is called, so getDataBean callers must allow for null.
     */
    private DataBean dataBean;

    private long id = 0;

    private long siteId = 0;

    private long holeId = 0;

    private String date = "";

    private Float depth = 0f;

    /**
     * Every measurement is a boxed Float starting at 0f; setters accept null, and unboxing a null
     * getter result throws NullPointerException.
     */
    private Float deviation_A = 0f;

    private Float increment_A = 0f;

    private Float cumulation_relative_A = 0f;

    private Float cumulation_absolute_A = 0f;

    private Float deviation_B = 0f;

    private Float increment_B = 0f;

    private Float cumulation_relative_B = 0f;

    private Float cumulation_absolute_B = 0f;

    /**
     * Starts as "V", the same default DataBean and ScaleBean use.
     */
    private String direction = "V";

    public ReportBean()
    {

    }

    /**
     * Copies the scalar fields from b and keeps dBean as the data bean.
     */
    public ReportBean(ReportBean b, DataBean dBean)
    {
        // Reads through b's getters, so b must not be null.
        this.setId(b.getId());
        this.setSiteId(b.getSiteId());
        this.setHoleId(b.getHoleId());
        this.setDate(b.getDate());
        this.setDepth(b.getDepth());
        this.setDeviation_A(b.getDeviation_A());
        this.setIncrement_A(b.getIncrement_A());
        this.setCumulation_relative_A(b.getCumulation_relative_A());
        this.setCumulation_absolute_A(b.getCumulation_absolute_A());
        this.setDeviation_B(b.getDeviation_B());
        this.setIncrement_B(b.getIncrement_B());
        this.setCumulation_relative_B(b.getCumulation_relative_B());
        this.setCumulation_absolute_B(b.getCumulation_absolute_B());
        this.setDirection(b.getDirection());
        // b's own DataBean is not read here. The attached bean is the dBean reference itself, not
        // a copy, so changes made through either holder are visible to the other. Passing null
        // leaves dataBean null.
        this.setDataBean(dBean);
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

    public Float getDepth()
    {
        return depth;
    }

    public void setDepth(Float depth)
    {
        this.depth = depth;
    }

    public Float getDeviation_A()
    {
        return deviation_A;
    }

    public void setDeviation_A(Float deviation_A)
    {
        this.deviation_A = deviation_A;
    }

    public Float getIncrement_A()
    {
        return increment_A;
    }

    public void setIncrement_A(Float increment_A)
    {
        this.increment_A = increment_A;
    }

    public Float getCumulation_relative_A()
    {
        return cumulation_relative_A;
    }

    public void setCumulation_relative_A(Float cumulation_relative_A)
    {
        this.cumulation_relative_A = cumulation_relative_A;
    }

    public Float getCumulation_absolute_A()
    {
        return cumulation_absolute_A;
    }

    public void setCumulation_absolute_A(Float cumulation_absolute_A)
    {
        this.cumulation_absolute_A = cumulation_absolute_A;
    }

    public Float getDeviation_B()
    {
        return deviation_B;
    }

    public void setDeviation_B(Float deviation_B)
    {
        this.deviation_B = deviation_B;
    }

    public Float getIncrement_B()
    {
        return increment_B;
    }

    public void setIncrement_B(Float increment_B)
    {
        this.increment_B = increment_B;
    }

    public Float getCumulation_relative_B()
    {
        return cumulation_relative_B;
    }

    public void setCumulation_relative_B(Float cumulation_relative_B)
    {
        this.cumulation_relative_B = cumulation_relative_B;
    }

    public Float getCumulation_absolute_B()
    {
        return cumulation_absolute_B;
    }

    public void setCumulation_absolute_B(Float cumulation_absolute_B)
    {
        this.cumulation_absolute_B = cumulation_absolute_B;
    }

    public DataBean getDataBean()
    {
        return dataBean;
    }

    /**
     * Stores the reference as given; no copy is made and null is accepted.
     */
    public void setDataBean(DataBean dataBean)
    {
        this.dataBean = dataBean;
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
     * Returns the string form of ReportEncoder.encodeJson(this); whether the attached DataBean
     * appears depends on that encoder.
     */
    @Override
    public String toString()
    {
        return ReportEncoder.encodeJson(this).toString();
    }

}
