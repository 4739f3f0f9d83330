/*
 * Delivers the result string when uploading project data succeeds.
 */
package com.cytenor.anterroom.contacts.Listener;

//上传项目数据
public interface OnCommitProjectListener extends BaseListener {
    void commitProjectSuccess(String result);
}
