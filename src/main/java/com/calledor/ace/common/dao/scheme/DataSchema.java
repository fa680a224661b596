/*
 * Holds the tbl_data table name and column names, and builds its CREATE TABLE statement;
 * DataEncoder writes rows under these names. A row holds a depth with a0, b0, a180 and b180
 * readings, plus site, hole, direction and date.
 */
package com.calledor.ace.common.dao.scheme;

public class DataSchema {
    public static final String TABLE = "tbl_data";

    public static final String ID = "_id";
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
     * Each column but the last in a group is followed by " , ", and the groups are joined by the
     * separators appended between them. A column added at the end therefore needs its own leading
     * separator.
     */
    public static String creatTableQuery() {
        StringBuilder q = new StringBuilder();
        q.append("CREATE TABLE ");
        q.append(TABLE);
        q.append(" ( ");

        q.append(ID); q.append(" INTEGER PRIMARY KEY AUTOINCREMENT"); q.append(" , ");
        q.append(SITE_ID); q.append(" INTEGER"); q.append(" , ");
        q.append(HOLE_ID); q.append(" INTEGER"); q.append(" , ");
        q.append(SITE_NAME); q.append(" TEXT"); q.append(" , ");
        q.append(HOLE_NAME); q.append(" TEXT");

        q.append(" , ");
        // FLOAT columns get REAL affinity in SQLite.
        q.append(DEPTH); q.append(" FLOAT"); q.append(" , ");
        q.append(A0); q.append(" FLOAT"); q.append(" , ");
        q.append(B0); q.append(" FLOAT"); q.append(" , ");
        q.append(A180); q.append(" FLOAT"); q.append(" , ");
        q.append(B180); q.append(" FLOAT");

        q.append(" , ");
        q.append(DIRECTION); q.append(" TEXT"); q.append(" , ");
        q.append(DATE); q.append(" TEXT");

        q.append(" );");

        return q.toString();
    }
}
