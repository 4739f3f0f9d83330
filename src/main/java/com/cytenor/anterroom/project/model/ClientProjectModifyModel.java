/*
 * Contract for saving edits: one call updates a company's customer record, the other a project's
 * supply data, each sending a JSONObject row and reporting through its own listener.
 */
package com.cytenor.anterroom.project.model;

import com.cytenor.anterroom.project.listener.UpdateCustomerListener;
import com.cytenor.anterroom.project.listener.UpdateProjectSupplyListener;

import org.json.JSONObject;

/**
 * 修改
 */
public interface ClientProjectModifyModel {
    void updateCustomer(String token, String userId,String companyId, JSONObject row, UpdateCustomerListener updateCustomerListener);

    void updateProjectSupply(String token, String userId, String projectId, JSONObject row, UpdateProjectSupplyListener updateProjectSupplyListener);
}
