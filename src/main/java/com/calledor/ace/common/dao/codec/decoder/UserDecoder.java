/*
 * Builds a UserBean from the current Cursor row, reading its _id and user columns.
 */
package com.calledor.ace.common.dao.codec.decoder;

import android.database.Cursor;

import com.calledor.ace.common.dao.bean.UserBean;

import org.json.JSONObject;

public class UserDecoder
{
    /**
     * The cursor must already be on a row.
     */
    public static UserBean decode(Cursor c)
    {
        UserBean b = new UserBean();
        b.setId(c.getLong(c.getColumnIndex("_id")));
        b.setUser(c.getString(c.getColumnIndex("user")));
        return b;
    }

    public static UserBean decode(JSONObject json)
    {
        UserBean b = new UserBean();

        return b;
    }

}
