/*
 * Maps a UserBean to ContentValues holding only the user value, and to a JSONObject with the id
 * and the user value.
 */
package com.calledor.ace.common.dao.codec.encoder;

import android.content.ContentValues;

import com.calledor.ace.common.dao.bean.UserBean;

import kr.co.valnevik.util.Json;

import org.json.JSONObject;

public class UserEncoder {

    public static ContentValues encode(UserBean bean) {
        ContentValues cv = new ContentValues();
        // The keys are string literals here rather than schema constants; "_id" matches the ID
        // column name in the schema classes.
        cv.put("user", bean.getUser());

        return cv;
    }

    public static JSONObject encodeJson(UserBean bean) {
        JSONObject json = new JSONObject();

        Json.Obj.put(json, "_id", bean.getId());
        Json.Obj.put(json, "user", bean.getUser());

        return json;
    }
}
