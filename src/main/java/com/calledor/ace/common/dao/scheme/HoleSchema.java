/*
 * Holds the tbl_hole table name and column names, and builds its CREATE TABLE statement;
 * HoleEncoder writes rows under these names. A hole row names its site by both id and name, and
 * holds a depth range, an interval, units, notes, a direction and an imported value stored as
 * INTEGER.
 */
package com.calledor.ace.common.dao.scheme;

public class HoleSchema {
    public static final String TABLE = "tbl_hole";

    public static final String ID = "_id";
    public static final String SITE_ID = "site_id";
    public static final String SITE_NAME = "site_name";
    public static final String HOLE_NAME = "hole_name";

    public static final String BOTTOM_DEPTH = "bottom_depth";
    public static final String TOP_DEPTH = "top_depth";
    public static final String INTERVAL = "interval";
    public static final String UNITS = "units";

    public static final String DESCRIPTION = "description";
    public static final String DIRECTION = "direction";
    public static final String MEMO = "memo";
    public static final String IMPORTED = "imported";

    /**
     * Builds "CREATE TABLE tbl_hole ( _id INTEGER PRIMARY KEY AUTOINCREMENT , site_id INTEGER ,
     * ... , imported INTEGER );" with the columns in the order listed. The statement has no IF NOT
     * EXISTS, so SQLite rejects it when the table already exists.
     */
    public static String creatTableQuery() {
        StringBuilder q = new StringBuilder();
        q.append("CREATE TABLE ");
        q.append(TABLE);
        q.append(" ( ");

        q.append(ID); q.append(" INTEGER PRIMARY KEY AUTOINCREMENT"); q.append(" , ");
        q.append(SITE_ID); q.append(" INTEGER"); q.append(" , ");
        q.append(SITE_NAME); q.append(" TEXT"); q.append(" , ");
        q.append(HOLE_NAME); q.append(" TEXT");

        q.append(" , ");
        // bottom_depth, top_depth and interval are FLOAT, so SQLite stores them with REAL
        // affinity.
        q.append(BOTTOM_DEPTH); q.append(" FLOAT"); q.append(" , ");
        q.append(TOP_DEPTH); q.append(" FLOAT"); q.append(" , ");
        q.append(INTERVAL); q.append(" FLOAT"); q.append(" , ");
        q.append(UNITS); q.append(" TEXT");

        q.append(" , ");
        q.append(DESCRIPTION); q.append(" TEXT"); q.append(" , ");
        q.append(DIRECTION); q.append(" TEXT"); q.append(" , ");
        q.append(MEMO); q.append(" TEXT"); q.append(" , ");
        q.append(IMPORTED); q.append(" INTEGER");

        q.append(" );");

        return q.toString();
    }
}
