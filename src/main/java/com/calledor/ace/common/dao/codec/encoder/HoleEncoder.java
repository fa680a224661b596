/*
 * Maps a HoleBean onto HoleSchema column names, as ContentValues for a database write and as a
 * JSONObject. Both forms carry the same eleven fields, and only the JSON adds the id.
 */
package com.calledor.ace.common.dao.codec.encoder;

import android.content.ContentValues;

import com.calledor.ace.common.dao.bean.HoleBean;
import com.calledor.ace.common.dao.scheme.HoleSchema;

import kr.co.valnevik.util.Json;

import org.json.JSONObject;

public class HoleEncoder {

    /**
     * The id is left out, so an insert gets a fresh AUTOINCREMENT key. The imported value goes
     * into an INTEGER column, and the two depths and the interval go into FLOAT columns.
     */
    public static ContentValues encode(HoleBean bean) {
        ContentValues cv = new ContentValues();
        cv.put(HoleSchema.SITE_ID, bean.getSiteId());
        cv.put(HoleSchema.SITE_NAME, bean.getSiteName());
        cv.put(HoleSchema.HOLE_NAME, bean.getHoleName());
        cv.put(HoleSchema.BOTTOM_DEPTH, bean.getBottomDepth());
        cv.put(HoleSchema.TOP_DEPTH, bean.getTopDepth());
        cv.put(HoleSchema.INTERVAL, bean.getInterval());
        cv.put(HoleSchema.UNITS, bean.getUnits());
        cv.put(HoleSchema.DESCRIPTION, bean.getDescription());
        cv.put(HoleSchema.MEMO, bean.getMemo());
        cv.put(HoleSchema.DIRECTION, bean.getDirection());
        cv.put(HoleSchema.IMPORTED, bean.getImported());

        return cv;
    }

    /**
     * The fields are grouped as identity, depth range with units, then notes and flags. The id is
     * included here, so the object keeps the row identity that encode drops.
     */
    public static JSONObject encodeJson(HoleBean bean) {
        JSONObject json = new JSONObject();

        Json.Obj.put(json, HoleSchema.ID, bean.getId());
        Json.Obj.put(json, HoleSchema.SITE_ID, bean.getSiteId());
        Json.Obj.put(json, HoleSchema.SITE_NAME, bean.getSiteName());
        Json.Obj.put(json, HoleSchema.HOLE_NAME, bean.getHoleName());

        Json.Obj.put(json, HoleSchema.BOTTOM_DEPTH, bean.getBottomDepth());
        Json.Obj.put(json, HoleSchema.TOP_DEPTH, bean.getTopDepth());
        Json.Obj.put(json, HoleSchema.INTERVAL, bean.getInterval());
        Json.Obj.put(json, HoleSchema.UNITS, bean.getUnits());

        Json.Obj.put(json, HoleSchema.DESCRIPTION, bean.getDescription());
        Json.Obj.put(json, HoleSchema.MEMO, bean.getMemo());
        Json.Obj.put(json, HoleSchema.DIRECTION, bean.getDirection());
        Json.Obj.put(json, HoleSchema.IMPORTED, bean.getImported());

        return json;
    }
}
