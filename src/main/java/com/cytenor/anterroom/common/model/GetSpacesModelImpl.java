/*
 * Fetches space lists and member lists from remote services and keeps them in the GlobalData
 * singleton. getSpaces fills myspaceInfos and getUserAttentionSpaces fills spaceInfos. Each parses
 * the JSON reply with Gson, replaces the contents of its global list, fires the group-change
 * listener, then calls getSpaceMembers for every entry, and saves the list to a local database
 * when isSupportLocalCache is set. getSpaceMembers refills the given SpaceInfo's members list in
 * place, so the objects held in the global lists gain their members. All three report through the
 * OnListener the caller passed in, which is also handed on to the database models.
 */
package com.cytenor.anterroom.common.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.SpaceInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.global.GlobalHelper;
import com.cytenor.anterroom.common.listener.OnListener;
import com.cytenor.anterroom.common.service.RSpaceAttentionMemberService;
import com.cytenor.anterroom.common.service.RSpaceMemberService;
import com.cytenor.anterroom.common.service.RSpaceService;
import com.cytenor.anterroom.rcommon.RServiceCallback;
import com.cytenor.anterroom.rcommon.db.model.DbAttentionSpaceModel;
import com.cytenor.anterroom.rcommon.db.model.DbMemberModel;
import com.cytenor.anterroom.rcommon.db.model.DbMySpaceModel;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 获取所有空间信息
 * 1.获取所有空间基本信息
 * 2.获取所有空间成员信息
 * 3.获取用户关注的空间信息
 */

public class GetSpacesModelImpl implements GetSpacesModel {

    /**
     * The listener can be reached several times: onError then onFail on a service error or a
     * thrown exception, onSuccess once after the loop below, and onSuccess again from each
     * getSpaceMembers call when isNetCache is set.
     */
    @Override
    public void getUserAttentionSpaces(final OnListener listener){
         /*
        获取所有关注群信息
        * */
        String conditions="'";
        try {
            // GlobalData's user must already be set, since its token and id are read here before
            // the request is made.
            RSpaceAttentionMemberService.getInstance().getUserAttentionSpaces(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), conditions, new RServiceCallback() {
                @Override
                public void onServiceStart() {

                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    // The anonymous TypeToken subclass keeps the generic element type, so Gson
                    // builds SpaceInfo objects instead of generic maps.
                    Type listType = new TypeToken<ArrayList<SpaceInfo>>(){}.getType();
                    ArrayList<SpaceInfo> spaceInfos = gson.fromJson(result, listType);
                    // Clearing and refilling keeps the same list object, so any code already
                    // holding a reference to spaceInfos sees the new contents.
                    GlobalData.getInstace().spaceInfos.clear();
                    GlobalData.getInstace().spaceInfos.addAll(spaceInfos);
                    // The group-change listener runs before getSpaceMembers is called for any
                    // entry, so members have not been refreshed yet at this point.
                    GlobalHelper.getInstance().executeGroupChangeListener();
                    // One member request per space; with three spaces this makes three
                    // getSpaceMembers calls, each of which can call listener.onSuccess on its own.
                    for (int i = 0; i < GlobalData.getInstace().spaceInfos.size(); i++) {
                        getSpaceMembers(GlobalData.getInstace().spaceInfos.get(i), listener);
                    }
                    listener.onSuccess();
                    // The database copy is written only when local caching is on, and only after
                    // onSuccess has already been delivered above.
                    if (GlobalData.getInstace().isSupportLocalCache){
                        new DbAttentionSpaceModel().insertAllInfos(GlobalData.getInstace().spaceInfos, listener);
                    }
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    // On a service error the global list is left as it was; the listener gets
                    // onError with the service text, then onFail.
                    listener.onError(errorInfo);
                    listener.onFail();
                }

                @Override
                public void onFinish() {

                }
            });
        } catch (JSONException e) {
            // Exceptions thrown directly by the service call get the same onError-then-onFail
            // sequence as a service error.
            listener.onError(e.getMessage());
            listener.onFail();
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            listener.onError(e.getMessage());
            listener.onFail();
            e.printStackTrace();
        }
    }

    /**
     * This method calls neither onSuccess nor onFail itself; success signals come from
     * getSpaceMembers when isNetCache is set, and errors report only onError.
     */
    @Override
    public void getSpaces(final OnListener onListener) {
        /*
        所有空间信息
        * */
        String conditions ="";
        try {
            RSpaceService.getInstance().getMemberSpaces(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), conditions, new RServiceCallback() {
                @Override
                public void onServiceStart() {

                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<SpaceInfo>>(){}.getType();
                    ArrayList<SpaceInfo> spaceInfos = gson.fromJson(result, listType);
                    GlobalData.getInstace().myspaceInfos.clear();
                    GlobalData.getInstace().myspaceInfos.addAll(spaceInfos);
                    GlobalHelper.getInstance().executeGroupChangeListener();
                    for (int i = 0; i < GlobalData.getInstace().myspaceInfos.size(); i++) {
                        // getSpaceMembers queries by getSpaceId, so the id from the reply is
                        // copied into spaceId first; an entry with id 12 is then requested as
                        // space 12. This step must come before the getSpaceMembers call.
                        GlobalData.getInstace().myspaceInfos.get(i).setSpaceId(GlobalData.getInstace().myspaceInfos.get(i).getId());
                        getSpaceMembers(GlobalData.getInstace().myspaceInfos.get(i), onListener);
                    }
                    if (GlobalData.getInstace().isSupportLocalCache){
                        new DbMySpaceModel().insertAllInfos(GlobalData.getInstace().myspaceInfos, onListener);
                    }
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    onListener.onError(errorInfo);
                }

                @Override
                public void onFinish() {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            onListener.onError(e.getMessage());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            onListener.onError(e.getMessage());
        }
    }
    /**
     * Fetches the members of one space and writes them into spaceInfo.members, replacing its
     * contents; the request uses getSpaceId, so callers must have set the space id.
     */
    @Override
    public void getSpaceMembers(final SpaceInfo spaceInfo, final OnListener onListener) {
        try {
            RSpaceMemberService.getInstance().getSpaceMembers(spaceInfo.getSpaceId(), "", new RServiceCallback() {
                @Override
                public void onServiceStart() {

                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                    if(spaceInfo != null){
                        Gson gson = new Gson();
                        Type listType = new TypeToken<ArrayList<MemberInfo>>(){}.getType();
                        ArrayList<MemberInfo> memberInfos = gson.fromJson(result, listType);
                        // The members list is cleared and refilled, not replaced, so the SpaceInfo
                        // held in GlobalData keeps the same members object.
                        spaceInfo.members.clear();
                        List<MemberInfo> groupMemberInfos = (List<MemberInfo>) spaceInfo.members;
                        groupMemberInfos.addAll(memberInfos);

                        if (GlobalData.getInstace().isSupportLocalCache){
                            new DbMemberModel().insertAllInfos((List) spaceInfo.members, onListener);
                        }
                        // Success here depends on isNetCache, not on isSupportLocalCache; with
                        // isNetCache off, a successful member fetch sends no callback from this
                        // method.
                        if (GlobalData.getInstace().isNetCache){
                            onListener.onSuccess();
                        }
                    }
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    // A failed member request leaves this space's members unchanged and reports
                    // onError then onFail for it.
                    onListener.onError(errorInfo);
                    onListener.onFail();
                }

                @Override
                public void onFinish() {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            onListener.onError(e.getMessage());
            onListener.onFail();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            onListener.onError(e.getMessage());
            onListener.onFail();
        }
    }

}
