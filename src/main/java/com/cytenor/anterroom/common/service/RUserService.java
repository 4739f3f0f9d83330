/*
 * Builds request parameters for user-account operations (login, registration, password changes,
 * profile lookup and edits) and hands each set to the inherited execute, along with an operation
 * name and the caller's callback. Every method creates a fresh RJsonParams, puts its fields under
 * fixed keys and calls execute once, so no request data is kept between calls. Calls for a
 * signed-in user carry token and usually userId. Registration, login, isRegistered and the
 * password-reset calls work from a mobile phone or account instead. The two login calls and
 * registerUserSetPassword also nest a params object holding the app version string.
 */
package com.cytenor.anterroom.common.service;

import com.ab.util.AbAppUtil;
import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.rcommon.RBaseService;
import com.cytenor.anterroom.rcommon.RJsonParams;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class RUserService extends RBaseService {

    /**
     * Created lazily by getInstance and shared by every caller; the private constructor leaves
     * getInstance as the only way to obtain it.
     */
    private static RUserService sInstance;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static RUserService getInstance(){
        if(sInstance == null) sInstance = new RUserService();
        return sInstance;
    }

    private RUserService(){}

    public void checkNickName(String token, String userId, String nickName, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("nickName", nickName);
        execute("checkNickName", json, callback);
    }

    public void getPeerInfoByTXId(String token, String userId, String txId, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("txId", txId);
        execute("getPeerInfoByTXId", json, callback);
    }

    /**
     * Sends only token and userId, so the lookup is for the user named by userId.
     */
    public void getUserInfo(String token, String userId, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        execute("getUserInfo", json, callback);
    }

    public void getUserInfoByConditions(String token, String userId, String conditions, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("conditions", conditions);
        // The operation name differs from the method name: the request goes out as
        // getUserInfoAndSpaceByConditions, with conditions passed through as the caller's string.
        execute("getUserInfoAndSpaceByConditions", json, callback);
    }

    public void getUserInfoByMobilePhone(String token, String userId, JSONObject entities, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        // entities is nested as a JSON object rather than a string, so the caller decides its
        // structure.
        json.put("entities", entities);
        execute("getUserInfoByMobilePhone", json, callback);
    }

    public void hasAccount(String token, String userId, String account, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("account", account);
        execute("hasAccount", json, callback);
    }

    /**
     * Needs no token or userId, so it can be called before any login.
     */
    public void isRegistered(String mobilePhone, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("mobilePhone", mobilePhone);
        execute("isRegistered", json, callback);
    }

    public void loginByAccount(String account, String password, int deviceType, int appKind, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();

        // Version is "versionName.versionCode"; for example, versionName "2.1" and versionCode 14
        // give "2.1.14". getPackageInfo is read twice, once for each part.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("Version", AbAppUtil.getPackageInfo((MyApplication.getInstance()))
                .versionName + "." + AbAppUtil.getPackageInfo((MyApplication.getInstance()))
                .versionCode);

        json.put("account", account);
        json.put("password", password);
        json.put("deviceType", deviceType);
        json.put("appKind", appKind);
        json.put("params", jsonObject);
        // Sent as loginByAccount_2; deviceType and appKind go as JSON numbers, and the version
        // string rides inside the nested params object.
        execute("loginByAccount_2", json, callback);
    }

    public void loginByMobile(String mobilePhone, String mobileSig, int deviceType, int appKind, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();

        // Builds the same version object as loginByAccount, in the same way.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("Version", AbAppUtil.getPackageInfo((MyApplication.getInstance()))
                .versionName + "." + AbAppUtil.getPackageInfo((MyApplication.getInstance()))
                .versionCode);

        json.put("mobilePhone", mobilePhone);
        json.put("mobileSig", mobileSig);
        json.put("deviceType", deviceType);
        json.put("appKind", appKind);
        json.put("params", jsonObject);
        // Mirrors loginByAccount, but identifies the user by mobilePhone and mobileSig and is sent
        // as loginByMobile_2.
        execute("loginByMobile_2", json, callback);
    }

    /**
     * Carries only the token, with no userId.
     */
    public void logout(String token, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        execute("logout", json, callback);
    }

    public void modifyAccount(String token, String userId, String newAccount, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("newAccount", newAccount);
        execute("modifyAccount", json, callback);
    }

    /**
     * Sends only the new password alongside token and userId; modifyPasswordByOld below also sends
     * the current one.
     */
    public void modifyPassword(String token, String userId, String newPassword, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("newPassword", newPassword);
        execute("modifyPassword", json, callback);
    }

    public void modifyPasswordByOld(String token, String userId, String oldPassword, String newPassword, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("oldPassword", oldPassword);
        json.put("newPassword", newPassword);
        execute("modifyPasswordByOld", json, callback);
    }

    /**
     * Sends the phone and verification code but no new password; resetPasswordSetPassword is the
     * call that supplies the password.
     */
    public void resetPassword(String mobliePhone, String verifyCode, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("mobilePhone", mobliePhone);
        json.put("verifyCode", verifyCode);
        execute("resetPassword", json, callback);
    }

    /**
     * Builds only RJsonParams and no JSONObject, and its throws clause lists only
     * UnsupportedEncodingException.
     */
    public void resetPasswordSetPassword(String mobilePhone, String verifyCode, String newPassword, RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams jsonParams = new RJsonParams();
        jsonParams.put("mobilePhone", mobilePhone);
        jsonParams.put("verifyCode", verifyCode);
        // The new password goes under the key "password" here, not "newPassword" as in the modify
        // calls.
        jsonParams.put("password", newPassword);
        execute("resetPasswordSetPassword", jsonParams, callback);
    }

    public void modifyUserInfo(String token, String userId, JSONObject row, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        // row is nested whole as a JSON object; which fields it carries is left to the caller.
        json.put("row", row);
        execute("modifyUserInfo", json, callback);
    }

    public void registerUser(String mobilePhone, String mobilePhoneId, String account, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("mobilePhone", mobilePhone);
        json.put("mobilePhoneId", mobilePhoneId);
        json.put("account", account);
        // registerType is fixed at 101 and put as a string, so "101" is sent rather than a number.
        int registerType = 101;
        json.put("registerType", ""+registerType);
        execute("registerUser", json, callback);
    }

    public void registerUserSetPassword(String mobilePhone, String mobilePhoneId, String account, int registerType, String password, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        // params holds the version string plus DeviceType 2 and AppKind 101 fixed here, under
        // capitalised keys unlike the top-level deviceType and appKind of the login calls.
        JSONObject params = new JSONObject();
        params.put("Version", AbAppUtil.getPackageInfo((MyApplication.getInstance()))
                .versionName + "." + AbAppUtil.getPackageInfo((MyApplication.getInstance()))
                .versionCode);
        params.put("DeviceType", 2);
        params.put("AppKind", 101);
        RJsonParams json = new RJsonParams();
        json.put("mobilePhone", mobilePhone);
        json.put("mobilePhoneId", mobilePhoneId);
        json.put("account", account);
        // The caller's registerType is turned into a string, as in registerUser; for example, 101
        // becomes "101".
        json.put("registerType", ""+registerType);
        json.put("password", password);
        json.put("params", params);
        // Sent as registerUserSetPassword_1, with the password and the nested params in the same
        // request.
        execute("registerUserSetPassword_1", json, callback);
    }

    /**
     * Identifies the target by token and tXUserId, with no userId field.
     */
    public void createSIG(String token, String tXUserId, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("tXUserId", tXUserId);
        execute("createSIG", json, callback);
    }

    /**
     * Keyed by serviceId and urlKey and needs no token.
     */
    public void getServiceURL(int deviceKind, String serviceId, String urlKey, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("deviceKind", 2);
        json.put("serviceId", serviceId);
        json.put("urlKey", urlKey);
        execute("getServiceURL", json, callback);
    }

    /**
     * Sends token and userId and leaves the returned value to the callback.
     */
    public void getTempToken(String token, String userId, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        execute("getTempToken", json, callback);
    }

}
