/*
 * Connects project supervision records to RPJProjectSupervisionService. Each operation reads the
 * current user's token and id from GlobalData, issues the matching service request, and relays the
 * service callbacks to an OnProjectModuleDataListener. Create, modify, list and info responses all
 * go through getProjectSupervisionInfo, which parses them into a list of ProjectSupervisionInfo
 * and copies each record's nested row wrappers into plain list fields before the listener sees
 * them. Delete reports back only the id it was given. Exceptions thrown while issuing a request
 * are printed and are not passed to the listener.
 */
package com.cytenor.anterroom.project.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.common.data.project.ProjectAuthorityInfo;
import com.cytenor.anterroom.common.data.project.ProjectFileInfo;
import com.cytenor.anterroom.common.data.project.ProjectLogInfo;
import com.cytenor.anterroom.common.data.project.ProjectPostInfo;
import com.cytenor.anterroom.common.data.project.ProjectSignInfo;
import com.cytenor.anterroom.common.data.project.ProjectSupervisionInfo;
import com.cytenor.anterroom.common.data.project.ProjectUnReadInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.service.project.RPJProjectSupervisionService;
import com.cytenor.anterroom.project.listener.OnProjectModuleDataListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fields, so one instance can serve any number of calls; every call builds its own
 * anonymous callback that captures the listener it was given.
 */
