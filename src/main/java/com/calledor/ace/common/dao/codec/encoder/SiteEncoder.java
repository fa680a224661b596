/*
 * Maps a SiteBean onto SiteSchema column names: the name and direction as ContentValues for a
 * write, and the same plus the id as a JSONObject.
 */
package com.calledor.ace.common.dao.codec.encoder;

import android.content.ContentValues;

import com.calledor.ace.common.dao.bean.SiteBean;
import com.calledor.ace.common.dao.scheme.SiteSchema;

import kr.co.valnevik.util.Json;

import org.json.JSONObject;

public class SiteEncoder {

    /**
     * The id is left out, so an insert gets the table's AUTOINCREMENT key.
     */
    public static ContentValues encode(SiteBean bean) {
        ContentValues cv = new ContentValues();
        cv.put(SiteSchema.SITE_NAME, bean.getSiteName());
        cv.put(SiteSchema.DIRECTION, bean.getDirection());

        return cv;
    }

    public static JSONObject encodeJson(SiteBean bean) {
        JSONObject json = new JSONObject();

        Json.Obj.put(json, SiteSchema.ID, bean.getId());
        Json.Obj.put(json, SiteSchema.SITE_NAME, bean.getSiteName());
        Json.Obj.put(json, SiteSchema.DIRECTION, bean.getDirection());

        return json;
    }
}
