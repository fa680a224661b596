/*
 * Holds the table name, the column names and the CREATE TABLE statement for a table of temporary
 * rows. Each row carries a site and a hole by integer id and by text name, a float depth, four
 * float readings (a0, b0, a180, b180), and a direction and date stored as text. Callers use the
 * constants to name columns in queries and run the statement from creatTableQuery when the table
 * is created.
 */
package com.calledor.ace.common.dao.scheme;

import android.provider.BaseColumns;

/**
 * 임시 데이터 스키마 정보
 */
public class TempDataSchema {

    public static final String TABLE = "tbl_temp_data";

    /**
     * BaseColumns._ID is "_id", the column name that Android cursor adapters look for.
     */
    public static final String ID = BaseColumns._ID;
    public static final String SITE_ID = "site_id";
    public static final String HOLE_ID = "hole_id";
    public static final String SITE_NAME = "site_name";
    public static final String HOLE_NAME = "hole_name";
    public static final String DEPTH = "depth";
    public static final String A0 = "a0";
    public static final String B0 = "b0";
    public static final String A180 = "a180";
    public static final String B180 = "b180";
    public static final String DIRECTION = "direction";
    public static final String DATE = "date";

    /**
     * 테이블을 생성하는 쿼리스트링 반환
     */
    public static String creatTableQuery() {
        StringBuilder sb = new StringBuilder();
        // The statement has no IF NOT EXISTS, so SQLite rejects it when the table is already
        // present. Columns appear in the order of the constants, with _id auto-incremented.
        sb.append("CREATE TABLE ").append(TABLE).append(" ( ")
                .append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT")
                .append(" , ")
                .append(SITE_ID).append(" INTEGER")
                .append(" , ")
                .append(HOLE_ID).append(" INTEGER")
                .append(" , ")
                .append(SITE_NAME).append(" TEXT")
                .append(" , ")
                .append(HOLE_NAME).append(" TEXT")
                .append(" , ")
                .append(DEPTH).append(" FLOAT")
                .append(" , ")
                .append(A0).append(" FLOAT")
                .append(" , ")
                .append(B0).append(" FLOAT")
                .append(" , ")
                .append(A180).append(" FLOAT")
                .append(" , ")
                .append(B180).append(" FLOAT")
                .append(" , ")
                .append(DIRECTION).append(" TEXT")
                .append(" , ")
                .append(DATE).append(" TEXT")
                .append(" );");
        return sb.toString();
    }
}
