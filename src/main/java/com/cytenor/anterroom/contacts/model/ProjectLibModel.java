/*
 * Declares committing a project under a company with a remark and reporting the outcome through an
 * OnCommitProjectListener.
 */
package com.cytenor.anterroom.contacts.model;

import com.cytenor.anterroom.contacts.Listener.OnCommitProjectListener;

public interface ProjectLibModel
{
    void commitProject(String token, String UserId, String CompanyId, String ProjectId, String remark, OnCommitProjectListener listener);
}
