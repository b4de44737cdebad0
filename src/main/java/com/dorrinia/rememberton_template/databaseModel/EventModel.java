/*
 * Wraps the event DAO for the screens: each public call starts a fresh AsyncTask that reaches the
 * DAO through ApplicationClass.appDatabase on a background thread, and its onPostExecute hands the
 * result to the one registered listener on the main thread. ReadEvent loads one event by uid,
 * ReadEvents loads a day, a year or all events, and WriteEvent saves, updates or deletes the event
 * held in entityTypeEvent. The listener must be set before any task finishes. setDateDay must come
 * before findEvents, which passes the stored day at call time.
 */
package com.dorrinia.rememberton_template.databaseModel;

import android.os.AsyncTask;

import com.dorrinia.rememberton_template.ApplicationClass;
import com.dorrinia.rememberton_template.database.EntityTypeEvent;
import com.dorrinia.rememberton_template.database.EntityTypeEventDAO;

import java.util.List;

/**
 * Runs event DAO calls on AsyncTask background threads and reports to the listener on the main
 * thread. A null list or event means the read failed; saveDone tells whether a save, update or
 * delete went through.
 */
public class EventModel {

    /**
     * Kinds for ReadEvents; ALL_ASC is also its default branch, so any kind other than DAY, YEAR
     * or ALL_DESC reads ascending.
     */
    private static final int DAY = 0;
    private static final int YEAR = 1;
    private static final int ALL_ASC = 2;
    private static final int ALL_DESC = 3;

    /**
     * Action codes for WriteEvent; any code other than SAVE or UPDATE deletes, so a new code needs
     * its own branch there.
     */
    private static final int SAVE = 0;
    private static final int UPDATE = 1;
    private static final int DELETE = 2;

    private EventModelListeners eventModelListeners;
    /**
     * Save, update and delete act on this event: the one from setEntityTypeEvent or the last one
     * readEvent found.
     */
    private EntityTypeEvent entityTypeEvent = new EntityTypeEvent();
    /**
     * Set only by setDateDay and read only by findEvents; all 0 until set.
     */
    private int day, month, year;

    public interface EventModelListeners {
        void readAllDayEvents(List<EntityTypeEvent> entityTypeEventList);
        void readOneDone(EntityTypeEvent entityTypeEvent);
        void saveDone(boolean saveState);
        void readAllEventsDone(List<EntityTypeEvent> entityTypeEventList);
    }

    public void setEventModelListeners(EventModelListeners listener) {
        this.eventModelListeners = listener;
    }

    public void setEntityTypeEvent(EntityTypeEvent entityTypeEvent) {
        this.entityTypeEvent = entityTypeEvent;
    }

    /**
     * Month is zero-based and year is full, as the event rows store them.
     */
    public void setDateDay(int day, int month, int year) {
        this.day = day;
        this.month = month;
        this.year = year;
    }

    public void readEvent(int uid) {
        new ReadEvent().execute(uid);
    }

    public void saveEvent() {
        new WriteEvent().execute(SAVE);
    }

    public void updateEvent() {
        new WriteEvent().execute(UPDATE);
    }

    public void deleteEvent() {
        new WriteEvent().execute(DELETE);
    }

    /**
     * Reads the events of the day given to setDateDay; the result goes to readAllDayEvents.
     */
    public void findEvents() {
        // The three values travel as varargs in the order day, month, year, matching args[0] to
        // args[2] in ReadEvents.
        new ReadEvents(DAY).execute(day, month, year);
    }

    public void findWholeYear(int year) {
        new ReadEvents(YEAR).execute(year);
    }

    /**
     * Sort 0 (the default of ListCalendarActivity's "SortDate") lists by date ascending, 1
     * descending.
     */
    public void readAllEvents(int sort) {
        // Any sort other than 1, including 0 or unexpected values, lists ascending.
        new ReadEvents(sort == 1 ? ALL_DESC : ALL_ASC).execute();
    }


    private class ReadEvent extends AsyncTask<Integer, Void, EntityTypeEvent> {

        @Override
        protected EntityTypeEvent doInBackground(Integer... uid) {
            try {
                // uid[0] is the single id passed by readEvent; a thrown exception becomes null,
                // which the listener sees as a failed read.
                return ApplicationClass.appDatabase.entityTypeEventDAO().findByID(uid[0]);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(EntityTypeEvent result) {
            super.onPostExecute(result);
            // A null result keeps the previous entityTypeEvent, so a later save, update or delete
            // still acts on the old event.
            if (result != null) {
                entityTypeEvent = result;
            }
            eventModelListeners.readOneDone(result);
        }
    }


    private class WriteEvent extends AsyncTask<Integer, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Integer... action) {
            try {
                EntityTypeEventDAO dao = ApplicationClass.appDatabase.entityTypeEventDAO();
                // entityTypeEvent is read here, on the background thread when the task runs, not
                // when saveEvent was called.
                if (action[0] == SAVE) {
                    dao.insertEvent(entityTypeEvent);
                } else if (action[0] == UPDATE) {
                    dao.update(entityTypeEvent);
                } else {
                    dao.delete(entityTypeEvent);
                }
                // true only tells that the DAO call returned without throwing.
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean done) {
            super.onPostExecute(done);
            eventModelListeners.saveDone(done);
        }
    }


    private class ReadEvents extends AsyncTask<Integer, Void, List<EntityTypeEvent>> {

        private final int kind;

        ReadEvents(int kind) {
            this.kind = kind;
        }

        @Override
        protected List<EntityTypeEvent> doInBackground(Integer... args) {
            try {
                EntityTypeEventDAO dao = ApplicationClass.appDatabase.entityTypeEventDAO();
                switch (kind) {
                    case DAY:
                        return dao.getWholeDay(args[0], args[1], args[2]);
                    case YEAR:
                        return dao.getWholeYear(args[0]);
                    case ALL_DESC:
                        return dao.getAllDESC();
                    default:
                        return dao.getAllASC();
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<EntityTypeEvent> result) {
            super.onPostExecute(result);
            // Only the day query goes to readAllDayEvents; year and all-event lists share
            // readAllEventsDone, so the listener cannot tell them apart by callback.
            if (kind == DAY) {
                eventModelListeners.readAllDayEvents(result);
            } else {
                eventModelListeners.readAllEventsDone(result);
            }
        }
    }
}
