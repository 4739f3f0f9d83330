/*
 * Two static loaders read values stored through SharedPreferencesHelper. getLocalConstantCache
 * restores the service paths and passes stored JSON strings to the LoginModelImpl parsers for the
 * service map, dictionaries, invitation messages and provinces. getLocalCache parses the stored
 * friend, company and black-list JSON with Gson and replaces the matching lists in GlobalData. An
 * empty stored value is skipped and leaves the current data unchanged.
 */
package com.cytenor.anterroom.main.cache;

import com.cytenor.anterroom.common.data.BlackContactInfo;
import com.cytenor.anterroom.common.data.CompanyInfo;
import com.cytenor.anterroom.common.data.FriendInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.util.SharedPreferencesHelper;
import com.cytenor.anterroom.main.model.LoginModelImpl;
import com.cytenor.anterroom.rcommon.RUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * 把本地保存的数据恢复到 GlobalData 和 Constant
 */
public class LocalCache {

    public static void getLocalConstantCache() {
        SharedPreferencesHelper helper = SharedPreferencesHelper.getInstance();
        // The current constant is the default, so a missing preference keeps the value that is
        // already set.
        Constant.SERVICE_ROOT_PATH = (String) helper.getData("SERVICE_ROOT_PATH", Constant.SERVICE_ROOT_PATH);
        Constant.SERVICE_SOCKET_PATH = (String) helper.getData("SERVICE_SOCKET_PATH", Constant.SERVICE_SOCKET_PATH);

        // The empty default stands for nothing saved, and the parser is then not called.
        String serviceMap = (String) helper.getData("local_serviceMap", "");
        if (!RUtils.isEmpty(serviceMap)) {
            try {
                // Only this parser is wrapped: a RuntimeException from it is logged, and the
                // remaining three values are still restored.
                LoginModelImpl.getServiceURL(serviceMap);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        String dictionary = (String) helper.getData("local_dictionary", "");
        if (!RUtils.isEmpty(dictionary)) {
            // This call and the two below have no catch, so an exception from one of them stops
            // the loads that follow it.
            LoginModelImpl.getDictionaries(dictionary);
        }
        String invitationMessages = (String) helper.getData("local_InvitationMessages", "");
        if (!RUtils.isEmpty(invitationMessages)) {
            LoginModelImpl.getAppInvitationMessage(invitationMessages);
        }
        String provinceInfos = (String) helper.getData("local_provinceInfos", "");
        if (!RUtils.isEmpty(provinceInfos)) {
            LoginModelImpl.getProvince(provinceInfos);
        }
    }

    public static void getLocalCache() {
        SharedPreferencesHelper helper = SharedPreferencesHelper.getInstance();
        Gson gson = new Gson();

        String friends = (String) helper.getData("local_friends", "");
        if (!RUtils.isEmpty(friends)) {
            // The TypeToken carries the generic element type to Gson, which ArrayList.class alone
            // could not; malformed stored JSON makes fromJson throw.
            ArrayList<FriendInfo> friendInfos = gson.fromJson(friends, new TypeToken<ArrayList<FriendInfo>>(){}.getType());
            // Only a parsed list replaces the global one. clear followed by addAll keeps the same
            // list object, so code that holds a reference to it sees the new content.
            if (friendInfos != null) {
                GlobalData.getInstace().friendInfos.clear();
                GlobalData.getInstace().friendInfos.addAll(friendInfos);
            }
        }

        String companys = (String) helper.getData("local_companyinfos", "");
        if (!RUtils.isEmpty(companys)) {
            ArrayList<CompanyInfo> companyInfos = gson.fromJson(companys, new TypeToken<ArrayList<CompanyInfo>>(){}.getType());
            if (companyInfos != null) {
                GlobalData.getInstace().companyInfos.clear();
                GlobalData.getInstace().companyInfos.addAll(companyInfos);
            }
        }

        // The black-list entries are replaced in place in the same way.
        String blacks = (String) helper.getData("local_blackContactsInfos", "");
        if (!RUtils.isEmpty(blacks)) {
            ArrayList<BlackContactInfo> blackContactInfos = gson.fromJson(blacks, new TypeToken<ArrayList<BlackContactInfo>>(){}.getType());
            if (blackContactInfos != null) {
                GlobalData.getInstace().blackContactsInfos.clear();
                GlobalData.getInstace().blackContactsInfos.addAll(blackContactInfos);
            }
        }
    }
}
