/*
 * Loads project blackboard entries and their creators through the RPJProjectBlackboardService
 * singleton and turns each JSON reply into model lists with Gson. The list request forwards start,
 * result, error and finish to its listener, while the creator request forwards only result and
 * error. getProjectModuleInfos post-processes blackboard entries by copying the rows of each
 * nested wrapper into flat list fields on the entry. Creator entries get their id set to the
 * creator id, and the signed-in user's own entry gets the localized "me" string as its remark
 * name.
 */
package com.cytenor.anterroom.firstpage.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.data.project.ProjectAuthorityInfo;
import com.cytenor.anterroom.common.data.project.ProjectBlackBoardInfo;
import com.cytenor.anterroom.common.data.project.ProjectFileInfo;
import com.cytenor.anterroom.common.data.project.ProjectLogInfo;
import com.cytenor.anterroom.common.data.project.ProjectPostInfo;
import com.cytenor.anterroom.common.data.project.ProjectSignInfo;
import com.cytenor.anterroom.common.data.project.ProjectUnReadInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.service.project.RPJProjectBlackboardService;
import com.cytenor.anterroom.firstpage.listener.OnGetBlackBoardListener;
import com.cytenor.anterroom.firstpage.listener.OnGetCreatePersonsListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ProjectBlackboardModelImpl implements ProjectBlackboardModel{
    @Override
    public void getProjectBlackboardList(String userId, String token, String method, int dateMark, JSONObject sortConditions, final OnGetBlackBoardListener listener) {
        try {
            RPJProjectBlackboardService.getInstance().getProjectBlackboardList(userId, token, method, dateMark, sortConditions, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    listener.onStart();
                }

                @Override
                public void onServiceSuccess(String method, String data) throws JSONException, UnsupportedEncodingException {
                    // Parsing and flattening run inside the success callback, so the listener
                    // receives entries whose list fields are already filled wherever the server
                    // sent the matching wrapper.
                    ArrayList<ProjectBlackBoardInfo> dataList = getProjectModuleInfos(data);
                    listener.onGetBlackBoardListener(dataList);
                }

                @Override
                public void onServiceError(String method, int errorCode, String msg) {
                    listener.onError(msg);
                }

                @Override
                public void onFinish() {
                    listener.onFinish();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getCreatePersonOfProjectBlackborad(String userId, String token, String projectId, int blackboradKind, final OnGetCreatePersonsListener listener) {

        try {
            RPJProjectBlackboardService.getInstance().getCreatePersonOfProjectBlackborad(userId, token, projectId, blackboradKind, new RServiceCallback() {
                // Unlike the list request, start and finish are not reported to the listener.
                @Override
                public void onServiceStart() {

                }

                @Override
                public void onServiceSuccess(String method, String data) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<UserInfo>>(){}.getType();
                    ArrayList<UserInfo> projectBlackBoardInfoArrayList = null;
                    // A reply of exactly "0" is not parsed, so in that case the listener is called
                    // with null rather than an empty list.
                    if(!data.equals("0")){
                        projectBlackBoardInfoArrayList = gson.fromJson(data,type);
                        if(projectBlackBoardInfoArrayList != null){
                            for(UserInfo userInfo :projectBlackBoardInfoArrayList){
                                // The id is overwritten with the creator id first, so the
                                // comparison below matches the signed-in user against the creator.
                                userInfo.setId(userInfo.getCreatePersonId());
                                // Needs a non-null creator id on every entry and a user in
                                // GlobalData. A match gets the "me" string resource as its remark
                                // name.
                                if(userInfo.getId().equals(GlobalData.getInstace().user.getId()))
                                    userInfo.setRemarkName(MyApplication.getInstance().getString(R.string.me));
                            }
                        }
                    }
                    // Called whether or not parsing ran, so listeners must accept a null list.
                    listener.OnGetCreatePersonsListener(projectBlackBoardInfoArrayList);
                }

                @Override
                public void onServiceError(String method, int errorCode, String msg) {
                    listener.onError(msg);
                }

                @Override
                public void onFinish() {

                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the reply as a list of ProjectBlackBoardInfo. For each entry it copies getRows() from
     * every non-null nested wrapper into the matching list field. A field whose wrapper is null
     * keeps the value it already had.
     */
    private ArrayList<ProjectBlackBoardInfo> getProjectModuleInfos(String data){
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<ProjectBlackBoardInfo>>(){}.getType();
        ArrayList<ProjectBlackBoardInfo>  projectMemoInfos = gson.fromJson(data,type);

        // Each entry is processed on its own. A missing wrapper only skips that field, and the
        // entry stays in the list.
        for(int i=0;i<projectMemoInfos.size();i++){
            if(projectMemoInfos.get(i).getRProjectFile() != null){
                Type fileType = new TypeToken<ArrayList<ProjectFileInfo>>(){}.getType();
                projectMemoInfos.get(i).fileInfos = projectMemoInfos.get(i).getRProjectFile().getRows();
            }
            if(projectMemoInfos.get(i).getRProjectSign() != null){
                Type signType = new TypeToken<ArrayList<ProjectSignInfo>>(){}.getType();
                projectMemoInfos.get(i).signInfos = projectMemoInfos.get(i).getRProjectSign().getRows();
            }
            if(projectMemoInfos.get(i).getRProjectAuthority()!= null){
                Type authorityType = new TypeToken<ArrayList<ProjectAuthorityInfo>>(){}.getType();
                projectMemoInfos.get(i).authorityInfos = projectMemoInfos.get(i).getRProjectAuthority().getRows();
            }
            if(projectMemoInfos.get(i).getRProjectAuthority()!= null){
                Type authorityType = new TypeToken<ArrayList<ProjectAuthorityInfo>>(){}.getType();
                projectMemoInfos.get(i).authorityInfos = projectMemoInfos.get(i).getRProjectAuthority().getRows();
            }
            if(projectMemoInfos.get(i).getRProjectLog() != null){
                Type logType = new TypeToken<ArrayList<ProjectLogInfo>>(){}.getType();
                projectMemoInfos.get(i).logInfos = projectMemoInfos.get(i).getRProjectLog().getRows();
            }

            // Browse rows come from their own wrapper and go into browseInfos, kept apart from
            // logInfos.
            if(projectMemoInfos.get(i).getRProjectLogBrowse() != null){
                Type browseType = new TypeToken<ArrayList<ProjectLogInfo>>(){}.getType();
                projectMemoInfos.get(i).browseInfos = projectMemoInfos.get(i).getRProjectLogBrowse().getRows();
            }

            if(projectMemoInfos.get(i).getRProjectPost() != null){
                Type postType = new TypeToken<ArrayList<ProjectPostInfo>>(){}.getType();
                projectMemoInfos.get(i).postInfos = projectMemoInfos.get(i).getRProjectPost().getRows();
            }

            // Thumb-up and thumb-down wrappers fill thumbInfos and thumbDownInfos, kept apart from
            // postInfos.
            if(projectMemoInfos.get(i).getRProjectPostThumb() != null){
                Type post1Type = new TypeToken<ArrayList<ProjectPostInfo>>(){}.getType();
                projectMemoInfos.get(i).thumbInfos = projectMemoInfos.get(i).getRProjectPostThumb().getRows();
            }

            if(projectMemoInfos.get(i).getRProjectPostThumbDown() != null){
                Type post1Type = new TypeToken<ArrayList<ProjectPostInfo>>(){}.getType();
                projectMemoInfos.get(i).thumbDownInfos = projectMemoInfos.get(i).getRProjectPostThumbDown().getRows();
            }

            if(projectMemoInfos.get(i).getRProjectUnRead() != null){
                Type post1Type = new TypeToken<ArrayList<ProjectUnReadInfo>>(){}.getType();
                projectMemoInfos.get(i).unReadInfos = projectMemoInfos.get(i).getRProjectUnRead().getRows();
            }
        }


        // Entries were changed in place, so this is the same list Gson built, now with its flat
        // fields filled.
        return projectMemoInfos;
    }
}
