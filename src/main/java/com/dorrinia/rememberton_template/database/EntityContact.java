/*
 * Plain holder for a contact, with one field per column of AppContact as AppDatabase_Impl creates
 * it; its getters and setters only copy values, with no checks or defaults.
 */
package com.dorrinia.rememberton_template.database;

/**
 * One row of table AppContact. The columns carry the field names.
 */
public class EntityContact {

    /**
     * Maps to the AUTOINCREMENT primary key uid; as a primitive int it is 0 until set.
     */
    private int uid;
    /**
     * Each text field below may hold null, since every AppContact column except uid is nullable.
     */
    private String contactName;
    private String contactPhotoPath;
    private String contactPhone1;
    private String contactPhone2;
    private String contactAddress;
    private String contactEmail;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactPhotoPath() {
        return contactPhotoPath;
    }

    public void setContactPhotoPath(String contactPhotoPath) {
        this.contactPhotoPath = contactPhotoPath;
    }

    public String getContactPhone1() {
        return contactPhone1;
    }

    public void setContactPhone1(String contactPhone1) {
        this.contactPhone1 = contactPhone1;
    }

    public String getContactPhone2() {
        return contactPhone2;
    }

    public void setContactPhone2(String contactPhone2) {
        this.contactPhone2 = contactPhone2;
    }

    public String getContactAddress() {
        return contactAddress;
    }

    public void setContactAddress(String contactAddress) {
        this.contactAddress = contactAddress;
    }

    public String getContactEmail() {
        return contactEmail;
    }

    public void setContactEmail(String contactEmail) {
        this.contactEmail = contactEmail;
    }
}
