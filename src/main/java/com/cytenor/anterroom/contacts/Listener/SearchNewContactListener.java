/*
 * Callbacks named for the stages of a new-contact search. The result list is a raw ArrayList, so
 * its element type is not declared.
 */
package com.cytenor.anterroom.contacts.Listener;

import com.cytenor.anterroom.common.listener.OnListener;

import java.util.ArrayList;

public interface SearchNewContactListener extends OnListener {
    void onSearchStart();
    void onSearchSuccess(ArrayList arrayList);
    void onSearchFinish();
}
