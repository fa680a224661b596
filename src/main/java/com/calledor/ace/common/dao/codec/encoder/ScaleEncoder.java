/*
 * Maps a ScaleBean onto ScaleSchema column names, as ContentValues for a database write and as a
 * JSONObject that also carries the id. A scale row holds a minimum and a maximum for A and for B,
 * per site and hole.
 */
package com.calledor.ace.common.dao.codec.encoder;

import android.content.ContentValues;

import com.calledor.ace.common.dao.bean.ScaleBean;
import com.calledor.ace.common.dao.scheme.ScaleSchema;

import kr.co.valnevik.util.Json;

import org.json.JSONObject;

public class ScaleEncoder {

    /**
     * The id is left out, so an insert gets a fresh AUTOINCREMENT key. Nothing here checks that a
     * minimum is below its maximum.
     */
    public static ContentValues encode(ScaleBean bean) {
        ContentValues cv = new ContentValues();
        cv.put(ScaleSchema.SITE_ID, bean.getSiteId());
        cv.put(ScaleSchema.HOLE_ID, bean.getHoleId());
        cv.put(ScaleSchema.MIN_A, bean.getMinA());
        cv.put(ScaleSchema.MAX_A, bean.getMaxA());
        cv.put(ScaleSchema.MIN_B, bean.getMinB());
        cv.put(ScaleSchema.MAX_B, bean.getMaxB());
        cv.put(ScaleSchema.DIRECTION, bean.getDirection());

        return cv;
    }

    public static JSONObject encodeJson(ScaleBean bean) {
        JSONObject json = new JSONObject();

        Json.Obj.put(json, ScaleSchema.ID, bean.getId());
        Json.Obj.put(json, ScaleSchema.SITE_ID, bean.getSiteId());
        Json.Obj.put(json, ScaleSchema.HOLE_ID, bean.getHoleId());

        Json.Obj.put(json, ScaleSchema.MIN_A, bean.getMinA());
        Json.Obj.put(json, ScaleSchema.MAX_A, bean.getMaxA());
        Json.Obj.put(json, ScaleSchema.MIN_B, bean.getMinB());
        Json.Obj.put(json, ScaleSchema.MAX_B, bean.getMaxB());

        Json.Obj.put(json, ScaleSchema.DIRECTION, bean.getDirection());

        return json;
    }
}