public class ProjectSupervisionModelImpl implements ProjectModuleDataModel{
    @Override
    public void createData(String projectId, JSONObject object, JSONObject suite, final OnProjectModuleDataListener onProjectModuleDataListener) {
        try {
            // GlobalData.getInstace().user is read when createData runs, so it must be non-null by
            // then, and the request goes out under whichever user is set at that moment; object
            // and suite are handed to the service unchanged.
            RPJProjectSupervisionService.getInstance().create(GlobalData.getInstace().user.getToken(),
                    GlobalData.getInstace().user.getId(),
                    projectId, object, suite, new RServiceCallback() {
                        @Override
                        public void onServiceStart() {
                            onProjectModuleDataListener.onStart();
                        }

                        @Override
                        public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                            // The whole response body is parsed as a JSON array of supervision
                            // records, and the listener receives code 1 together with the list
                            // produced by getProjectSupervisionInfo.
                            onProjectModuleDataListener.onSuccess(1, getProjectSupervisionInfo(result));
                        }

                        @Override
                        public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                            onProjectModuleDataListener.onError(errorInfo);
                        }

                        @Override
                        public void onFinish() {
                            onProjectModuleDataListener.onFinish();
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void deleteData(String projectId, final String id, final OnProjectModuleDataListener onProjectModuleDataListener) {
        try {
            RPJProjectSupervisionService.getInstance().del(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(),
                    projectId, id, new RServiceCallback() {
                        // Start and finish are not forwarded for a delete, so for this operation
                        // the listener hears only onDeleteSuccess or onError.
                        @Override
                        public void onServiceStart() {

                        }

                        @Override
                        public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                            // The response body is ignored, and the listener gets code 2 with the
                            // id passed in, which is final so the callback can capture it.
                            // modifyData also uses code 2, but through onSuccess, so the callback
                            // method, not the number, tells the two results apart.
                            onProjectModuleDataListener.onDeleteSuccess(2, id);
                        }

                        @Override
                        public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                            onProjectModuleDataListener.onError(errorInfo);
                        }

                        @Override
                        public void onFinish() {

                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void modifyData(String projectId, final String id, JSONObject data, JSONObject suite, final OnProjectModuleDataListener onProjectModuleDataListener) {
        try {
            // Same token and user id lookup as createData; id selects the record, and data and
            // suite are passed through as given.
            RPJProjectSupervisionService.getInstance().modify(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(),
                    projectId, id, data, suite, new RServiceCallback() {
                        @Override
                        public void onServiceStart() {
                            onProjectModuleDataListener.onStart();
                        }

                        @Override
                        public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                            // Parsed exactly as for create; only the code passed to the listener
                            // differs, 2 instead of 1.
                            onProjectModuleDataListener.onSuccess(2, getProjectSupervisionInfo(result));
                        }

                        @Override
                        public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                            onProjectModuleDataListener.onError(errorInfo);
                        }

                        @Override
                        public void onFinish() {
                            onProjectModuleDataListener.onFinish();
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getListData(String projectId, String data, final OnProjectModuleDataListener onProjectModuleDataListener) {
        try {
            // Unlike create and modify, the request payload here is a plain String that is passed
            // straight through to the service's getList.
            RPJProjectSupervisionService.getInstance().getList(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(),
                    projectId, data, new RServiceCallback() {
                        @Override
                        public void onServiceStart() {
                            onProjectModuleDataListener.onStart();
                        }

                        @Override
                        public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                            // The list result is delivered with code 4, using the same parser that
                            // also flattens each record's nested rows.
                            onProjectModuleDataListener.onSuccess(4, getProjectSupervisionInfo(result));
                        }

                        @Override
                        public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                            onProjectModuleDataListener.onError(errorInfo);
                        }

                        @Override
                        public void onFinish() {
                            onProjectModuleDataListener.onFinish();
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getInfo(String projectId, String id, final OnProjectModuleDataListener onProjectModuleDataListener) {
        try {
            // Fetches one record by id, but the reply still goes through the list parser, so the
            // listener receives an ArrayList here as well and not a single object.
            RPJProjectSupervisionService.getInstance().getInfo(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(),
                    projectId, id, new RServiceCallback() {
                        @Override
                        public void onServiceStart() {
                            onProjectModuleDataListener.onStart();
                        }

                        @Override
                        public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                            // Code 6 distinguishes this result from the list result (4) when both
                            // arrive through the same onSuccess method.
                            onProjectModuleDataListener.onSuccess(6, getProjectSupervisionInfo(result));
                        }

                        @Override
                        public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                            onProjectModuleDataListener.onError(errorInfo);
                        }

                        @Override
                        public void onFinish() {
                            onProjectModuleDataListener.onFinish();
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * The body is empty: no service request is made and no listener method is called, so a caller
     * must not wait for a callback after calling this.
     */
    @Override
    public void setState(String projectId, String id, int state, final OnProjectModuleDataListener onProjectModuleDataListener) {

    }

    /**
     * Turns a JSON array string into a list of ProjectSupervisionInfo, then, for each record,
     * copies the rows of every nested wrapper that is present into the record's flat list field,
     * so the caller can read for example fileInfos without going through
     * getRProjectFile().getRows().
     */
    private ArrayList<ProjectSupervisionInfo> getProjectSupervisionInfo(String data){
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic element type at runtime; with a raw
        // ArrayList.class, Gson would fill the list with maps instead of ProjectSupervisionInfo
        // objects.
        Type listType = new TypeToken<ArrayList<ProjectSupervisionInfo>>(){}.getType();

        ArrayList<ProjectSupervisionInfo> infos = gson.fromJson(data, listType);
        // All nine wrappers are checked on their own, so a record can get some flat lists filled
        // and others left as they were.
        for (int i=0; i<infos.size(); i++){
            // Example: if record 0 has a file wrapper holding 3 rows and no log wrapper, fileInfos
            // becomes those 3 rows and logInfos is not assigned at all.
            if(infos.get(i).getRProjectFile() != null){
                Type listType1 = new TypeToken<ArrayList<ProjectFileInfo>>(){}.getType();
                infos.get(i).fileInfos = infos.get(i).getRProjectFile().getRows();
            }
            if(infos.get(i).getRProjectAuthority() != null){
                Type listType2 = new TypeToken<ArrayList<ProjectAuthorityInfo>>(){}.getType();
                infos.get(i).authorityInfos = infos.get(i).getRProjectAuthority().getRows();
            }
            if(infos.get(i).getRProjectLog() != null){
                Type listType3 = new TypeToken<ArrayList<ProjectLogInfo>>(){}.getType();
                infos.get(i).logInfos = infos.get(i).getRProjectLog().getRows();
            }
            if(infos.get(i).getRProjectSign() != null){
                Type listType4 = new TypeToken<ArrayList<ProjectSignInfo>>(){}.getType();
                infos.get(i).signInfos = infos.get(i).getRProjectSign().getRows();
            }
            if(infos.get(i).getRProjectPost() != null){
                Type listType5 = new TypeToken<ArrayList<ProjectPostInfo>>(){}.getType();
                infos.get(i).postInfos = infos.get(i).getRProjectPost().getRows();
            }
            // The thumb and thumb-down wrappers each fill their own field, thumbInfos and
            // thumbDownInfos, separate from postInfos, even though all three hold post rows.
            if(infos.get(i).getRProjectPostThumb() != null){
                Type listType6 = new TypeToken<ArrayList<ProjectPostInfo>>(){}.getType();
                infos.get(i).thumbInfos = infos.get(i).getRProjectPostThumb().getRows();
            }
            // Browse rows land in browseInfos, kept apart from the logInfos filled from the log
            // wrapper above.
            if(infos.get(i).getRProjectLogBrowse() != null){
                Type listType7 = new TypeToken<ArrayList<ProjectLogInfo>>(){}.getType();
                infos.get(i).browseInfos = infos.get(i).getRProjectLogBrowse().getRows();
            }
            if(infos.get(i).getRProjectPostThumbDown() != null){
                Type listType8 = new TypeToken<ArrayList<ProjectPostInfo>>(){}.getType();
                infos.get(i).thumbDownInfos = infos.get(i).getRProjectPostThumbDown().getRows();
            }
            if(infos.get(i).getRProjectUnRead() != null){
                Type listType9 = new TypeToken<ArrayList<ProjectUnReadInfo>>(){}.getType();
                infos.get(i).unReadInfos = infos.get(i).getRProjectUnRead().getRows();
            }
        }
        // Returns the same list Gson built, with its records updated in place.
        return infos;
    }
}
