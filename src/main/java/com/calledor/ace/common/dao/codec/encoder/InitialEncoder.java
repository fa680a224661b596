/*
 * Maps an InitialBean onto InitialSchema column names, as ContentValues for a database write and
 * as a JSONObject.
 */
package com.calledor.ace.common.dao.codec.encoder;

import android.content.ContentValues;

import com.calledor.ace.common.dao.bean.InitialBean;
import com.calledor.ace.common.dao.scheme.InitialSchema;

import kr.co.valnevik.util.Json;

import org.json.JSONObject;

public class InitialEncoder {

    /**
     * Writes site, hole, date and direction; the id is left out, so an insert gets a fresh
     * AUTOINCREMENT key.
     */
    public static ContentValues encode(InitialBean bean) {
        ContentValues cv = new ContentValues();
        cv.put(InitialSchema.SITE_ID, bean.getSiteId());
        cv.put(InitialSchema.HOLE_ID, bean.getHoleId());
        cv.put(InitialSchema.DATE, bean.getDate());
        cv.put(InitialSchema.DIRECTION, bean.getDirection());

        return cv;
    }

    /**
     * Adds the id to the same four fields, so the JSON keeps the row identity that encode drops.
     */
    public static JSONObject encodeJson(InitialBean bean) {
        JSONObject json = new JSONObject();

        Json.Obj.put(json, InitialSchema.ID, bean.getId());
        Json.Obj.put(json, InitialSchema.SITE_ID, bean.getSiteId());
        Json.Obj.put(json, InitialSchema.HOLE_ID, bean.getHoleId());

        Json.Obj.put(json, InitialSchema.DATE, bean.getDate());
        Json.Obj.put(json, InitialSchema.DIRECTION, bean.getDirection());

        return json;
    }
}
