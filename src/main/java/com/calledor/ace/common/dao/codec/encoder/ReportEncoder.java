/*
 * Maps a ReportBean onto ReportSchema column names, as ContentValues for a database write and as a
 * JSONObject. Each report row holds one depth with its deviation, increment, relative cumulation
 * and absolute cumulation values, for both A and B. Both forms carry the same thirteen fields, and
 * only the JSON adds the id.
 */
package com.calledor.ace.common.dao.codec.encoder;

import android.content.ContentValues;

import com.calledor.ace.common.dao.bean.ReportBean;
import com.calledor.ace.common.dao.scheme.ReportSchema;

import kr.co.valnevik.util.Json;

import org.json.JSONObject;

public class ReportEncoder {

    /**
     * Id is omitted so the database assigns it; the depth, the eight A and B values and the
     * direction are written, plus site, hole and date.
     */
    public static ContentValues encode(ReportBean bean) {
        ContentValues cv = new ContentValues();
        cv.put(ReportSchema.SITE_ID, bean.getSiteId());
        cv.put(ReportSchema.HOLE_ID, bean.getHoleId());
        cv.put(ReportSchema.DATE, bean.getDate());
        cv.put(ReportSchema.DEPTH, bean.getDepth());
        // Each A/B pair goes to its own column. Adding a value means adding a constant and a
        // CREATE TABLE entry in ReportSchema, plus a put here and in encodeJson.
        cv.put(ReportSchema.DEVIATION_A, bean.getDeviation_A());
        cv.put(ReportSchema.DEVIATION_B, bean.getDeviation_B());
        cv.put(ReportSchema.INCREMENT_A, bean.getIncrement_A());
        cv.put(ReportSchema.INCREMENT_B, bean.getIncrement_B());
        cv.put(ReportSchema.CUMULATION_RELATIVE_A, bean.getCumulation_relative_A());
        cv.put(ReportSchema.CUMULATION_RELATIVE_B, bean.getCumulation_relative_B());
        cv.put(ReportSchema.CUMULATION_ABSOLUTE_A, bean.getCumulation_absolute_A());
        cv.put(ReportSchema.CUMULATION_ABSOLUTE_B, bean.getCumulation_absolute_B());
        cv.put(ReportSchema.DIRECTION, bean.getDirection());

        return cv;
    }

    /**
     * Puts the same thirteen fields under the same keys as encode, so a reader of the JSON can use
     * the ReportSchema constants to find each value.
     */
    public static JSONObject encodeJson(ReportBean bean) {
        JSONObject json = new JSONObject();

        // The id comes first here because encode omits it, so only the JSON keeps the row's
        // identity.
        Json.Obj.put(json, ReportSchema.ID, bean.getId());
        Json.Obj.put(json, ReportSchema.SITE_ID, bean.getSiteId());
        Json.Obj.put(json, ReportSchema.HOLE_ID, bean.getHoleId());
        Json.Obj.put(json, ReportSchema.DATE, bean.getDate());

        Json.Obj.put(json, ReportSchema.DEPTH, bean.getDepth());
        Json.Obj.put(json, ReportSchema.DEVIATION_A, bean.getDeviation_A());
        Json.Obj.put(json, ReportSchema.DEVIATION_B, bean.getDeviation_B());
        Json.Obj.put(json, ReportSchema.INCREMENT_A, bean.getIncrement_A());
        Json.Obj.put(json, ReportSchema.INCREMENT_B, bean.getIncrement_B());
        Json.Obj.put(json, ReportSchema.CUMULATION_RELATIVE_A, bean.getCumulation_relative_A());
        Json.Obj.put(json, ReportSchema.CUMULATION_RELATIVE_B, bean.getCumulation_relative_B());
        Json.Obj.put(json, ReportSchema.CUMULATION_ABSOLUTE_A, bean.getCumulation_absolute_A());
        Json.Obj.put(json, ReportSchema.CUMULATION_ABSOLUTE_B, bean.getCumulation_absolute_B());

        Json.Obj.put(json, ReportSchema.DIRECTION, bean.getDirection());

        return json;
    }
}
