/*
 * Maps a MailBean onto MailSchema column names: the address alone as ContentValues for a write,
 * and the id plus the address as a JSONObject.
 */
package com.calledor.ace.common.dao.codec.encoder;

import android.content.ContentValues;

import com.calledor.ace.common.dao.bean.MailBean;
import com.calledor.ace.common.dao.scheme.MailSchema;

import kr.co.valnevik.util.Json;

import org.json.JSONObject;

public class MailEncoder {

    /**
     * Only the address is put; on insert, the id comes from the table's AUTOINCREMENT key.
     */
    public static ContentValues encode(MailBean bean) {
        ContentValues cv = new ContentValues();
        cv.put(MailSchema.MAIL_ADDRESS, bean.getMailAddress());

        return cv;
    }

    public static JSONObject encodeJson(MailBean bean) {
        JSONObject json = new JSONObject();

        Json.Obj.put(json, MailSchema.ID, bean.getId());
        Json.Obj.put(json, MailSchema.MAIL_ADDRESS, bean.getMailAddress());

        return json;
    }
}
