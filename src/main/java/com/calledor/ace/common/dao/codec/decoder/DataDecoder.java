/*
 * Builds a DataBean from the current Cursor row, reading ids, depth, the four a and b values, date
 * and direction by column name.
 */
package com.calledor.ace.common.dao.codec.decoder;

import android.database.Cursor;

import com.calledor.ace.common.dao.bean.DataBean;

import org.json.JSONObject;

public class DataDecoder
{
    /**
     * The cursor must already sit on a row; each named column must be in the query, since
     * getColumnIndex returns -1 otherwise.
     */
    public static DataBean decode(Cursor c)
    {
        DataBean b = new DataBean();

        b.setId(c.getLong(c.getColumnIndex("_id")));
        b.setSiteId(c.getLong(c.getColumnIndex("site_id")));
        b.setHoleId(c.getLong(c.getColumnIndex("hole_id")));
        // getFloat results are autoboxed into the bean's Float setters.
        b.setDepth(c.getFloat(c.getColumnIndex("depth")));
        b.setA0(c.getFloat(c.getColumnIndex("a0")));
        b.setB0(c.getFloat(c.getColumnIndex("b0")));
        b.setA180(c.getFloat(c.getColumnIndex("a180")));
        b.setB180(c.getFloat(c.getColumnIndex("b180")));
        b.setDate(c.getString(c.getColumnIndex("date")));
        b.setDirection(c.getString(c.getColumnIndex("direction")));
        return b;
    }

    public static DataBean decode(JSONObject json)
    {
        DataBean b = new DataBean();

        return b;
    }

}
