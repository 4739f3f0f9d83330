/*
 * Contract for setting project authority for one source, named by sourceType and sourceId, with
 * the entities carried in a JSONObject.
 */
package com.cytenor.anterroom.project.model;

import com.cytenor.anterroom.project.listener.ProjectAuthorityListener;

import org.json.JSONObject;

public interface ProjectAuthorityModel {

   void setAuthority(String token,String userId,String projectId,int sourceType,String sourceId ,JSONObject entitiesRow,ProjectAuthorityListener projectAuthorityListener);
}
