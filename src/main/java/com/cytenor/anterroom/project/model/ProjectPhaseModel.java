/*
 * Declares one operation that sends a token, a user id and a JSON body and reports back through an
 * OnListener.
 */
package com.cytenor.anterroom.project.model;

import com.cytenor.anterroom.common.listener.OnListener;

import org.json.JSONObject;

public interface ProjectPhaseModel {
    void modifyProjectPhase(String token, String userId, JSONObject body, OnListener lisntener);
}
