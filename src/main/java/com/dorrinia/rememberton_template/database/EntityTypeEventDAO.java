/*
 * Declares the Room queries for EntityTypeEvent rows: single and bulk inserts, update, delete by
 * entity or by uid, lookup by uid, and reads sorted by eventTime or date and filtered by a time
 * threshold, a date range within a year, a year, or an init value. Room generates the
 * implementation, and each call runs on the caller's thread.
 */
package com.dorrinia.rememberton_template.database;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.Date;
import java.util.List;

@Dao
public interface EntityTypeEventDAO {

    @Insert
    void insertEvent(EntityTypeEvent entityTypeEvent);

    @Query("select * from EntityTypeEvent order by  eventTime ASC")
    List<EntityTypeEvent> getAllASC();

    @Query("select * from EntityTypeEvent order by  eventTime DESC")
    List<EntityTypeEvent> getAllDESC();

    /**
     * The comparison is strict, so a row whose eventTime equals smallDate is left out.
     */
    @Query("select * from EntityTypeEvent where eventTime >:smallDate order by  eventTime DESC")
    List<EntityTypeEvent> getGreaterThenDESC(Date smallDate);

    @Query("select * from EntityTypeEvent where eventTime >:smallDate order by  eventTime ASC")
    List<EntityTypeEvent> getGreaterThenASC(Date smallDate);

    /**
     * SQL BETWEEN includes both ends and matches nothing when the first bound is the larger one,
     * so bigDate has to carry the lower value and smallDate the upper.
     */
    @Query("select * from EntityTypeEvent where date BETWEEN :bigDate and :smallDate and year =:year order by  date DESC")
    List<EntityTypeEvent> getWholeDay(int bigDate, int smallDate, int year);

    @Query("select * from EntityTypeEvent where year =:bigDate order by  date DESC")
    List<EntityTypeEvent> getWholeYear(int bigDate);

    @Query("select * from EntityTypeEvent where init =:bigDate order by  eventTime DESC")
    List<EntityTypeEvent> getWholeAlarmDay(String bigDate);

    @Insert
    void insertAll(EntityTypeEvent... entityTypeEvent);

    @Delete()
    void delete(EntityTypeEvent entityTypeEvent);

    @Query("DELETE FROM EntityTypeEvent WHERE uid = :id")
    void deleteEvent(int id);

    /**
     * Room returns null here when no row has that uid.
     */
    @Query("select * from EntityTypeEvent where uid =:uid")
    EntityTypeEvent findByID(int uid);


    @Update
    void update(EntityTypeEvent entityTypeEvent);

}
