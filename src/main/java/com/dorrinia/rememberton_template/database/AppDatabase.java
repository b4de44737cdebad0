/*
 * Room database base whose two abstract accessors hand out the event and contact DAOs.
 */
package com.dorrinia.rememberton_template.database;

import androidx.room.RoomDatabase;

public abstract class AppDatabase extends RoomDatabase {
    public abstract EntityTypeEventDAO entityTypeEventDAO();
    public abstract EntityContactDAO entityContactDAO();

}
