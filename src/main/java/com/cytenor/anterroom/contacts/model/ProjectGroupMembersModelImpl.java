/*
 * Removes members from a project group and sends member edits through RProjectGroupService,
 * passing start, error and finish to the caller's listener. Removal builds a Rows array of member
 * Ids. On success it drops the same members from the in-memory SubProjectInfo and notifies the
 * listener. When GlobalData enables local caching, it then rewrites the cached member rows for
 * that group from the remaining list.
 */
package com.cytenor.anterroom.contacts.model;

import android.util.Log;

import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.service.RProjectGroupService;
import com.cytenor.anterroom.contacts.Listener.OnModifyMemberListener;
import com.cytenor.anterroom.contacts.Listener.OnRemoveProjectGroupMembersListener;
import com.cytenor.anterroom.rcommon.RDBAccessService;
import com.cytenor.anterroom.rcommon.RServiceCallback;
import com.cytenor.anterroom.rcommon.db.model.DbMemberModel;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProjectGroupMembersModelImpl implements ProjectGroupMembersModel
{
    public static final String TAG=ProjectGroupMembersModelImpl.class.getSimpleName();
    /**
     * Only the Id of each MemberInfo is sent. An empty list still sends a request with an empty
     * Rows array.
     */
    @Override
    public void RemoveProjectGroupMembers(String token, String UserId, final SubProjectInfo subProjectInfo, final ArrayList<MemberInfo> dMemberInfos, final OnRemoveProjectGroupMembersListener listener)
    {
        try
        {
            JSONObject entities = new JSONObject();
            JSONArray Row = new JSONArray();

            for (int i = 0; i < dMemberInfos.size(); i++) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("Id", dMemberInfos.get(i).getId());
                Row.put(jsonObject);
            }
            entities.put("Rows", Row);
            RProjectGroupService.getInstance().removeProjectGroupMembers(token, UserId, entities, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    listener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMthod, String result) throws JSONException, UnsupportedEncodingException {
                    // removeAll matches by MemberInfo.equals, so a member leaves the group only if
                    // a passed object compares equal to one held in members.
                    subProjectInfo.members.removeAll(dMemberInfos);
                    listener.RemoveSuccess(subProjectInfo, dMemberInfos);
                    // The listener hears of success before the cache is touched. The cache is
                    // replaced rather than patched: all cached members of the group are deleted,
                    // then the whole remaining list is inserted, with the listener handed to the
                    // insert.
                    if (GlobalData.getInstace().isSupportLocalCache) {
                        RDBAccessService.getInstance().getMemberInsideDao().deleteByProjectGroupId(subProjectInfo.getId());
                        DbMemberModel dbMemberModel = new DbMemberModel();
                        dbMemberModel.insertAllInfos((List) subProjectInfo.members, listener);
                    }
                }

                @Override
                public void onServiceError(String serviceMthod, int errCode, String errInfo) {
                    listener.onError(errInfo);
                }

                @Override
                public void onFinish() {
                    listener.onFinish();
                }
            });
        } catch (UnsupportedEncodingException e) {
            // Exceptions raised while building the body or issuing the request are only printed
            // here, and the listener gets no onError for them.
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The row is sent as given. The response body is only logged, and the listener gets onSuccess
     * with no data.
     */
    @Override
    public void modifyProjectGroupMember(String token, String UserId, JSONObject row, final OnModifyMemberListener listener) {
        try {
            RProjectGroupService.getInstance().modifyProjectGroupMember(token, UserId, row, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    listener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMthod, String result) throws JSONException, UnsupportedEncodingException {
                    Log.e(TAG, "onServiceSuccess: 后台方法："+serviceMthod+"----"+result);
                    listener.onSuccess();
                }

                @Override
                public void onServiceError(String serviceMthod, int errCode, String errInfo) {
                    listener.onError(errInfo);
                }

                @Override
                public void onFinish() {
                    listener.onFinish();
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
