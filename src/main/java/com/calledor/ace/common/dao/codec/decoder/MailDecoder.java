/*
 * Builds a MailBean from the current Cursor row, reading its _id and mail_address columns.
 */
package com.calledor.ace.common.dao.codec.decoder;

import android.database.Cursor;

import com.calledor.ace.common.dao.bean.MailBean;

import org.json.JSONObject;

public class MailDecoder
{
    /**
     * The cursor must already be positioned on a row.
     */
    public static MailBean decode(Cursor c)
    {
        MailBean b = new MailBean();
        b.setId(c.getLong(c.getColumnIndex("_id")));
        b.setMailAddress(c.getString(c.getColumnIndex("mail_address")));
        return b;
    }
    
    public static MailBean decode(JSONObject json)
    {
        MailBean b = new MailBean();

        return b;
    }
}
