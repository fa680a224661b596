/*
 * Builds an InitialBean from the current Cursor row, reading id, site and hole ids, date and
 * direction by column name.
 */
package com.calledor.ace.common.dao.codec.decoder;

import android.database.Cursor;

import com.calledor.ace.common.dao.bean.InitialBean;

import org.json.JSONObject;

public class InitialDecoder
{
    /**
     * The cursor must already be on a row, since values come from its current position.
     */
    public static InitialBean decode(Cursor c)
    {
        InitialBean b = new InitialBean();
        b.setId(c.getLong(c.getColumnIndex("_id")));
        b.setSiteId(c.getLong(c.getColumnIndex("site_id")));
        b.setHoleId(c.getLong(c.getColumnIndex("hole_id")));        
        b.setDate(c.getString(c.getColumnIndex("date")));
        b.setDirection(c.getString(c.getColumnIndex("direction")));
        return b;
    }

    public static InitialBean decode(JSONObject json)
    {
        InitialBean b = new InitialBean();

        return b;
    }

}
