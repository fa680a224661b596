/*
 * Holds the tbl_scale table name and column names, and builds its CREATE TABLE statement.
 * ScaleEncoder writes rows under these names, each row holding a minimum and a maximum for A and
 * B, per site and hole.
 */
package com.calledor.ace.common.dao.scheme;

public class ScaleSchema {
    public static final String TABLE = "tbl_scale";

    public static final String ID = "_id";
    public static final String SITE_ID = "site_id";
    public static final String HOLE_ID = "hole_id";

    public static final String MIN_A = "min_A";
    public static final String MAX_A = "max_A";
    public static final String MIN_B = "min_B";
    public static final String MAX_B = "max_B";

    public static final String DIRECTION = "direction";

    /**
     * Yields "CREATE TABLE tbl_scale ( _id INTEGER PRIMARY KEY AUTOINCREMENT , site_id INTEGER ,
     * hole_id INTEGER , min_A FLOAT , max_A FLOAT , min_B FLOAT , max_B FLOAT , direction TEXT
     * );".
     */
    public static String creatTableQuery() {
        StringBuilder q = new StringBuilder();
        q.append("CREATE TABLE ");
        q.append(TABLE);
        q.append(" ( ");
        q.append(ID); q.append(" INTEGER PRIMARY KEY AUTOINCREMENT"); q.append(" , ");
        q.append(SITE_ID); q.append(" INTEGER"); q.append(" , ");
        q.append(HOLE_ID); q.append(" INTEGER");

        q.append(" , ");
        q.append(MIN_A); q.append(" FLOAT"); q.append(" , ");
        q.append(MAX_A); q.append(" FLOAT"); q.append(" , ");
        q.append(MIN_B); q.append(" FLOAT"); q.append(" , ");
        q.append(MAX_B); q.append(" FLOAT"); q.append(" , ");
        q.append(DIRECTION); q.append(" TEXT");

        q.append(" );");

        return q.toString();
    }
}
