/*
 * Supplies the database file name and schema version that DBHelper reads when it is constructed.
 */
package com.galrator.library;

public class DBParams {
    public static final int DB_VERSION = 23;
    public static String dbName = "im";

    public static String getDbName() {
        // With the default "im" this returns "im_data.db".
        return new StringBuffer().append(dbName)
                .append("_data").append(".db")
                .toString().trim();
    }

    public static void setDbName(String dbName) {
        DBParams.dbName = dbName;
    }
}
