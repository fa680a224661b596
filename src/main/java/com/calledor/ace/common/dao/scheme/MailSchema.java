/*
 * Holds the tbl_mail table name and its two column names, and builds the CREATE TABLE statement
 * that MailEncoder's keys must match.
 */
package com.calledor.ace.common.dao.scheme;

public class MailSchema {
    public static final String TABLE = "tbl_mail";

    public static final String ID = "_id";
    public static final String MAIL_ADDRESS = "mail_address";

    /**
     * Yields "CREATE TABLE tbl_mail ( _id INTEGER PRIMARY KEY AUTOINCREMENT , mail_address TEXT
     * );".
     */
    public static String creatTableQuery() {
        StringBuilder q = new StringBuilder();
        q.append("CREATE TABLE ");
        q.append(TABLE);
        q.append(" ( ");
        q.append(ID);
        q.append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        q.append(" , ");
        q.append(MAIL_ADDRESS);
        q.append(" TEXT");

        q.append(" );");

        return q.toString();
    }
}
