/*
 * Message carrying the list of dial search results. The constructor and setter store the caller's
 * list reference rather than a copy, so later changes to that list show through getSearchContacts.
 */
package com.miveza.ccasst.event;

import com.miveza.ccasst.data.model.DialLikeSearchResult;

import java.util.List;

/**
 * 搜索电话薄之后给页面发通知
 */
public class SearchContactEvent {
    private List<DialLikeSearchResult> searchContacts;

    public SearchContactEvent(List<DialLikeSearchResult> searchContacts) {
        this.searchContacts = searchContacts;
    }

    public List<DialLikeSearchResult> getSearchContacts() {
        return searchContacts;
    }

    public void setSearchContacts(List<DialLikeSearchResult> searchContacts) {
        this.searchContacts = searchContacts;
    }
}
