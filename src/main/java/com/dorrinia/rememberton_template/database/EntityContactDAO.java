/*
 * Declares the reads and writes performed on stored contacts, keyed by an integer uid;
 * EntityContactDAO_Impl carries them out over Room.
 */
package com.dorrinia.rememberton_template.database;

import java.util.List;

public interface EntityContactDAO {

    void insertContact(EntityContact appContact);

    void insertAll(EntityContact...appContacts);

    void deleteContact(EntityContact appContact);

    void updateContact(EntityContact appContact);

    void deleteContacts(int uid);

    List<EntityContact> getAll();

    EntityContact findByID(int contactId);

    int countContacts();

}
