/*
 * Holds the name, columns and CREATE TABLE statement of a table whose rows have an
 * auto-incremented _id and one text column; the statement fails if the table already exists.
 */
package com.calledor.ace.common.dao.scheme;

import android.provider.BaseColumns;

/**
 * 사용자 계정 스키마 정보
 */
public class UserSchema {

    public static final String TABLE = "tbl_user";

    public static final String ID = BaseColumns._ID;
    public static final String USER = "user";

    /**
     * 테이블을 생성하는 쿼리스트링 반환
     */
    public static String creatTableQuery() {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ").append(TABLE).append(" ( ")
                .append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT")
                .append(" , ")
                .append(USER).append(" TEXT")
                .append(" );");
        return sb.toString();
    }


}
