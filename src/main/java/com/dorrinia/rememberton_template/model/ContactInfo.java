/*
 * Holds one contact's name, phone numbers, id and photo Uri as plain mutable fields behind getters
 * and setters, with the constructor giving each a non-null start value.
 */
package com.dorrinia.rememberton_template.model;

import android.net.Uri;

import java.util.ArrayList;

public class ContactInfo {

    private String nameContact;
    private ArrayList<String> numberContact;
    private String contactID;
    private Uri photoPath ;


    public ContactInfo() {
        nameContact = "";
        numberContact = new ArrayList<>();
        // The id starts as the string "-1", not null, so it can be read before any id is set.
        contactID = "-1";
        photoPath = Uri.parse("");
    }



    public String getContactID() {
        return contactID;
    }

    public void setContactID(String contactID) {
        this.contactID = contactID;
    }

    public String getNameContact() {
        return nameContact;
    }

    public void setNameContact(String nameContact) {
        this.nameContact = nameContact;
    }

    /**
     * Returns the stored list itself, so a caller's changes to it show in this object.
     */
    public ArrayList<String> getNumberContact() {
        return numberContact;
    }

    public void setNumberContact(ArrayList<String> numberContact) {
        this.numberContact = numberContact;
    }


    public Uri getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(Uri photoPath) {
        this.photoPath = photoPath;
    }
}
