/*
 * Forwards each memo operation (create, list, fetch one, modify, delete, publish) to the
 * RPJProjectMemoService singleton with the caller's token, user id and project id, and turns the
 * service's callbacks into calls on the ProjectMemoListener passed in. Each call builds its own
 * anonymous RServiceCallback: start and finish become onStart and onFinish, and an error becomes
 * onError with only the error text. On success, create, list, fetch and modify parse the JSON
 * reply through getProjectModuleInfos. The single-memo operations then pass on only the first
 * parsed memo, or null when the reply array is empty. Delete and publish never read the reply
 * body, and no state is kept between calls.
 */
package com.cytenor.anterroom.project.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.common.data.project.ProjectAuthorityInfo;
import com.cytenor.anterroom.common.data.project.ProjectFileInfo;
import com.cytenor.anterroom.common.data.project.ProjectLogInfo;
import com.cytenor.anterroom.common.data.project.ProjectMemoInfo;
import com.cytenor.anterroom.common.data.project.ProjectPostInfo;
import com.cytenor.anterroom.common.data.project.ProjectSignInfo;
import com.cytenor.anterroom.common.data.project.ProjectUnReadInfo;
import com.cytenor.anterroom.common.service.project.RPJProjectMemoService;
import com.cytenor.anterroom.project.listener.ProjectMemoListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields, so one instance can serve any number of calls at once. Each listener lives only
 * inside the callback made for its own call.
 */
