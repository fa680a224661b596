/*
 * Builds a SiteBean from the current Cursor row, reading its _id, site_name and direction columns.
 */
package com.calledor.ace.common.dao.codec.decoder;

import android.database.Cursor;

import com.calledor.ace.common.dao.bean.SiteBean;

import org.json.JSONObject;

public class SiteDecoder
{
    /**
     * The cursor must already be on a row.
     */
    public static SiteBean decode(Cursor c)
    {
        SiteBean b = new SiteBean();
        b.setId(c.getLong(c.getColumnIndex("_id")));
        b.setSiteName(c.getString(c.getColumnIndex("site_name")));
        b.setDirection(c.getString(c.getColumnIndex("direction")));
        return b;
    }

    public static SiteBean decode(JSONObject json)
    {
        SiteBean b = new SiteBean();

        return b;
    }

}
