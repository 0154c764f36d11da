/*
 * Message carrying a contact list fixed at construction; getSearchContact hands back the same list
 * object, not a copy.
 */
package com.miveza.ccasst.event;

import com.miveza.ccasst.data.model.Contact;

import java.util.List;

public class SearchPersonEvent {

    private List<Contact> searchContact;

    public SearchPersonEvent(List<Contact> searchContact) {
        this.searchContact = searchContact;
    }

    public List<Contact> getSearchContact() {
        return searchContact;
    }
}
