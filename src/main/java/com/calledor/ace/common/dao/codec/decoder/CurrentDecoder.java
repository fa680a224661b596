/*
 * Builds a CurrentBean from the row a Cursor is positioned on, reading id, site and hole ids, date
 * and direction by column name.
 */
package com.calledor.ace.common.dao.codec.decoder;

import android.database.Cursor;

import com.calledor.ace.common.dao.bean.CurrentBean;

import org.json.JSONObject;

public class CurrentDecoder
{
    /**
     * The caller must move the cursor onto a row first; getColumnIndex returns -1 for a column
     * absent from the query.
     */
    public static CurrentBean decode(Cursor c)
    {
        CurrentBean b = new CurrentBean();

        b.setId(c.getLong(c.getColumnIndex("_id")));
        b.setSiteId(c.getLong(c.getColumnIndex("site_id")));
        b.setHoleId(c.getLong(c.getColumnIndex("hole_id")));
        b.setDate(c.getString(c.getColumnIndex("date")));
        b.setDirection(c.getString(c.getColumnIndex("direction")));
        return b;
    }

    public static CurrentBean decode(JSONObject json)
    {
        CurrentBean b = new CurrentBean();

        return b;
    }

}
