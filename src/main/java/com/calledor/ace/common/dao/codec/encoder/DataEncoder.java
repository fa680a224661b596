/*
 * Maps a DataBean onto DataSchema column names, as ContentValues for a database write and as a
 * JSONObject that also carries the id.
 */
package com.calledor.ace.common.dao.codec.encoder;

import android.content.ContentValues;

import com.calledor.ace.common.dao.bean.DataBean;
import com.calledor.ace.common.dao.scheme.DataSchema;

import kr.co.valnevik.util.Json;

import org.json.JSONObject;

public class DataEncoder {

    /**
     * Writes the depth and the a0, b0, a180 and b180 readings with their site, hole, date and
     * direction. The id is left out, so an insert gets an AUTOINCREMENT key. The table's site_name
     * and hole_name columns are not set here, so an insert leaves them NULL.
     */
    public static ContentValues encode(DataBean bean) {
        ContentValues cv = new ContentValues();
        cv.put(DataSchema.SITE_ID, bean.getSiteId());
        cv.put(DataSchema.HOLE_ID, bean.getHoleId());
        cv.put(DataSchema.DEPTH, bean.getDepth());
        cv.put(DataSchema.A0, bean.getA0());
        cv.put(DataSchema.B0, bean.getB0());
        cv.put(DataSchema.A180, bean.getA180());
        cv.put(DataSchema.B180, bean.getB180());
        cv.put(DataSchema.DATE, bean.getDate());
        cv.put(DataSchema.DIRECTION, bean.getDirection());

        return cv;
    }

    /**
     * Puts the same nine fields plus the id, under the same keys as encode.
     */
    public static JSONObject encodeJson(DataBean bean) {
        JSONObject json = new JSONObject();

        Json.Obj.put(json, DataSchema.ID, bean.getId());
        Json.Obj.put(json, DataSchema.SITE_ID, bean.getSiteId());
        Json.Obj.put(json, DataSchema.HOLE_ID, bean.getHoleId());

        Json.Obj.put(json, DataSchema.DEPTH, bean.getDepth());
        Json.Obj.put(json, DataSchema.A0, bean.getA0());
        Json.Obj.put(json, DataSchema.B0, bean.getB0());
        Json.Obj.put(json, DataSchema.A180, bean.getA180());
        Json.Obj.put(json, DataSchema.B180, bean.getB180());
        Json.Obj.put(json, DataSchema.DATE, bean.getDate());
        Json.Obj.put(json, DataSchema.DIRECTION, bean.getDirection());

        return json;
    }
}
