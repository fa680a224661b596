/*
 * Maps a CurrentBean onto CurrentSchema column names twice: as ContentValues for a database write
 * and as a JSONObject.
 */
package com.calledor.ace.common.dao.codec.encoder;

import android.content.ContentValues;

import com.calledor.ace.common.dao.bean.CurrentBean;
import com.calledor.ace.common.dao.scheme.CurrentSchema;

import kr.co.valnevik.util.Json;

import org.json.JSONObject;

public class CurrentEncoder {

    /**
     * Only site, hole, date and direction are put; the id is left out, so an insert gets a fresh
     * AUTOINCREMENT key. ContentValues is keyed by name, so the put order need not match the
     * table's column order.
     */
    public static ContentValues encode(CurrentBean bean) {
        ContentValues cv = new ContentValues();
        cv.put(CurrentSchema.SITE_ID, bean.getSiteId());
        cv.put(CurrentSchema.HOLE_ID, bean.getHoleId());
        cv.put(CurrentSchema.DATE, bean.getDate());
        cv.put(CurrentSchema.DIRECTION, bean.getDirection());

        return cv;
    }

    public static JSONObject encodeJson(CurrentBean bean) {
        JSONObject json = new JSONObject();

        Json.Obj.put(json, CurrentSchema.ID, bean.getId());
        Json.Obj.put(json, CurrentSchema.SITE_ID, bean.getSiteId());
        Json.Obj.put(json, CurrentSchema.HOLE_ID, bean.getHoleId());

        Json.Obj.put(json, CurrentSchema.DATE, bean.getDate());
        Json.Obj.put(json, CurrentSchema.DIRECTION, bean.getDirection());

        return json;
    }
}
