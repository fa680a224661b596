/*
 * Builds a HoleBean from the current Cursor row, copying each hole column by name into the
 * matching setter.
 */
package com.calledor.ace.common.dao.codec.decoder;

import android.database.Cursor;

import com.calledor.ace.common.dao.bean.HoleBean;

import org.json.JSONObject;

public class HoleDecoder
{
    /**
     * The cursor must already be on a row, and every named column must be in the query, since
     * getColumnIndex returns -1 for a missing one.
     */
    public static HoleBean decode(Cursor c)
    {
        HoleBean b = new HoleBean();
        b.setId(c.getLong(c.getColumnIndex("_id")));
        // The site_id column feeds setSiteId, and imported is read as an int.
        b.setSiteId(c.getLong(c.getColumnIndex("site_id")));
        b.setSiteName(c.getString(c.getColumnIndex("site_name")));
        b.setHoleName(c.getString(c.getColumnIndex("hole_name")));
        b.setBottomDepth(c.getFloat(c.getColumnIndex("bottom_depth")));
        b.setTopDepth(c.getFloat(c.getColumnIndex("top_depth")));
        b.setInterval(c.getFloat(c.getColumnIndex("interval")));
        b.setUnits(c.getString(c.getColumnIndex("units")));
        b.setDescription(c.getString(c.getColumnIndex("description")));
        b.setMemo(c.getString(c.getColumnIndex("memo")));
        b.setDirection(c.getString(c.getColumnIndex("direction")));
        b.setImported(c.getInt(c.getColumnIndex("imported")));
        return b;
    }

    public static HoleBean decode(JSONObject json)
    {
        HoleBean b = new HoleBean();

        return b;
    }

}
