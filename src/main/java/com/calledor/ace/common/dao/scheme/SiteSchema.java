/*
 * Holds the tbl_site table name and column names, and builds its CREATE TABLE statement;
 * SiteEncoder writes rows under these names.
 */
package com.calledor.ace.common.dao.scheme;

public class SiteSchema {
    public static final String TABLE = "tbl_site";

    public static final String ID = "_id";
    public static final String SITE_NAME = "site_name";
    public static final String DIRECTION = "direction";

    /**
     * Yields "CREATE TABLE tbl_site ( _id INTEGER PRIMARY KEY AUTOINCREMENT , site_name TEXT ,
     * direction TEXT );".
     */
    public static String creatTableQuery() {
        StringBuilder q = new StringBuilder();
        q.append("CREATE TABLE ");
        q.append(TABLE);
        q.append(" ( ");
        q.append(ID); q.append(" INTEGER PRIMARY KEY AUTOINCREMENT"); q.append(" , ");
        q.append(SITE_NAME); q.append(" TEXT"); q.append(" , ");
        q.append(DIRECTION); q.append(" TEXT");

        q.append(" );");

        return q.toString();
    }
}
