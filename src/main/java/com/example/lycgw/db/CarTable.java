/*
 * Shared constants for the duibicar comparison table: column names, drop and create statements,
 * and the 0-based cursor position of each column, which follows the column order in
 * SQL_TABLE_CREATE.
 */
package com.example.lycgw.db;

public interface CarTable{
    String CARDID = "cardid";
    String CHECKED="checked";
    String CARDNAME="cardname";
    String ID="_id";
    String TABLE_NAME = "duibicar";
    
    String SQL_TABLE_DROP = String.format("DROP TABLE IF EXISTS %s;",
    		TABLE_NAME);

    String SQL_TABLE_CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
            + ID + " INTEGER PRIMARY KEY," 
            + CARDID + " TEXT," 
            + CARDNAME+ " TEXT," 
            + CHECKED  + " INTEGER" + ");"; 
    // Index
    int INDEX_ID = 0;
    int INDEX_CARDID = 1;
    int INDEX_CARDNAME = 2;
    int INDEX_CHECKED = 3;
}
