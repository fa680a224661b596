/*
 * Builds a ScaleBean from the current Cursor row, reading ids, the four bounds and direction by
 * column name.
 */
package com.calledor.ace.common.dao.codec.decoder;

import android.database.Cursor;

import com.calledor.ace.common.dao.bean.ScaleBean;

import org.json.JSONObject;

public class ScaleDecoder
{
    /**
     * The cursor must already be on a row; the bound columns are named min_A, max_A, min_B and
     * max_B in the query.
     */
    public static ScaleBean decode(Cursor c)
    {
        ScaleBean b = new ScaleBean();
        b.setId(c.getLong(c.getColumnIndex("_id")));
        b.setSiteId(c.getLong(c.getColumnIndex("site_id")));
        b.setHoleId(c.getLong(c.getColumnIndex("hole_id")));

        b.setMinA(c.getFloat(c.getColumnIndex("min_A")));
        b.setMaxA(c.getFloat(c.getColumnIndex("max_A")));
        b.setMinB(c.getFloat(c.getColumnIndex("min_B")));
        b.setMaxB(c.getFloat(c.getColumnIndex("max_B")));
        b.setDirection(c.getString(c.getColumnIndex("direction")));

        return b;
    }

    public static ScaleBean decode(JSONObject json)
    {
        ScaleBean b = new ScaleBean();

        return b;
    }

}
