/*
 * Holds the tbl_current table name and column names, and builds the SQL that creates the table;
 * CurrentEncoder uses these names as its keys.
 */
package com.calledor.ace.common.dao.scheme;

public class CurrentSchema {
    public static final String TABLE = "tbl_current";

    public static final String ID = "_id";
    public static final String SITE_ID = "site_id";
    public static final String HOLE_ID = "hole_id";
    public static final String DIRECTION = "direction";
    public static final String DATE = "date";

    /**
     * Yields "CREATE TABLE tbl_current ( _id INTEGER PRIMARY KEY AUTOINCREMENT , site_id INTEGER ,
     * hole_id INTEGER , direction TEXT , date TEXT );". The statement has no IF NOT EXISTS, so
     * SQLite rejects it when the table already exists.
     */
    public static String creatTableQuery() {
        StringBuilder q = new StringBuilder();
        q.append("CREATE TABLE ");
        q.append(TABLE);
        q.append(" ( ");
        q.append(ID); q.append(" INTEGER PRIMARY KEY AUTOINCREMENT"); q.append(" , ");
        q.append(SITE_ID); q.append(" INTEGER"); q.append(" , ");
        q.append(HOLE_ID); q.append(" INTEGER"); q.append(" , ");
        q.append(DIRECTION); q.append(" TEXT"); q.append(" , ");
        q.append(DATE); q.append(" TEXT");

        q.append(" );");

        return q.toString();
    }
}
