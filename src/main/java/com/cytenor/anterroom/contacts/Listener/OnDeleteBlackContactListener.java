/*
 * Hook for deleting a blacklist contact, carrying no data.
 */
package com.cytenor.anterroom.contacts.Listener;

//删除黑名单联系人Listener
public interface OnDeleteBlackContactListener extends BaseListener {
    void onDeletBlackContactListener();
}
