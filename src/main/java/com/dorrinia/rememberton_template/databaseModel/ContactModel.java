/*
 * Runs contact database reads and writes in AsyncTasks and reports reads back on the main thread
 * to one listener. Callers set the listener; before saving, updating or deleting they set the
 * contact with setEntityContact, and readOneContact stores the uid first. Each task reads the
 * shared entityContact, uid and entityContactList fields when it runs, so a later call made before
 * an earlier task runs can change what that task uses. Reads deliver their result, or null on any
 * exception; writes report nothing.
 */
package com.dorrinia.rememberton_template.databaseModel;

import android.os.AsyncTask;

import com.dorrinia.rememberton_template.ApplicationClass;
import com.dorrinia.rememberton_template.database.EntityContact;

import java.util.ArrayList;
import java.util.List;

public class ContactModel {

    /**
     * Each read's onPostExecute calls this without a null check, so it must be set before readAll
     * or readOneContact finishes.
     */
    private ContactModelListeners contactModelListeners;
    private List<EntityContact> entityContactList = new ArrayList<>();
    /**
     * Source for save, update and delete, and replaced by every readOneContact.
     */
    private EntityContact entityContact = new EntityContact();
    private int uid = 0 ;

    public interface ContactModelListeners{
        void readAllDone(List<EntityContact> entityContactList);
        void readDone(EntityContact entityContact);
    }

    public void setContactModelListeners(ContactModelListeners listener) {
        this.contactModelListeners = listener;
    }

    public void setEntityContact(EntityContact entityContact) {
        this.entityContact = entityContact;
    }

    public void readAll(){
        new ReadAllContact().execute();
    }

    /**
     * The uid travels through the field because the task takes no parameters.
     */
    public void readOneContact(int uid){
        this.uid = uid;
        new ReadContact().execute();
    }

    public void saveContact(){
        new SaveContact().execute();
    }
    public void updateContact(){
        new UpdateContact().execute();
    }
    public void deleteContact(){
        new DeleteContact().execute();
    }




    /**
     * doInBackground returns 1 on success and 99 on any exception; onPostExecute turns 1 into the
     * loaded list and anything else into null for readAllDone.
     */
    private class ReadAllContact extends AsyncTask<Void, Void, Integer> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            try {
                // If the DAO call throws, the field keeps this empty list while the listener is
                // given null.
                entityContactList = new ArrayList<>();
                entityContactList = ApplicationClass.appDatabase.entityContactDAO().getAll();
                return 1;
            } catch (Exception e) {
                e.printStackTrace();
                return 99;
            }
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result == 1){
                contactModelListeners.readAllDone(entityContactList);
            }else {
                contactModelListeners.readAllDone(null);
            }
        }
    }



    private class ReadContact extends AsyncTask<Void, Void, Integer> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            try {
                entityContact = new EntityContact();
                // If findByID throws, the field keeps the empty contact from the line above while
                // readDone receives null.
                entityContact = ApplicationClass.appDatabase.entityContactDAO().findByID(uid);
                return 1;
            } catch (Exception e) {
                e.printStackTrace();
                return 99;
            }
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result == 1){
                contactModelListeners.readDone(entityContact);
            }else {
                contactModelListeners.readDone(null);
            }
        }
    }





    /**
     * Inserts whatever entityContact holds when the task runs; the 1 or 99 result is not passed
     * on, so the caller gets no notice.
     */
    private class SaveContact extends AsyncTask<Void, Void, Integer> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            try {
                ApplicationClass.appDatabase.entityContactDAO().insertContact(entityContact);
                return 1;
            } catch (Exception e) {
                e.printStackTrace();
                return 99;
            }
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

        }
    }




    /**
     * Same pattern as SaveContact, writing through the DAO's updateContact.
     */
    private class UpdateContact extends AsyncTask<Void, Void, Integer> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            try {
                ApplicationClass.appDatabase.entityContactDAO().updateContact(entityContact);
                return 1;
            } catch (Exception e) {
                e.printStackTrace();
                return 99;
            }
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

        }
    }




    /**
     * Same pattern, removing through the DAO's deleteContact; errors are only printed.
     */
    private class DeleteContact extends AsyncTask<Void, Void, Integer> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            try {
                ApplicationClass.appDatabase.entityContactDAO().deleteContact(entityContact);
                return 1;
            } catch (Exception e) {
                e.printStackTrace();
                return 99;
            }
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

        }
    }

}
