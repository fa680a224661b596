package com.calledor.ace.common.dao.bean;

import com.calledor.ace.common.dao.codec.encoder.MailEncoder;

/**
 * Holds one stored mail address that files can be sent to.
 */
public class MailBean
{
    /**
     * Set from insertMail's return value before the bean is passed to updateMail.
     */
    private long id = 0;

    private String mailAddress = "";

    public MailBean()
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

    public String getMailAddress()
    {
        return mailAddress;
    }

    public void setMailAddress(String mailAddress)
    {
        this.mailAddress = mailAddress;
    }

    /**
     * A new JSON object is built on every call.
     */
    @Override
    public String toString()
    {
        // The text form is the JSON from MailEncoder.
        return MailEncoder.encodeJson(this).toString();
    }

}
