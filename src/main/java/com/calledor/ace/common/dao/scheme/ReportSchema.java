/*
 * Holds the tbl_report table name and column names, and builds its CREATE TABLE statement;
 * ReportEncoder writes rows under these names. Each row ties one depth of one hole and date to
 * deviation, increment, relative cumulation and absolute cumulation values, each for A and B, plus
 * a direction.
 */
package com.calledor.ace.common.dao.scheme;

public class ReportSchema {
    public static final String TABLE = "tbl_report";

    public static final String ID = "_id";
    public static final String SITE_ID = "site_id";
    public static final String HOLE_ID = "hole_id";
    public static final String DATE = "date";
    public static final String DEPTH = "depth";

    public static final String DEVIATION_A = "deviation_A";
    public static final String DEVIATION_B = "deviation_B";
    public static final String INCREMENT_A= "increment_A";
    public static final String INCREMENT_B = "increment_B";

    public static final String CUMULATION_RELATIVE_A = "cumulation_relative_A";
    public static final String CUMULATION_RELATIVE_B = "cumulation_relative_B";
    public static final String CUMULATION_ABSOLUTE_A = "cumulation_absolute_A";
    public static final String CUMULATION_ABSOLUTE_B = "cumulation_absolute_B";

    public static final String DIRECTION = "direction";

    /**
     * Columns come out in the order site, hole, date, depth, then the A/B pairs and direction,
     * each but the last followed by " , ". The statement has no IF NOT EXISTS, so SQLite rejects
     * it when the table already exists.
     */
    public static String creatTableQuery() {
        StringBuilder q = new StringBuilder();
        q.append("CREATE TABLE ");
        q.append(TABLE);
        q.append(" ( ");
        q.append(ID); q.append(" INTEGER PRIMARY KEY AUTOINCREMENT"); q.append(" , ");
        q.append(SITE_ID); q.append(" INTEGER"); q.append(" , ");
        q.append(HOLE_ID); q.append(" INTEGER"); q.append(" , ");
        q.append(DATE); q.append(" TEXT"); q.append(" , ");
        q.append(DEPTH); q.append(" FLOAT");

        q.append(" , ");
        // The eight A/B value columns are FLOAT, so SQLite stores them with REAL affinity. Column
        // names are case-insensitive in SQLite, so deviation_A and deviation_a would clash.
        q.append(DEVIATION_A); q.append(" FLOAT"); q.append(" , ");
        q.append(DEVIATION_B); q.append(" FLOAT"); q.append(" , ");
        q.append(INCREMENT_A); q.append(" FLOAT"); q.append(" , ");
        q.append(INCREMENT_B); q.append(" FLOAT");

        q.append(" , ");
        q.append(CUMULATION_RELATIVE_A); q.append(" FLOAT"); q.append(" , ");
        q.append(CUMULATION_RELATIVE_B); q.append(" FLOAT"); q.append(" , ");
        q.append(CUMULATION_ABSOLUTE_A); q.append(" FLOAT"); q.append(" , ");
        q.append(CUMULATION_ABSOLUTE_B); q.append(" FLOAT");

        q.append(" , ");
        q.append(DIRECTION); q.append(" FLOAT");

        q.append(" );");

        return q.toString();
    }
}
