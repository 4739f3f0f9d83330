/*
 * Declares two asynchronous blackboard requests, each answering through a listener. One fetches
 * the entry list, taking a method name, date mark and sort conditions. The other fetches the
 * creators for a project and blackboard kind.
 */
package com.cytenor.anterroom.firstpage.model;

import com.cytenor.anterroom.firstpage.listener.OnGetBlackBoardListener;
import com.cytenor.anterroom.firstpage.listener.OnGetCreatePersonsListener;

import org.json.JSONObject;

public interface ProjectBlackboardModel {

    void getProjectBlackboardList(String userId,String token,String method,int dateMark,JSONObject sortConditions,OnGetBlackBoardListener listener);

    void getCreatePersonOfProjectBlackborad(String userId,String token, String projectId,int blackboradKind,OnGetCreatePersonsListener listener);
}
