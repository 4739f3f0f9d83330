/*
 * Runs the login model's network steps: account or phone login, restoring a session from a user
 * id, and loading shared reference data such as dictionaries, service URLs, cities and invitation
 * settings. Each request hands an RServiceCallback to a service singleton. On success it parses
 * the JSON reply with Gson into GlobalData or into static Constant fields, often after saving the
 * raw reply through SharedPreferencesHelper. The static parse helpers are public and take raw
 * JSON, so they can also be fed a cached copy. Every login path ends in loginToIMServer, which
 * retries using the shared loginCount and, once the IM login succeeds, starts the audio-video SDK.
 */
package com.cytenor.anterroom.main.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.Dictionary;
import com.cytenor.anterroom.common.data.ProvinceInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.global.UserProfileManager;
import com.cytenor.anterroom.common.listener.OnListener;
import com.cytenor.anterroom.common.service.RCityService;
import com.cytenor.anterroom.common.service.RDictionaryService;
import com.cytenor.anterroom.common.service.RSystemSettingService;
import com.cytenor.anterroom.common.service.RUserService;
import com.cytenor.anterroom.common.util.SharedPreferencesHelper;
import com.cytenor.anterroom.communicate.avcontroller.QavsdkControl;
import com.cytenor.anterroom.contacts.Listener.BaseListener;
import com.cytenor.anterroom.main.activity.BaseLoginActivity;
import com.cytenor.anterroom.main.listener.CityListener;
import com.cytenor.anterroom.main.listener.OnGetServiceUrlListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;
import com.cytenor.anterroom.rcommon.RUtils;
import com.tencent.TIMCallBack;
import com.tencent.TIMManager;
import com.tencent.TIMUser;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class LoginModelImpl implements LoginModel {

    public static final String TAG = LoginModelImpl.class.getSimpleName();
    /**
     * Counts IM login attempts across retries of loginToIMServer. It is raised before each attempt
     * and reset to zero only after a successful login, so all login paths on this instance share
     * it.
     */
    public int loginCount = 0;
    @Override
    public void loginByAccount(String account, String password, int phoneKind, int userKind, final BaseListener onLoginListener) {
        // Exceptions thrown while starting the request report only onError and onFail.
        try {
            RUserService.getInstance().loginByAccount(account, password, phoneKind, userKind, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    onLoginListener.onStart();
                }

                @Override
                public void onServiceSuccess(String methodUrl, String result) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    UserInfo data = gson.fromJson(result, UserInfo.class);

                    // The user must be stored before loginToIMServer, because its success path
                    // reads the nick name, TX user id and SIG back from GlobalData.
                    GlobalData.getInstace().user = data;
                    loginToIMServer(data.getTXUserId(), data.getSIG(), onLoginListener);
                }

                @Override
                public void onServiceError(String methodUrl, int responseCode, String msg) {
                    onLoginListener.onError(msg);
                    onLoginListener.onFail();
                    onLoginListener.onFinish();
                }

                @Override
                public void onFinish() {

                }
            });
        } catch (JSONException e) {
            onLoginListener.onError(e.getMessage());
            onLoginListener.onFail();
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            onLoginListener.onError(e.getMessage());
            onLoginListener.onFail();
            e.printStackTrace();
        }
    }

    @Override
    public void loginByPhone(String phone, String helpCode, int phoneKind, int userKind, final BaseListener onLoginListener) {
        try {
            RUserService.getInstance().loginByMobile(phone, helpCode, phoneKind, userKind, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    onLoginListener.onStart();
                }

                @Override
                public void onServiceSuccess(String methodUrl, String result) {
                    Gson gson = new Gson();
                    UserInfo data = gson.fromJson(result, UserInfo.class);
                    // Stored first for the same reason as in loginByAccount: the IM success path
                    // and startAVSDK read this global user.
                    GlobalData.getInstace().user = data;

                    loginToIMServer(data.getTXUserId(), data.getSIG(), onLoginListener);
                }

                @Override
                public void onServiceError(String methodUrl, int responseCode, String msg) {
                    onLoginListener.onError(msg);
                    onLoginListener.onFail();
                    onLoginListener.onFinish();
                }

                @Override
                public void onFinish() {

                }
            });
        } catch (JSONException e) {
            onLoginListener.onError(e.getMessage());
            onLoginListener.onFail();
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            onLoginListener.onError(e.getMessage());
            onLoginListener.onFail();
            e.printStackTrace();
        }
    }

    @Override
    public void getDictionariesByConditions(final OnListener listener) {
        try {
            // Server-side filter that selects entries whose IndustryCode is XSHY or Public.
            String conditions = "(IndustryCode='XSHY' or IndustryCode='Public') ";
            RDictionaryService.getInstance().getDictionariesByConditions(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), conditions, new RServiceCallback() {
                @Override
                public void onServiceStart() {

                }

                @Override
                public void onServiceSuccess(String methodUrl, String result) throws JSONException, UnsupportedEncodingException {
                    // The raw JSON is cached under local_dictionary before parsing, so the cached
                    // copy can later be passed to getDictionaries without a request.
                    SharedPreferencesHelper.getInstance().saveData("local_dictionary",result);
                    getDictionaries(result);
                }

                @Override
                public void onServiceError(String methodUrl, int responseCode, String msg) {
                    listener.onError(msg);
                }

                @Override
                public void onFinish() {

                }
            });
        } catch (JSONException e) {
            listener.onError(e.getMessage());
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            listener.onError(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Parses a JSON array of Dictionary entries, sorts it by Dictionary's own ordering, and splits
     * it by group title into the GlobalData lists. Each split list is filtered from the sorted
     * list, so it keeps that order. An empty array leaves all existing GlobalData lists untouched
     * instead of clearing them.
     */
    public static void getDictionaries(String result){
        Gson gson = new Gson();
        Type listType = new TypeToken<ArrayList<Dictionary>>(){}.getType();
        ArrayList<Dictionary> data = gson.fromJson(result, listType);
        Collections.sort(data);
        if(data.size() > 0){
            // Each call scans the whole list once, so the eleven groups mean eleven passes.
            // Entries whose title matches none of these literals are not kept anywhere.
            GlobalData.getInstace().userRoles = getDictionaryByGroupTitle(data, "用户角色");
            GlobalData.getInstace().workLifes = getDictionaryByGroupTitle(data, "工作年限");

            GlobalData.getInstace().projectModels = getDictionaryByGroupTitle(data, "装修方式");
            GlobalData.getInstace().projectTypes = getDictionaryByGroupTitle(data, "项目类型");
            GlobalData.getInstace().projectStyles = getDictionaryByGroupTitle(data, "装修风格");
            GlobalData.getInstace().projectStates = getDictionaryByGroupTitle(data, "项目状态");
            GlobalData.getInstace().projectMemberRoles = getDictionaryByGroupTitle(data, "项目成员角色");

            GlobalData.getInstace().registerClientTypes = getDictionaryByGroupTitle(data, "登记客户类型");
            GlobalData.getInstace().signModes = getDictionaryByGroupTitle(data, "签单方式");
            GlobalData.getInstace().projectSources = getDictionaryByGroupTitle(data, "项目来源");

            GlobalData.getInstace().taskLevels = getDictionaryByGroupTitle(data, "优先级");
        }
    }

    /**
     * Returns a new list holding the entries whose group title equals title exactly, in input
     * order, or an empty list when none match. Each entry's group title must be non-null, since
     * equals is called on it.
     */
    public static ArrayList<Dictionary> getDictionaryByGroupTitle(ArrayList<Dictionary> data, String title){
        ArrayList<Dictionary> dictionaries = new ArrayList<>();
        for(Dictionary dic : data){
            if(dic.getGroupTitle().equals(title)) dictionaries.add(dic);
        }
        return dictionaries;
    }

    @Override
    public void getServiceURL(final int userKind, String deviceId, String pCloudVersionStamp, final OnListener listener) {
        try {
            RUserService.getInstance().getServiceURL(userKind, deviceId, pCloudVersionStamp, new RServiceCallback() {
                @Override
                public void onServiceStart() {

                }

                @Override
                public void onServiceSuccess(String methodUrl, String result) throws JSONException, UnsupportedEncodingException {
                    // Caches the raw map under local_serviceMap so getServiceURL(String) can
                    // rebuild Constant from it without a request.
                    SharedPreferencesHelper.getInstance().saveData("local_serviceMap",result);
                    getServiceURL(result);
                    // Runs after the parse, so the stored anteroom_image_url is the cloud URL from
                    // this reply when the reply supplied one, and the previous Constant value
                    // otherwise.
                    SharedPreferencesHelper.getInstance().saveData("anteroom_image_url", Constant.ANTEROOM_CLOUD_URL);
                    if (listener instanceof OnGetServiceUrlListener){
                        ((OnGetServiceUrlListener)listener).OnGetServiceUrlSuccess();
                    }
                }

                @Override
                public void onServiceError(String methodUrl, int responseCode, String msg) {
                    listener.onError(msg);
                    listener.onFail();
                }

                @Override
                public void onFinish() {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            listener.onError(e.getMessage());
            listener.onFail();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            listener.onError(e.getMessage());
            listener.onFail();
        }
    }

    /**
     * Parses the service map into GlobalData.serviceMap and copies selected addresses into
     * Constant. Gson turns nested JSON objects into Maps, which is why every lookup casts its
     * section to Map. The reply must contain Space, Anteroom, He1ju, Cloud, Project and
     * Corporation as objects. A Constant field changes only when the new value is non-empty per
     * RUtils.isEmpty. For example, a blank Space.Index leaves SPACE_INDEX as it was.
     */
    public static void getServiceURL(String result){
        Gson gson = new Gson();
        Map data = gson.fromJson(result, Map.class);
        GlobalData.getInstace().serviceMap = data;

        // Space.DesignerApp feeds two constants at once, so a non-empty value sets both to the
        // same address.
        String Designer = (String) ((Map) GlobalData.getInstace().serviceMap.get("Space")).get("DesignerApp");
        if (!RUtils.isEmpty(Designer)) {
            Constant.ATTENTION_SAPCE_URL = Designer;
            Constant.ATTENTION_SAPCE_URL_RESEASE = Designer;
        }
        String DesignerUrl = (String) ((Map) GlobalData.getInstace().serviceMap.get("Space")).get("Designer");
        if (!RUtils.isEmpty(DesignerUrl)){
            Constant.DESIGNER_URL = DesignerUrl;
        }

        String SpaceImageUrl = (String) ((Map) GlobalData.getInstace().serviceMap.get("Space")).get("ImageUrl");
        if (!RUtils.isEmpty(SpaceImageUrl)){
            Constant.SPACE_IMAGE_URL = SpaceImageUrl;
        }

        String SpaceCloudUrl = (String) ((Map) GlobalData.getInstace().serviceMap.get("Space")).get("CloudFileUrl");
        if (!RUtils.isEmpty(SpaceCloudUrl)){
            Constant.SPACE_CLOUD_URL = SpaceCloudUrl;
        }

        String Index = (String) ((Map) GlobalData.getInstace().serviceMap.get("Space")).get("Index");
        if (!RUtils.isEmpty(Index)){
            Constant.SPACE_INDEX = Index;
        }

        String space_url = (String) ((Map) GlobalData.getInstace().serviceMap.get("Space")).get("ServiceUrl");
        if (!RUtils.isEmpty(space_url)){
            Constant.SPACE_ROOT_PATH = space_url;
        }
        // The Anteroom section supplies ImageUrl, CloudFileUrl and AppDownloadUrl. CloudFileUrl is
        // the value the caller then stores as anteroom_image_url.
        String imgurl = (String) ((Map) GlobalData.getInstace().serviceMap.get("Anteroom")).get("ImageUrl");
        if (!RUtils.isEmpty(imgurl)){
            Constant.ANTEROOM_IMAGE_URL = imgurl;
        }

        String anteroomCloudUrl = (String) ((Map) GlobalData.getInstace().serviceMap.get("Anteroom")).get("CloudFileUrl");
        if (!RUtils.isEmpty(anteroomCloudUrl)){
            Constant.ANTEROOM_CLOUD_URL = anteroomCloudUrl;
        }

        String anteroomDownloadUrl = (String) ((Map) GlobalData.getInstace().serviceMap.get("Anteroom")).get("AppDownloadUrl");
        if (!RUtils.isEmpty(anteroomDownloadUrl)){
            Constant.ANTEROOM_APPDOWNLOAD_URL = anteroomDownloadUrl;
        }

        // The He1ju section supplies the version service root and its file URL.
        String version_url = (String) ((Map) GlobalData.getInstace().serviceMap.get("He1ju")).get("ServiceUrl");
        if (!RUtils.isEmpty(version_url)){
            Constant.VERSION_ROOT_URL = version_url;
        }

        String version_CloudUrl = (String) ((Map) GlobalData.getInstace().serviceMap.get("He1ju")).get("CloudFileUrl");
        if (!RUtils.isEmpty(version_CloudUrl)){
            Constant.VERSION_FILE_URL = version_CloudUrl;
        }

        String  CloudUrl= (String) ((Map)GlobalData.getInstace().serviceMap.get("Cloud")).get("ServiceUrl");
        if (!RUtils.isEmpty(CloudUrl)){
            Constant.CLOUD_URL = CloudUrl;
        }

        // The Project and Corporation sections each give a service root and a cloud file URL, read
        // the same way as the sections above.
        String  ProjectUrl= (String) ((Map)GlobalData.getInstace().serviceMap.get("Project")).get("ServiceUrl");
        if (!RUtils.isEmpty(ProjectUrl)){
            Constant.PROJECT_ROOT_PATH = ProjectUrl;
        }

        String  projectCloudUrl= (String) ((Map)GlobalData.getInstace().serviceMap.get("Project")).get("CloudFileUrl");
        if (!RUtils.isEmpty(projectCloudUrl)){
            Constant.PROJECT_CLOUD_URL = projectCloudUrl;
        }

        String  CorporationUrl= (String) ((Map)GlobalData.getInstace().serviceMap.get("Corporation")).get("ServiceUrl");
        if (!RUtils.isEmpty(CorporationUrl)){
            Constant.COMPANY_ROOT_PATH = CorporationUrl;
        }

        String  companyCloudUrl= (String) ((Map)GlobalData.getInstace().serviceMap.get("Corporation")).get("CloudFileUrl");
        if (!RUtils.isEmpty(companyCloudUrl)){
            Constant.COMPANY_CLOUD_URL = companyCloudUrl;
        }
    }

    /**
     * Rebuilds the session from a stored token and user id by chaining the user fetch, createSig
     * and loginToIMServer. Exceptions from starting the request go to the caller, not to the
     * listener.
     */
    public void getUserInfoByUserId(String token, String userId, final BaseListener onLoginListener) throws UnsupportedEncodingException, JSONException {
        RUserService.getInstance().getUserInfo(token, userId, new RServiceCallback() {
            @Override
            public void onServiceStart() {

            }

            @Override
            public void onServiceSuccess(String methodUrl, String result) throws JSONException, UnsupportedEncodingException {
                Gson gson = new Gson();
                Type listType = new TypeToken<ArrayList<UserInfo>>(){}.getType();
                ArrayList<UserInfo> data = gson.fromJson(result, listType);
                // The reply is an array, and only its first user is used. The chain goes on only
                // when at least one user comes back.
                if(data.size() > 0){
                    GlobalData.getInstace().user = data.get(0);
                    // The token passed in replaces whatever token field the parsed user carries,
                    // so later requests use it.
                    GlobalData.getInstace().user.setToken(token);
                    createSig(token, GlobalData.getInstace().user.getTXUserId(), onLoginListener);
                }
            }

            @Override
            public void onServiceError(String methodUrl, int responseCode, String msg) {
                onLoginListener.onError(msg);

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Requests a fresh IM signature for txUserId with the given token. The raw response body is
     * the signature itself and is stored on the global user before the IM login reads it back, so
     * GlobalData.user must already be set.
     */
    public void createSig(String token, String txUserId, final BaseListener onLoginListener) throws UnsupportedEncodingException, JSONException {
        RUserService.getInstance().createSIG(token, txUserId, new RServiceCallback() {
            @Override
            public void onServiceStart() {

            }

            @Override
            public void onServiceSuccess(String methodUrl, String result) throws JSONException {
                GlobalData.getInstace().user.setSIG(result);
                loginToIMServer(GlobalData.getInstace().user.getTXUserId(), GlobalData.getInstace().user.getSIG(), onLoginListener);
            }

            @Override
            public void onServiceError(String methodUrl, int responseCode, String msg) {
                onLoginListener.onError(msg);

            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void loginToIMServer(final String TXUserId, final String SIG, final BaseListener onLoginListener) {
        String identifier = TXUserId;
        String userSig = SIG;
        // Incremented before each attempt, so the first call of a fresh sequence makes it 1.
        loginCount += 1;
        TIMUser user = new TIMUser();
        user.setAccountType(String.valueOf(2511));
        user.setAppIdAt3rd(String.valueOf(1400004963));
        user.setIdentifier(identifier);
        TIMManager.getInstance().login(1400004963, user, userSig, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {

                // retry the IM login until more than two attempts have failed
                if(loginCount > 2){
                    // Trace from zero: the attempts set loginCount to 1, 2 and 3. The first two
                    // failures retry with the same identity and signature, and the third reports
                    // the localized failure, so at most three attempts run.
                    onLoginListener.onError(MyApplication.getInstance().getString(R.string.login_failed_try_agin));
                }else{
                    loginToIMServer(TXUserId, SIG, onLoginListener);
                }

                onLoginListener.onFinish();
            }

            @Override
            public void onSuccess() {

                // Marks the app as logged in and clears the conflict flag before the profile is
                // saved and the AV SDK is started, all from the global user filled by the earlier
                // request.
                GlobalData.getInstace().isLogined = true;
                BaseLoginActivity.isConflict = false;
                UserProfileManager.getInstance().saveUserInfo2Profile();
                RUtils.uploadTxUserNick(GlobalData.getInstace().user.getNickName());
                startAVSDK();
                // The listener hears of success only after the AV context has started. The counter
                // is reset afterwards, so the next login again gets up to three attempts.
                onLoginListener.onSuccess();
                loginCount = 0;
            }
        });
    }

    @Override
    public void getCitiesAndHotCities(final CityListener listener) {
        try {
            RCityService.getInstance().getCitiesAndHotCities("",new RServiceCallback() {
                @Override
                public void onServiceStart() {

                }

                @Override
                public void onServiceSuccess(String methodUrl, String result) throws JSONException, UnsupportedEncodingException {
                    SharedPreferencesHelper.getInstance().saveData("local_provinceInfos",result);
                    ArrayList<ProvinceInfo> provinceInfos =getProvince(result);
                    if (provinceInfos != null && provinceInfos.size()>0){
                        listener.onGetCityListListener(provinceInfos);
                    }
                }

                @Override
                public void onServiceError(String methodUrl, int responseCode, String msg) {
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
     * Parses provinces and, for each one whose RCity is present, copies its rows into cityInfos,
     * so callers read cities from one field. The global list is cleared and refilled in place,
     * which keeps the same list object for any code holding a reference. An empty array leaves it
     * empty.
     */
    public static ArrayList<ProvinceInfo> getProvince(String result){
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<ProvinceInfo>>(){}.getType();
        ArrayList<ProvinceInfo> provinceinfos = gson.fromJson(result, type);
        for (int i = 0;i<provinceinfos.size(); i++) {
            if (provinceinfos.get(i).getRCity() != null){
                provinceinfos.get(i).cityInfos = provinceinfos.get(i).getRCity().getRows();
            }
        }
        GlobalData.getInstace().provinceInfos.clear();
        GlobalData.getInstace().provinceInfos.addAll(provinceinfos);
        return provinceinfos;
    }

    /**
     * Configures the AV SDK with the logged-in user's TX id and signature from GlobalData and
     * starts its context. It must run after the IM login has succeeded and the user is set.
     */
    private void startAVSDK() {
        QavsdkControl.getInstance().setAvConfig(1400004963, "2511", GlobalData.getInstace().user.getTXUserId(), GlobalData.getInstace().user.getSIG());
        QavsdkControl.getInstance().startContext();
    }

    /**
     * 获取APP邀请信息
     */
    @Override
    public void getAppInvitationMessage(String conditions,final OnListener onLoginListener) {
        try {
            // Requests the system settings matching conditions, caches the raw reply under
            // local_InvitationMessages, then parses it through the static overload below.
            RSystemSettingService.getInstance().getSystemSetting(conditions,new RServiceCallback() {
                @Override
                public void onServiceStart() {

                }

                @Override
                public void onServiceSuccess(String methodUrl, String result) throws JSONException, UnsupportedEncodingException {
                    SharedPreferencesHelper.getInstance().saveData("local_InvitationMessages",result);
                    getAppInvitationMessage(result);
                }

                @Override
                public void onServiceError(String methodUrl, int responseCode, String msg) {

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
     * Each element is one setting map. containsValue tests every value in the map rather than one
     * key, so a setting is recognised when any of its fields equals the name. The first matching
     * branch wins, and the text is always read from the AnteroomValue key. Matching is exact, so a
     * map holding OwnerAppDownLoadUrl sets only Constant.OwnerAppDownLoadUrl and never reaches the
     * AppDownLoadUrl branch.
     */
    public static void getAppInvitationMessage(String result){
        Gson gson = new Gson();
        List<Map>InvitationMessages = gson.fromJson(result, new TypeToken<List<Map>>(){}.getType());
        for (Map map : InvitationMessages){
            if (map.containsValue("OwnerAppDownLoadUrl")){
                Constant.OwnerAppDownLoadUrl = (String)map.get("AnteroomValue");
            }else if (map.containsValue("AnteroomAppDownLoadUrl")){
                Constant.AnteroomAppDownLoadUrl = (String)map.get("AnteroomValue");
            }else if (map.containsValue("BuildingAppDownLoadUrl")){
                Constant.BuildingAppDownLoadUrl = (String)map.get("AnteroomValue");
            }else if (map.containsValue("AppInvitationWXMessage")){
                Constant.AppInvitationWXMessage = (String)map.get("AnteroomValue");
            }else if (map.containsValue("AppInvitationMessage")){
                Constant.AppInvitationMessage = (String)map.get("AnteroomValue");
            }else if (map.containsValue("AppDownLoadUrl")){
                Constant.AppDownLoadUrl = (String)map.get("AnteroomValue");
            }
        }
    }
}