public class ProjectMemoModelImpl implements ProjectMemoModel {
    /**
     * Creates a memo. Body and condition go to the service unchanged, and a successful reply is
     * parsed as a memo list whose first element is reported as the created memo.
     */
    @Override
    public void createMemo(String token, String userId, String projectId, JSONObject body, JSONObject condition, final ProjectMemoListener projectMemoListener) {
        try {
            // The service method declares JSONException and UnsupportedEncodingException. If
            // either is thrown while the call is set up, the catch blocks below only print the
            // stack trace and nothing here tells the listener.
            RPJProjectMemoService.getInstance().createProjectMemo(token, userId, projectId,body,condition, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    projectMemoListener.onStart();
                }

                @Override
                public void onServiceSuccess(String methodName, String responseString) throws JSONException, UnsupportedEncodingException {
                    // For example, a reply holding a one-element JSON array parses to a list of
                    // size 1, and the listener receives that memo with its nested rows already
                    // moved into the flat list fields.
                    ArrayList<ProjectMemoInfo> resultList = getProjectModuleInfos(responseString);
                    if(resultList!=null&&resultList.size()>0){
                        projectMemoListener.onCreateMemoLisntener(resultList.get(0));
                    }else{
                        projectMemoListener.onCreateMemoLisntener(null);
                    }

                }

                @Override
                public void onServiceError(String methodName, int errorCode, String responseError) {
                    // The method name and numeric error code are dropped, so a listener can tell
                    // errors apart only by their text.
                    projectMemoListener.onError(responseError);
                }

                @Override
                public void onFinish() {
                    projectMemoListener.onFinish();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Lists a project's memos. The conditions string is passed to the service as-is, and the whole
     * parsed list goes to the listener without any size check, so an empty reply arrives as an
     * empty list.
     */
    @Override
    public void getProjectMemoList(String token, String userId, String projectId, String conditions, final ProjectMemoListener projectMemoListener) {
        try {
            RPJProjectMemoService.getInstance().getProjectMemoList(token, userId, projectId,conditions, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    projectMemoListener.onStart();
                }

                @Override
                public void onServiceSuccess(String methodName, String responseString) throws JSONException, UnsupportedEncodingException {
                    ArrayList<ProjectMemoInfo> resultList = getProjectModuleInfos(responseString);

                    projectMemoListener.onGetProjectMemoListLisntener(resultList);
                }

                @Override
                public void onServiceError(String methodName, int errorCode, String responseError) {
                    projectMemoListener.onError(responseError);
                }

                @Override
                public void onFinish() {
                    projectMemoListener.onFinish();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes a memo by id. The reply body is not parsed, so success means only that the service
     * reported success.
     */
    @Override
    public void deleteProjectMemo(String token, String userId, String projectId, String id, final ProjectMemoListener projectMemoListener) {
        try {
            RPJProjectMemoService.getInstance().deleteProjectMemo(token, userId, projectId,id, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    projectMemoListener.onStart();
                }

                @Override
                public void onServiceSuccess(String methodName, String responseString) throws JSONException, UnsupportedEncodingException {

                    // No id or data comes back through this callback, so callers must keep track
                    // of which memo they asked to delete.
                    projectMemoListener.onDeleteProjectMemoListener();
                }

                @Override
                public void onServiceError(String methodName, int errorCode, String responseError) {
                    projectMemoListener.onError(responseError);
                }

                @Override
                public void onFinish() {
                    projectMemoListener.onFinish();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Modifies a memo by id with the given body and condition. Like create, it reports the first
     * memo of the parsed reply, or null when the reply array is empty.
     */
    @Override
    public void modifyProjectMemo(String token, String userId, String projectId, String id, JSONObject body, JSONObject condition, final ProjectMemoListener projectMemoListener) {
        try {
            RPJProjectMemoService.getInstance().modifyProjectMemo(token, userId, projectId,id,body, condition,new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    projectMemoListener.onStart();
                }

                @Override
                public void onServiceSuccess(String methodName, String responseString) throws JSONException, UnsupportedEncodingException {
                    ArrayList<ProjectMemoInfo> resultList = getProjectModuleInfos(responseString);
                    if(resultList!=null&&resultList.size()>0){
                        projectMemoListener.onModifyProjectMemoListener(resultList.get(0));
                    }else{
                        projectMemoListener.onModifyProjectMemoListener(null);
                    }
                }

                @Override
                public void onServiceError(String methodName, int errorCode, String responseError) {
                    projectMemoListener.onError(responseError);
                }

                @Override
                public void onFinish() {
                    projectMemoListener.onFinish();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches one memo by id. The reply is still parsed as an array, and only its first element is
     * used.
     */
    @Override
    public void getProjectMemoInfo(String token, String userId, String projectId, String id, final ProjectMemoListener projectMemoListener) {
        try {
            RPJProjectMemoService.getInstance().getProjectMemoInfo(token, userId, projectId,id, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    projectMemoListener.onStart();
                }

                @Override
                public void onServiceSuccess(String methodName, String responseString) throws JSONException, UnsupportedEncodingException {
                    ArrayList<ProjectMemoInfo> resultList = getProjectModuleInfos(responseString);
                    if(resultList!=null&&resultList.size()>0){
                        projectMemoListener.onGetProjectMemoInfoLisntener(resultList.get(0));
                    }else{
                        projectMemoListener.onGetProjectMemoInfoLisntener(null);
                    }

                }

                @Override
                public void onServiceError(String methodName, int errorCode, String responseError) {
                    projectMemoListener.onError(responseError);
                }

                @Override
                public void onFinish() {
                    projectMemoListener.onFinish();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Publishes a memo by id. As with delete, the reply body is never read.
     */
    @Override
    public void publishProjectMemo(String token, String userId, String projectId, String id, final ProjectMemoListener projectMemoListener) {
        try {
            RPJProjectMemoService.getInstance().publishProjectMemo(token, userId, projectId,id, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    projectMemoListener.onStart();
                }

                @Override
                public void onServiceSuccess(String methodName, String responseString) throws JSONException, UnsupportedEncodingException {

                    // The listener is handed null here in every case, so it cannot read a
                    // published memo from this callback.
                    projectMemoListener.onPublishProjectMemoListener(null);

                }

                @Override
                public void onServiceError(String methodName, int errorCode, String responseError) {
                    projectMemoListener.onError(responseError);
                }

                @Override
                public void onFinish() {
                    projectMemoListener.onFinish();
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads a JSON array reply into ProjectMemoInfo objects with Gson. For each memo it then takes
     * the rows out of its nested wrapper objects and stores them in flat list fields, so listeners
     * need not go through the wrappers. A wrapper that is null leaves its field as Gson set it.
     */
    private ArrayList<ProjectMemoInfo> getProjectModuleInfos(String responseString){
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic element type. Gson needs it to build
        // ProjectMemoInfo items rather than generic maps.
        Type refinfoType = new TypeToken<ArrayList<ProjectMemoInfo>>(){}.getType();
        ArrayList<ProjectMemoInfo> resultList =gson.fromJson(responseString, refinfoType);
        // Memos are handled one at a time, in the order of the JSON array, and each one only has
        // its own fields changed.
        for(int i=0;i<resultList.size();i++){
            if(resultList.get(i).getRProjectFile()!=null){
                Type filerefinfoType = new TypeToken<ArrayList<ProjectFileInfo>>(){}.getType();
                // The file wrapper's getRows result is stored in fileInfos. Every block below
                // follows this pattern, each behind its own null check.
                resultList.get(i).fileInfos = resultList.get(i).getRProjectFile().getRows();
            }
            if(resultList.get(i).getRProjectSign()!=null){
                Type signrefinfoType = new TypeToken<ArrayList<ProjectSignInfo>>(){}.getType();
                resultList.get(i).signInfos = resultList.get(i).getRProjectSign().getRows();
            }
            if(resultList.get(i).getRProjectAuthority()!=null){
                Type authrefinfoType = new TypeToken<ArrayList<ProjectAuthorityInfo>>(){}.getType();
                resultList.get(i).authorityInfos = resultList.get(i).getRProjectAuthority().getRows();
            }
            if(resultList.get(i).getRProjectAuthority()!=null){
                Type authrefinfoType = new TypeToken<ArrayList<ProjectAuthorityInfo>>(){}.getType();
                resultList.get(i).authorityInfos = resultList.get(i).getRProjectAuthority().getRows();
            }
            if(resultList.get(i).getRProjectLog()!=null){
                Type logrefinfoType = new TypeToken<ArrayList<ProjectLogInfo>>(){}.getType();
                resultList.get(i).logInfos = resultList.get(i).getRProjectLog().getRows();
            }
            // Browse records come from a separate log-browse wrapper and are kept in browseInfos,
            // apart from logInfos, even though both hold log-type rows.
            if(resultList.get(i).getRProjectLogBrowse()!=null){
                Type logBrowserefinfoType = new TypeToken<ArrayList<ProjectLogInfo>>(){}.getType();
                resultList.get(i).browseInfos = resultList.get(i).getRProjectLogBrowse().getRows();
            }
            if(resultList.get(i).getRProjectPost()!=null){
                Type postrefinfoType = new TypeToken<ArrayList<ProjectPostInfo>>(){}.getType();
                resultList.get(i).postInfos = resultList.get(i).getRProjectPost().getRows();
            }
            // Thumb and thumb-down wrappers fill two separate fields, thumbInfos and
            // thumbDownInfos, both holding post-type rows.
            if(resultList.get(i).getRProjectPostThumb()!=null){
                Type thumbrefinfoType = new TypeToken<ArrayList<ProjectPostInfo>>(){}.getType();
                resultList.get(i).thumbInfos = resultList.get(i).getRProjectPostThumb().getRows();
            }
            if(resultList.get(i).getRProjectPostThumbDown()!=null){
                Type thumbDownrefinfoType = new TypeToken<ArrayList<ProjectPostInfo>>(){}.getType();
                resultList.get(i).thumbDownInfos = resultList.get(i).getRProjectPostThumbDown().getRows();
            }
            // Unread rows are copied only by this memo parser; the note parser handles no unread
            // wrapper.
            if(resultList.get(i).getRProjectUnRead()!=null){
                Type unReadrefinfoType = new TypeToken<ArrayList<ProjectUnReadInfo>>(){}.getType();
                resultList.get(i).unReadInfos = resultList.get(i).getRProjectUnRead().getRows();
            }
        }
        // The same list Gson built is returned, with the flat fields of its memos now filled in.
        return resultList;
    }
}
