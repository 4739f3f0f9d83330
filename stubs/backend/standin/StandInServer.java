/*
 * Stand-in for the Anterroom backend (test scope; not part of the app). The app's own server can't be had here, so
 * this one HTTP server on 127.0.0.1 (a free port) keeps its data in memory and answers every URL form the app builds:
 * POST <root><Service>/<method> with a JSON body, and the multipart uploads (FileService/uploadFaceImage, uploadfile).
 * Replies use the app's envelope {"Code":0,"Data":...} / {"Code":n,"Error":"...","Data":null}.
 * Most endpoints follow one convention by method name (create/add/save insert, get/load query, modify/update/set merge,
 * delete/remove mark State 99); the ones that don't fit have their own handlers below. Reference data (dictionary,
 * cities, system settings) comes from seed.json beside this file. Verify codes are printed on standard output.
 * The chat and project groups it makes are kept, with their members, in the IM stand-in in the same JVM, as the
 * backend keeps them through the IM's server API.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMGroupManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {
    private static final Pattern EQUALS = Pattern.compile("(?:\\w+\\.)?(\\w+)\\s*=\\s*'([^']*)'");
    private static final Pattern LIKE = Pattern.compile("(?:\\w+\\.)?(\\w+)\\s+like\\s+'%?([^'%]*)%?'", Pattern.CASE_INSENSITIVE);
    private static final Pattern LIMIT = Pattern.compile("limit\\s+(\\d+)\\s*,\\s*(\\d+)", Pattern.CASE_INSENSITIVE);
    private static final String[][] ID_PARAMS = {{"projectId", "ProjectId"}, {"groupId", "GroupId"}, {"spaceId", "SpaceId"},
            {"storageId", "StorageId"}, {"parentId", "ParentId"}, {"companyId", "CompanyId"}, {"projectGroupId", "ProjectGroupId"},
            {"chatRoomId", "ChatRoomId"}, {"id", "Id"}};
    private static final String[] MODULES = {"ProjectMemo", "ProjectNote", "ProjectSchedule", "ProjectSupervision"};
    private static final int[] MODULE_TYPES = {1, 6, 10, 2};
    private static final String[] CHILDREN = {"ProjectFile", "ProjectSign", "ProjectAuthority", "ProjectPost"};

    private final HttpServer server;
    private final PushChannel pushes;
    private final String base;
    private final JSONObject seed;
    private final Map<String, List<JSONObject>> tables = new HashMap<>();
    private final Map<String, String> verifyCodes = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final List<String> verifiedPhones = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Random random = new Random();
    private String userId = "";

    private StandInServer() throws IOException, JSONException {
        try (InputStream in = StandInServer.class.getResourceAsStream("seed.json")) {
            seed = new JSONObject(new String(readAll(in), StandardCharsets.UTF_8));
        }
        for (JSONObject file : list(seed.getJSONArray("ProductFiles"))) insert("HJProductFile", file);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.createContext("/", this::exchange);
        server.start();
        pushes = new PushChannel();
    }

    public static StandInServer start() throws IOException {
        try {
            return new StandInServer();
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    public void stop() {
        server.stop(0);
        pushes.stop();
    }

    /** The service root the app is pointed at (its SERVICE_ROOT_PATH setting). */
    public String rootPath() {
        return base + "anteroom/services/";
    }

    /** The socket.io address (SERVICE_SOCKET_PATH): the push channel. */
    public String socketPath() {
        return pushes.url;
    }

    /** Whether the user's phone holds the push channel. */
    public boolean online(String userId) {
        return pushes.online(userId);
    }

    /** The last verify code issued for a mobile phone, as an SMS would tell the user. */
    public synchronized String verifyCode(String mobilePhone) {
        return verifyCodes.get(mobilePhone);
    }

    private void exchange(HttpExchange ex) throws IOException {
        byte[] reply;
        String type = "application/json; charset=utf-8";
        try {
            String path = URLDecoder.decode(ex.getRequestURI().getRawPath(), "UTF-8").trim();
            byte[] body = readAll(ex.getRequestBody());
            if ("PUT".equals(ex.getRequestMethod())) {
                // the cloud bucket: an object put at files/<name> is served there afterwards
                files.put(path.substring(path.lastIndexOf('/') + 1), body);
                reply = new byte[0];
            } else if ("GET".equals(ex.getRequestMethod())) {
                // a space's page at the designer address, or an object of the cloud bucket
                boolean space = path.equals("/space/designer.html");
                reply = space ? spacePage(String.valueOf(ex.getRequestURI().getQuery()).replaceAll("(^|.*&)spaceId=([^&]*).*", "$2"))
                        : files.get(path.substring(path.lastIndexOf('/') + 1));
                if (reply == null) {
                    ex.sendResponseHeaders(404, -1);
                    ex.close();
                    return;
                }
                type = space ? "text/html; charset=utf-8" : "application/octet-stream";
            } else {
                String contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
                reply = answer(path, contentType, body).toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = ("{\"Code\":500,\"Error\":" + JSONObject.quote(String.valueOf(e)) + ",\"Data\":null}").getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, reply.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply);
        }
    }

    /** The web page of a design space (its name and sign text), as the designer site shows it; null when there is no such space. */
    private synchronized byte[] spacePage(String spaceId) {
        JSONObject space = row("Space", spaceId);
        if (space == null || space.optInt("State", 1) == 99) return null;
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + space.optString("Name") + "</title></head><body><h1>"
                + space.optString("Name") + "</h1><p>" + space.optString("SignText") + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
    }

    private synchronized JSONObject answer(String path, String contentType, byte[] body) throws JSONException {
        String[] parts = path.split("/");
        String method = parts[parts.length - 1].trim().replaceAll("_\\d+$", "");
        String service = parts.length > 1 ? parts[parts.length - 2] : "";
        JSONObject p;
        if (contentType.startsWith("multipart/form-data")) {
            p = multipart(contentType, body);
        } else {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            p = text.isEmpty() ? new JSONObject() : new JSONObject(text);
        }
        userId = p.optString("userId", tokens.containsKey(p.optString("token")) ? tokens.get(p.optString("token")) : "");
        try {
            Object data = "uploadfile".equals(method) ? uploadFile(p) : dispatch(service, method, p);
            imGroups();
            return new JSONObject().put("Code", 0).put("Data", data);
        } catch (Refusal r) {
            return new JSONObject().put("Code", 1).put("Error", r.getMessage()).put("Data", JSONObject.NULL);
        }
    }

    private Object dispatch(String service, String method, JSONObject p) throws JSONException {
        String table = service.replaceAll("Service$", "").replaceAll("^(PJ|CR)(?=[A-Z])", "");
        switch (service + "/" + method) {
            case "UserService/getServiceURL": return serviceMap();
            case "UserService/isRegistered": return userBy("MobilePhone", p.getString("mobilePhone")) != null;
            case "UserService/hasAccount": return userBy("Account", p.getString("account")) != null;
            case "UserService/registerUser":
            case "UserService/registerUserSetPassword": return register(p);
            case "UserService/loginByAccount": return loginByAccount(p);
            case "UserService/loginByMobile": return login(existing(userBy("MobilePhone", p.getString("mobilePhone"))));
            case "UserService/createSIG":
            case "UserService/getTempToken": return UUID.randomUUID().toString();
            case "UserService/logout": tokens.remove(p.optString("token")); return true;
            case "UserService/getUserInfo": return array(publicUser(existing(row("User", userId))));
            case "UserService/getUserInfoAndSpaceByConditions": return publicUsers(query(table("User"), p.optString("conditions")));
            case "UserService/getUserInfoByMobilePhone": return usersByPhones(p.getJSONObject("entities").getJSONArray("Rows"));
            case "UserService/modifyUserInfo": merge(existing(row("User", userId)), p.getJSONObject("row")); return profileChanged("F002", "");
            case "UserService/modifyAccount": existing(row("User", userId)).put("Account", p.getString("newAccount")); return profileChanged("F002", "");
            case "UserService/modifyPassword": existing(row("User", userId)).put("Password", p.getString("newPassword")); return true;
            case "UserService/modifyPasswordByOld": return modifyPasswordByOld(p);
            case "UserService/resetPassword": return resetPassword(p, null);
            case "UserService/resetPasswordSetPassword": return resetPassword(p, p.getString("password"));
            case "VerifyCodeService/getVerifyCode": return issueCode(p.getString("mobilePhone"));
            case "VerifyCodeService/checkVerifyCode": checkCode(p.getString("mobilePhone"), p.getString("verifyCode")); return true;
            case "HJProductFileService/getLastProductFile":
            case "HJProductService/getLastProductFile": return productFiles(p);
            case "DictionaryService/getDictionariesByConditions": return seed.getJSONArray("Dictionary");
            case "CityService/getCitiesAndHotCities": return seed.getJSONArray("Provinces");
            case "CityService/getCitiesByConditions": return query(list(seed.getJSONArray("Districts")), p.optString("conditions"));
            case "SystemSettingService/getSystemSetting": return query(list(seed.getJSONArray("SystemSettings")), p.optString("conditions"));
            case "ContactsService/getContacts": return contacts(p.optString("conditions"));
            case "ContactsService/modifyContact": return modifyContact(p.getJSONObject("row"));
            case "ContactsService/removeContact": return removeContact(p.getString("contactId"));
            case "BlackContactsService/addBlackContact": return addBlackContact(p.getJSONObject("row"));
            case "BlackContactsService/getBlackContacts": return joinUsers(mine("BlackContact"), "BlackUserId");
            case "BlackContactsService/removeBlackContact": push("F202", p.getString("blackUserId"), "", p.getString("blackUserId"));
                return removeWhere("BlackContact", "BlackUserId", p.getString("blackUserId"));
            case "ProjectService/modifyProject": return projectChanged("P002", p.getJSONObject("row").optString("Id"), generic(table, method, p));
            case "ProjectService/deleteProject": return deleteProject(p.getString("projectId"));
            case "ProjectService/createProject": return createProject(p.getJSONObject("row"));
            case "ProjectService/getProjects": return myProjects(p.optString("conditions"));
            case "ProjectService/getProjectsByConditions": return p.optString("conditions").contains("IDNumber") ? query(live("Project"), p.getString("conditions")) : myProjects(p.optString("conditions"));
            case "ProjectService/setProjectAttention": return setting(p.getString("projectId"), new JSONObject().put("Attention", p.getInt("attention")));
            case "ProjectService/modifyProjectMemberSetting": return setting(p.getString("projectId"), p.getJSONObject("row"));
            case "ProjectService/getManagerUserOfProject": return managers();
            case "ProjectService/getProjectMembers": return members("ProjectGroupMember", "ProjectId", p.getString("projectId"));
            case "ProjectService/removeProjectMembers": return removeProjectMembers(p.getString("projectId"), p.getJSONObject("entities").getJSONArray("Rows"));
            case "ProjectGroupService/removeProjectGroupMembers": return removeProjectGroupMembers(p.getJSONObject("entities"));
            case "ProjectService/modifyProjectSuperAdmin": setManager(p.getString("projectId"), p.getString("superAdminId"));
                return projectChanged("P013", p.getString("projectId"), true);
            case "ProjectGroupService/getProjectGroupsAndMembers": return projectGroups(p.getString("projectId"), true);
            case "ProjectGroupService/getProjectGroups": return projectGroups(p.getString("projectId"), false);
            case "ProjectGroupService/getProjectGroupMembers": return projectGroupMembers(p.optString("conditions"));
            case "ProjectGroupService/addProjectGroup": return addProjectGroup(p.getString("projectId"), p.getJSONObject("row"));
            case "ProjectGroupService/modifyProjectGroup": return groupChanged("P012", p.getJSONObject("row").getString("Id"), generic(table, method, p));
            case "ProjectGroupService/addProjectGroupMembers": return addProjectGroupMembers(p);
            case "ProjectGroupService/modifyProjectGroupMember": return modifyProjectGroupMember(p.getJSONObject("row"));
            case "ProjectGroupService/removeProjectGroup": return removeProjectGroup(p.getString("projectGroupId"));
            case "CRProjectLibService/getProjectsByConditionsOfMobile": return clientProjects(p.optJSONObject("conditions"));
            case "GroupService/createGroup": return createGroup(p.getJSONObject("row"));
            case "GroupService/getGroups": return myGroups();
            case "GroupService/deleteGroup": push("G002", p.getString("groupId"), "", userIds("GroupMember", "GroupId", p.getString("groupId")));
                return delete("Group", p.getString("groupId"));
            case "GroupService/modifyGroup": push("G003", p.getJSONObject("row").getString("Id"), "", userIds("GroupMember", "GroupId", p.getJSONObject("row").getString("Id")));
                return generic(table, method, p);
            case "GroupService/getMembers": return members("GroupMember", "GroupId", p.getString("groupId"));
            case "GroupService/addMembers": return addGroupMembers(p.getString("groupId"), p.getJSONObject("entities").getJSONArray("Rows"));
            case "GroupService/removeMembers": return removeGroupMembers(p.getJSONObject("entities"));
            case "ProjectService/addMembers": return addProjectMembers(p.getString("projectId"), "", p.getJSONObject("entities").getJSONArray("Rows"));
            case "VerifyApplyService/sendVerifyApply":
            case "CRVerifyApplyService/sendVerifyApply": return sendVerifyApply(p);
            case "VerifyApplyService/sendProjectVerifyApply": return sendProjectVerifyApply(p);
            case "VerifyApplyService/sendProjectVerifyApplyofAddressList": return sendProjectVerifyApplyOfAddressList(p);
            case "CRCompanyService/createCompany":
            case "CRCompanyService/addCompany": return createCompany(p.getJSONObject("row"));
            case "CRCompanyService/getMyCompanies": return myCompanies(p.optString("conditions"));
            case "CompanyService/getCompaniesByConditions":
            case "CRCompanyService/getCompaniesByConditions": return query(live("Company"), p.optString("conditions"));
            case "CRCompanyService/signOutCompany": removeWhere("Employee", "CompanyId", p.getString("companyId"));
                return companyChanged("C005", p.getString("companyId"), new JSONArray());
            case "CRCompanyService/modifyCompany": return companyChanged("C002", p.getString("companyId"), generic(table, method, p));
            case "CRCompanyService/removeCompany": return companyChanged("C001", p.getString("companyId"), generic(table, method, p));
            case "CREmployeeService/addEmployees": return addEmployees(p);
            case "CREmployeeService/modifyEmployee": return companyChanged(p.getJSONObject("row").has("Role") ? "C003" : "C006", p.getString("companyId"), generic(table, method, p));
            case "CREmployeeService/removeEmployee": push("C004", p.getString("companyId"), "", Arrays.asList(existing(row("Employee", p.getString("employeeId"))).optString("UserId"), userId));
                return generic(table, method, p);
            case "CRProjectLibService/commitProject": return commitProject(p);
            case "VerifyApplyService/getVerifyApply": return verifyApplies();
            case "VerifyApplyService/receiveVerifyApply": return receiveVerifyApply(p.getString("verifyApplyId"), p.getInt("state"));
            case "PJReadingReminderService/getReadingReminderCount": return readingReminderCount();
            case "PJReadingReminderService/getReadingReminderList": return unread(null);
            case "PJReadingReminderService/getReadingReminderCountGroupByProject": return countByProject();
            case "PJReadingReminderService/setReadingReminders":
            case "PJReadingReminderService/setReadingRemindersByCondition": return markRead(p);
            case "PJProjectBlackboardService/getProjectBlackboardList": return blackboard(p.getString("projectId"), p.optJSONObject("conditions"));
            case "PJProjectBlackboardService/getCreatePersonOfProjectBlackborad": return creators(p.getString("projectId"));
            case "QRCodeService/getQRCode": return insert("QRCode", new JSONObject().put("QRKey", newId()).put("Type", p.getInt("type")).put("Value", p.getString("value")));
            case "QRCodeService/getQRCodeValue": return query(table("QRCode"), "QRKey='" + p.getString("key") + "'");
            case "ChatMessageService/getChatRoom": return chatRoom(p.getInt("peerType"), p.getString("peerId"));
            case "MessageApplyService/sendMessageApply": return sendMessageApply(p);
            case "MessageApplyService/receiveMessageApply": return receiveMessageApply(p);
            case "MessageApplyService/closeMessageApply": return closeMessageApply(p.getString("applyId"));
            case "MessageApplyService/closeChatAV": return closeChatAV(p.getString("chatAVId"));
            case "StorageService/getStorage": return storage(p.getInt("storageType"));
            case "StorageService/getChildFolderAndFileList": return folderObject(query(live("Folder"), "ParentId='" + p.getString("parentId") + "'"), row("Folder", p.getString("parentId")));
            case "StorageService/getProjectFolderAll":
            case "StorageService/getProjectWritableFolderAll": return projectFolder(p.getString("projectId"));
            case "StorageService/prepareUploadFileList":
            case "StorageService/prepareUploadProjectFileList": return prepareUpload(p);
            case "StorageService/prepareDownloadFileList": return prepareDownload(p.getJSONObject("entities").getJSONArray("Rows"));
            case "StorageService/addFolder":
            case "StorageService/addProjectFolder": return insert("Folder", new JSONObject().put("StorageId", p.getString("storageId")).put("ParentId", p.getString("parentId")).put("FolderName", p.getString("folderName")).put("ItemType", 1));
            case "StorageService/modifyFolder": return existing(row("Folder", p.getString("folderId"))).put("FolderName", p.getString("folderName"));
            case "StorageService/modifyFileName": return existing(row("Folder", p.getString("fileId"))).put("FileName", p.getString("fileName"));
            case "StorageService/deleteFolder": return delete("Folder", p.getString("folderId"));
            case "StorageService/deleteFileOnly": return delete("Folder", p.getString("fileId"));
            case "StorageService/getFileSharePathByUserId":
            case "StorageService/getFileSharePathByGroupId": return sharePath(existing(row("Folder", p.getString("fileId"))));
            case "StorageService/getFileShareTargetList": return shareTargets(p.getString("fileId"));
            case "StorageService/setFolderShareInfoByUserId": return setFolderShare(p);
            case "StorageService/getFolderShareInfo": return query(table("FolderShare"), "FolderId='" + p.getString("folderId") + "'");
            case "FileService/uploadFaceImage": return uploadFaceImage(p);
            case "SpaceService/getMemberSpaces": return memberSpaces();
            case "SpaceAttentionMemberService/getUserAttentionSpaces": return attentionSpaces(p.optString("conditions"));
            case "SpaceAttentionMemberService/removeSpaceAttention": return removeAttention(p.getString("spaceId"));
            case "SpaceBrowsingLogService/setSpaceBrowsingLog": return insert("SpaceBrowsingLog", p.getJSONObject("row").put("SpaceId", p.getString("spaceId")));
            case "SpaceBrowsingLogService/getSpaceBrowsingLogs": return browsingLogs(p.getString("spaceId"), p.optString("conditions"));
            case "PJProjectSignService/createProjectSign": return createSign(p);
            case "PJProjectSignService/cancelProjectSign": existing(row("ProjectSign", p.getString("id"))).put("SignState", 0); return new JSONArray();
            case "PJProjectPostService/createProjectPost": return createPost(p);
            case "PJProjectPostService/deleteProjectPost": return deletePost(p.getString("id"));
            case "PJProjectScheduleService/createProjectSchedule": return generic(table, method, unfinished(p));
            case "PJProjectCalendarService/getProjectDotList": return dots(calendar(p.getString("projectId"), p.getJSONObject("conditions")));
            case "PJProjectCalendarService/getProjectReminderList": return calendar(p.getString("projectId"), p.getJSONObject("conditions"));
            case "PJProjectPhaseService/getProjectPhaseList":
            case "PJProjectPhaseService/getProjectPhaseListOfMobile": return phases(generic(table, method, p));
            case "PJProjectRateService/createProjectRateResult":
            case "PJProjectRateService/modifyProjectRateResult": return rateResults(p.getJSONObject("entities").getJSONArray("Rows"));
            case "PJProjectRateService/getProjectRateList": return rates(p.getString("projectId"), true, p.optString("conditions"));
            case "PJProjectRateService/getProjectRateListOfNoResult": return rates(p.getString("projectId"), false, p.optString("conditions"));
            default: return generic(table, method, p);
        }
    }

    // ---- users, codes and login ----

    private JSONObject serviceMap() throws JSONException {
        String root = rootPath(), files = base + "files/";
        return new JSONObject()
                .put("Space", new JSONObject().put("DesignerApp", base + "space/designer.html").put("Designer", base + "space/designer.html")
                        .put("ImageUrl", files).put("CloudFileUrl", files).put("Index", base + "space/").put("ServiceUrl", root))
                .put("Anteroom", new JSONObject().put("ImageUrl", files).put("CloudFileUrl", files).put("AppDownloadUrl", base + "download"))
                .put("He1ju", new JSONObject().put("ServiceUrl", root).put("CloudFileUrl", files))
                .put("Cloud", new JSONObject().put("ServiceUrl", root))
                .put("Project", new JSONObject().put("ServiceUrl", root).put("CloudFileUrl", files))
                .put("Corporation", new JSONObject().put("ServiceUrl", root).put("CloudFileUrl", files));
    }

    /** The product's released files for the OS type and version kind asked, newest first (the app reads the first). */
    private JSONArray productFiles(JSONObject p) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject f : live("HJProductFile")) {
            if (f.optString("ProductCode").equals(p.optString("productCode")) && f.optInt("OsType") == p.optInt("osType")
                    && f.optInt("VersionKind") == p.optInt("versionKind")) out.add(0, f);
        }
        out.sort((a, b) -> b.optString("CreateDate").compareTo(a.optString("CreateDate")));
        return new JSONArray(out);
    }

    private String issueCode(String mobilePhone) {
        String code = String.format("%06d", random.nextInt(1000000));
        verifyCodes.put(mobilePhone, code);
        System.out.println("[stand-in] verify code for " + mobilePhone + ": " + code);
        return "";
    }

    private void checkCode(String mobilePhone, String code) {
        if (code == null || !code.equals(verifyCodes.get(mobilePhone))) throw new Refusal("The verify code is wrong");
        verifiedPhones.add(mobilePhone);
    }

    private JSONObject register(JSONObject p) throws JSONException {
        String phone = p.getString("mobilePhone");
        if (userBy("MobilePhone", phone) != null) throw new Refusal("This mobile phone is registered already");
        if (!verifiedPhones.contains(phone)) throw new Refusal("Verify the mobile phone first");
        String password = p.optString("password", String.format("%06d", random.nextInt(1000000)));
        String account = p.optString("account"), txUserId = newId().replace("-", "");
        TIMFriendshipManager.getInstance().serverSetNickName(txUserId, phone);  // the user's IM account, with its nickname
        insert("User", new JSONObject().put("MobilePhone", phone).put("Account", account.isEmpty() ? phone : account)
                .put("NickName", phone).put("Password", password).put("TXUserId", txUserId).put("FaceImage", "")
                .put("AccountSeted", account.isEmpty() ? 0 : 1).put("RModules", new JSONObject().put("Rows", array(
                        // JPush pushes off (All_JGTS not granted): the app takes the server's pushes from its socket
                        new JSONObject().put("Code", "All_JGTS").put("ModuleId", "").put("State", 0)))));
        return new JSONObject().put("Password", password);
    }

    private JSONObject loginByAccount(JSONObject p) throws JSONException {
        String account = p.getString("account");
        JSONObject user = userBy("Account", account);
        if (user == null) user = userBy("MobilePhone", account);
        if (user == null || !user.getString("Password").equals(p.getString("password"))) {
            throw new Refusal("Wrong account or password");
        }
        return login(user);
    }

    private JSONObject login(JSONObject user) throws JSONException {
        String token = newId();
        tokens.put(token, user.getString("Id"));
        return publicUser(user).put("Token", token).put("SIG", UUID.randomUUID().toString());
    }

    private Object modifyPasswordByOld(JSONObject p) throws JSONException {
        JSONObject user = existing(row("User", userId));
        if (!user.getString("Password").equals(p.getString("oldPassword"))) throw new Refusal("The old password is wrong");
        user.put("Password", p.getString("newPassword"));
        return true;
    }

    private Object resetPassword(JSONObject p, String password) throws JSONException {
        String phone = p.getString("mobilePhone");
        checkCode(phone, p.getString("verifyCode"));
        JSONObject user = existing(userBy("MobilePhone", phone));
        if (password == null) password = String.format("%06d", random.nextInt(1000000));
        user.put("Password", password);
        return array(new JSONObject().put("Password", password));
    }

    private JSONObject userBy(String field, String value) {
        for (JSONObject u : table("User")) if (value.equals(u.optString(field))) return u;
        return null;
    }

    private JSONObject publicUser(JSONObject user) throws JSONException {
        JSONObject copy = new JSONObject(user.toString());
        copy.remove("Password");
        return copy;
    }

    private JSONArray publicUsers(JSONArray users) throws JSONException {
        JSONArray out = new JSONArray();
        for (int i = 0; i < users.length(); i++) out.put(publicUser(users.getJSONObject(i)));
        return out;
    }

    private JSONArray usersByPhones(JSONArray rows) throws JSONException {
        JSONArray out = new JSONArray();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject u = userBy("MobilePhone", rows.getJSONObject(i).optString("MobilePhone"));
            if (u != null) out.put(publicUser(u));
        }
        return out;
    }

    /** Rows joined with the user named by their idField: the user's fields, then the row's own. */
    private JSONArray joinUsers(List<JSONObject> rows, String idField) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject r : rows) {
            JSONObject u = row("User", r.optString(idField));
            JSONObject joined = u == null ? new JSONObject() : publicUser(u);
            merge(joined, r);
            out.put(joined);
        }
        return out;
    }

    // ---- contacts ----

    private JSONArray contacts(String conditions) throws JSONException {
        return query(list(joinUsers(mine("Contact"), "ContactId")), conditions);
    }

    /** A remark is the caller's own: it goes to the caller's phones (F003 about the contact). */
    private Object modifyContact(JSONObject row) throws JSONException {
        for (JSONObject c : mine("Contact")) if (c.getString("ContactId").equals(row.getString("ContactId"))) merge(c, row);
        pushes.push(userId, "F003", userId, row.getString("ContactId"), "");
        return true;
    }

    private Object removeContact(String contactId) throws JSONException {
        for (JSONObject c : table("Contact")) {
            boolean mineToThem = c.getString("UserId").equals(userId) && c.getString("ContactId").equals(contactId);
            boolean theirsToMe = c.getString("UserId").equals(contactId) && c.getString("ContactId").equals(userId);
            if (mineToThem || theirsToMe) c.put("State", 99);
        }
        push("F001", contactId, "", contactId);
        return true;
    }

    private void addContact(String owner, String contact) throws JSONException {
        for (JSONObject c : live("Contact")) if (c.getString("UserId").equals(owner) && c.getString("ContactId").equals(contact)) return;
        JSONObject u = existing(row("User", contact));
        insert("Contact", new JSONObject().put("UserId", owner).put("ContactId", contact).put("RemarkName", u.optString("NickName")));
    }

    private JSONArray addBlackContact(JSONObject row) throws JSONException {
        JSONObject added = insert("BlackContact", row.put("UserId", userId)).getJSONObject(0);
        push("F201", added.optString("BlackUserId"), "", added.optString("BlackUserId"));
        return joinUsers(list(array(added)), "BlackUserId");
    }

    // ---- projects and their groups ----

    private JSONArray createProject(JSONObject row) throws JSONException {
        if (!row.has("IDNumber")) row.put("IDNumber", String.format("%08d", random.nextInt(100000000)));
        JSONObject project = insert("Project", row.put("ManagerUserId", userId)).getJSONObject(0);
        String id = project.getString("Id");
        String[][] groups = {{"Owner group", "1"}, {"Work group", "2"}};
        for (int i = 0; i < groups.length; i++) {
            JSONObject group = insert("ProjectGroup", new JSONObject().put("ProjectId", id).put("Name", groups[i][0])
                    .put("BriefName", groups[i][0]).put("InnerCode", groups[i][1]).put("ItemIndex", i + 1).put("TXGroupId", newId())).getJSONObject(0);
            insert("ProjectGroupMember", new JSONObject().put("ProjectId", id).put("ProjectGroupId", group.getString("Id"))
                    .put("UserId", userId).put("MemberType", 3).put("Role", 1));
        }
        return array(withSetting(project));
    }

    private List<String> myProjectIds() throws JSONException {
        List<String> ids = new ArrayList<>();
        for (JSONObject m : live("ProjectGroupMember")) {
            if (m.optString("UserId").equals(userId) && !ids.contains(m.getString("ProjectId"))) ids.add(m.getString("ProjectId"));
        }
        return ids;
    }

    private JSONArray myProjects(String conditions) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (String id : myProjectIds()) {
            JSONObject project = row("Project", id);
            if (project != null && project.optInt("State") != 99 && projectRow("Customer", id) == null) out.add(withSetting(project));
        }
        return query(out, conditions);
    }

    /** The live row of a table that belongs to the project (its customer, supply or library entry). */
    private JSONObject projectRow(String table, String projectId) {
        for (JSONObject r : live(table)) if (r.optString("ProjectId").equals(projectId)) return r;
        return null;
    }

    /**
     * Client projects: the caller's projects that a company keeps a customer for (they are not among ProjectService's
     * projects), as ClientProjectInfo rows: the project with its supply (SupplyId), customer (CustomerId) and library fields.
     */
    private JSONArray clientProjects(JSONObject conditions) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (String id : myProjectIds()) {
            JSONObject project = row("Project", id), customer = projectRow("Customer", id);
            if (project == null || project.optInt("State") == 99 || customer == null) continue;
            JSONObject client = withSetting(project), supply = projectRow("ProjectSupply", id), lib = projectRow("ProjectLib", id);
            if (supply != null) {
                for (Iterator<String> k = supply.keys(); k.hasNext(); ) {
                    String key = k.next();
                    if (!key.matches("Id|ProjectId|State|RecordState|CreateDate|CreatePersonId")) client.put(key, supply.get(key));
                }
                client.put("SupplyId", supply.getString("Id"));
            }
            client.put("CustomerId", customer.getString("Id")).put("CustomerName", customer.optString("Name")).put("UserName", customer.optString("Name"))
                    .put("Phone", customer.optString("Phone")).put("QQ", customer.optString("QQ")).put("WX", customer.optString("WX"))
                    .put("Email", customer.optString("Email")).put("CustomerAddress", customer.optString("Address"))
                    .put("CompanyId", customer.optString("CompanyId"));
            if (lib != null) client.put("CommitDate", lib.optString("CreateDate")).put("ProjectLibRemark", lib.optString("Remark"));
            out.add(client);
        }
        return query(out, conditions == null ? new JSONObject() : conditions);
    }

    private JSONObject projectSetting(String projectId) throws JSONException {
        for (JSONObject s : table("ProjectSetting")) {
            if (s.getString("ProjectId").equals(projectId) && s.getString("UserId").equals(userId)) return s;
        }
        return insert("ProjectSetting", new JSONObject().put("ProjectId", projectId).put("UserId", userId).put("Attention", 0).put("IsTop", 0)).getJSONObject(0);
    }

    private JSONObject withSetting(JSONObject project) throws JSONException {
        JSONObject s = projectSetting(project.getString("Id"));
        return new JSONObject(project.toString()).put("Attention", s.optInt("Attention")).put("IsTop", s.optInt("IsTop"))
                .put("CreateDate", "@Date@" + millis(project.optString("CreateDate")));
    }

    private JSONArray setting(String projectId, JSONObject values) throws JSONException {
        JSONObject s = projectSetting(projectId);
        for (Iterator<String> k = values.keys(); k.hasNext(); ) {
            String key = k.next();
            if (!key.equals("Id")) s.put(key, values.get(key));
        }
        return array(withSetting(existing(row("Project", projectId))));
    }

    private JSONArray managers() throws JSONException {
        JSONArray out = new JSONArray();
        List<String> seen = new ArrayList<>();
        for (String id : myProjectIds()) {
            JSONObject project = row("Project", id);
            String manager = project.optString("ManagerUserId");
            if (seen.contains(manager)) continue;
            seen.add(manager);
            JSONObject u = row("User", manager);
            out.put(new JSONObject().put("ManagerUserId", manager).put("NickName", u == null ? "" : u.optString("NickName"))
                    .put("Attention", projectSetting(id).optInt("Attention")));
        }
        return out;
    }

    private Object setManager(String projectId, String managerId) throws JSONException {
        existing(row("Project", projectId)).put("ManagerUserId", managerId);
        return true;
    }

    /** Takes users out of every group of the project: the app names them by UserId (quitting, or removed by the manager). */
    private JSONArray removeProjectMembers(String projectId, JSONArray rows) throws JSONException {
        List<JSONObject> removed = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            for (JSONObject m : live("ProjectGroupMember")) {
                if (m.optString("ProjectId").equals(projectId) && m.optString("UserId").equals(rows.getJSONObject(i).optString("UserId"))) removed.add(m);
            }
        }
        return membersLeave(removed, "P004");
    }

    /** Project group member rows (named by Id) leave their groups. */
    private JSONArray removeProjectGroupMembers(JSONObject entities) throws JSONException {
        List<JSONObject> removed = new ArrayList<>();
        JSONArray rows = entities.getJSONArray("Rows");
        for (int i = 0; i < rows.length(); i++) removed.add(existing(row("ProjectGroupMember", rows.getJSONObject(i).getString("Id"))));
        return membersLeave(removed, "P008");
    }

    /**
     * Member rows leave their project groups. Each group's leaving is pushed to the project's members: the caller's own
     * leaving as P005, others removed by the caller as the removal code with their ids (RemoveUserIds).
     */
    private JSONArray membersLeave(List<JSONObject> removed, String removalCode) throws JSONException {
        Map<String, List<String>> byGroup = new LinkedHashMap<>();
        for (JSONObject m : removed) byGroup.computeIfAbsent(m.optString("ProjectGroupId"), k -> new ArrayList<>()).add(m.optString("UserId"));
        String projectId = removed.isEmpty() ? "" : removed.get(0).optString("ProjectId");
        List<String> before = userIds("ProjectGroupMember", "ProjectId", projectId);
        for (JSONObject m : removed) m.put("State", 99);
        for (Map.Entry<String, List<String>> group : byGroup.entrySet()) {
            if (group.getValue().equals(Collections.singletonList(userId))) {
                push("P005", group.getKey(), projectMessage(projectId).toString(), before);
            } else {
                push(removalCode, group.getKey(), projectMessage(projectId).put("RemoveUserIds", String.join(",", group.getValue())).toString(), before);
            }
        }
        return new JSONArray();
    }

    private JSONArray projectGroups(String projectId, boolean withMembers) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject g : live("ProjectGroup")) {
            if (!g.getString("ProjectId").equals(projectId)) continue;
            JSONObject copy = new JSONObject(g.toString());
            if (withMembers) copy.put("RProjectGroupMember", new JSONObject().put("Rows", members("ProjectGroupMember", "ProjectGroupId", g.getString("Id"))));
            out.put(copy);
        }
        return out;
    }

    private JSONArray projectGroupMembers(String conditions) throws JSONException {
        Matcher m = LIKE.matcher(conditions);
        return members("ProjectGroupMember", "ProjectGroupId", m.find() ? m.group(2) : "");
    }

    /** A member's role (P003), type or remark (P009); the app names the member by Id and its group as GroupId. */
    private JSONArray modifyProjectGroupMember(JSONObject row) throws JSONException {
        JSONObject member = existing(row("ProjectGroupMember", row.getString("Id")));
        for (Iterator<String> k = row.keys(); k.hasNext(); ) {
            String key = k.next();
            if (!key.equals("Id") && !key.equals("GroupId")) member.put(key, row.get(key));
        }
        if (row.has("Role")) projectChanged("P003", member.optString("ProjectId"), null);
        else groupChanged("P009", member.optString("ProjectGroupId"), null);
        return array(member);
    }

    /** A new group of the project: it holds the user who adds it, as the project's own groups hold their creator. */
    private JSONArray addProjectGroup(String projectId, JSONObject row) throws JSONException {
        JSONArray added = insert("ProjectGroup", row.put("ProjectId", projectId).put("TXGroupId", newId()));
        String groupId = added.getJSONObject(0).getString("Id");
        insert("ProjectGroupMember", new JSONObject().put("ProjectId", projectId).put("ProjectGroupId", groupId)
                .put("UserId", userId).put("MemberType", 3).put("Role", 1).put("JoinDate", now()));
        return groupChanged("P011", groupId, added);
    }

    /** Dissolves a project group with its memberships. */
    private JSONArray removeProjectGroup(String projectGroupId) throws JSONException {
        groupChanged("P010", projectGroupId, null);
        delete("ProjectGroup", projectGroupId);
        for (JSONObject m : live("ProjectGroupMember")) if (m.optString("ProjectGroupId").equals(projectGroupId)) m.put("State", 99);
        return new JSONArray();
    }

    private Object addProjectGroupMembers(JSONObject p) throws JSONException {
        return addProjectMembers(p.getString("projectId"), p.getString("projectGroupId"), p.getJSONObject("members").getJSONArray("Rows"));
    }

    /** Users join the project (into a group, or none): new to it, it comes to them (P007); its members see the group change (P006). */
    private JSONArray addProjectMembers(String projectId, String groupId, JSONArray rows) throws JSONException {
        List<String> before = userIds("ProjectGroupMember", "ProjectId", projectId);
        JSONArray added = groupId.isEmpty() ? addRows("ProjectGroupMember", rows, "ProjectId", projectId)
                : addRows("ProjectGroupMember", rows, "ProjectGroupId", groupId, "ProjectId", projectId);
        for (int i = 0; i < added.length(); i++) {
            if (!before.contains(added.getJSONObject(i).optString("UserId"))) push("P007", projectId, "", added.getJSONObject(i).optString("UserId"));
        }
        push("P006", groupId.isEmpty() ? projectId : groupId, projectMessage(projectId).toString(), before);
        return added;
    }

    /** A project is deleted: each group's members lose it (P001). */
    private JSONArray deleteProject(String projectId) throws JSONException {
        for (JSONObject g : live("ProjectGroup")) {
            if (g.optString("ProjectId").equals(projectId)) push("P001", g.getString("Id"), projectMessage(projectId).toString(), userIds("ProjectGroupMember", "ProjectGroupId", g.getString("Id")));
        }
        return delete("Project", projectId);
    }

    // ---- chat groups ----

    private JSONArray createGroup(JSONObject row) throws JSONException {
        // the app adds its creator itself, as the owner, with the other members (GroupService/addMembers)
        return insert("Group", row.put("TXGroupId", newId()));
    }

    private JSONArray myGroups() throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject m : live("GroupMember")) {
            if (m.optString("UserId").equals(userId)) {
                JSONObject g = row("Group", m.getString("GroupId"));
                if (g != null && g.optInt("State") != 99) out.put(g);
            }
        }
        return out;
    }

    /** Users join a chat group: it comes to them (G001); its other members see its members change (G006). */
    private JSONArray addGroupMembers(String groupId, JSONArray rows) throws JSONException {
        List<String> before = userIds("GroupMember", "GroupId", groupId);
        JSONArray added = addRows("GroupMember", rows, "GroupId", groupId);
        for (int i = 0; i < added.length(); i++) push("G001", groupId, "", added.getJSONObject(i).optString("UserId"));
        push("G006", groupId, "", before);
        return added;
    }

    /** Member rows (named by Id) leave their chat group: the caller quitting (G005), or removed by the caller (G004, RemoveUserIds). */
    private Object removeGroupMembers(JSONObject entities) throws JSONException {
        JSONArray rows = entities.getJSONArray("Rows");
        List<String> removed = new ArrayList<>();
        String groupId = "";
        for (int i = 0; i < rows.length(); i++) {
            JSONObject m = existing(row("GroupMember", rows.getJSONObject(i).getString("Id")));
            removed.add(m.optString("UserId"));
            groupId = m.optString("GroupId");
        }
        List<String> before = userIds("GroupMember", "GroupId", groupId);
        removeRows("GroupMember", entities);
        if (removed.equals(Collections.singletonList(userId))) push("G005", groupId, "", before);
        else push("G004", groupId, new JSONObject().put("RemoveUserIds", String.join(",", removed)).toString(), before);
        return new JSONArray();
    }

    /**
     * The IM server's side of the groups, kept in step as the backend keeps it through the IM's server API: each chat
     * group and project group made here is an IM group (its TXGroupId) holding its members' IM accounts; a group
     * dissolved, or of a deleted project, is destroyed there.
     */
    private void imGroups() {
        for (String[] kind : new String[][]{{"Group", "GroupMember", "GroupId"}, {"ProjectGroup", "ProjectGroupMember", "ProjectGroupId"}}) {
            for (JSONObject g : table(kind[0])) {
                JSONObject project = row("Project", g.optString("ProjectId"));
                if (g.optInt("State") == 99 || (project != null && project.optInt("State") == 99)) {
                    TIMGroupManager.getInstance().serverSetMembers(g.optString("TXGroupId"), null);
                    continue;
                }
                List<String> accounts = new ArrayList<>();
                for (String id : userIds(kind[1], kind[2], g.optString("Id"))) {
                    JSONObject user = row("User", id);
                    if (user != null) accounts.add(user.optString("TXUserId"));
                }
                TIMGroupManager.getInstance().serverSetMembers(g.optString("TXGroupId"), accounts);
            }
        }
    }

    /** Live member rows whose field equals value, joined with their users. */
    private JSONArray members(String table, String field, String value) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject m : live(table)) if (m.optString(field).equals(value)) rows.add(m);
        return joinUsers(rows, "UserId");
    }

    private JSONArray addRows(String table, JSONArray rows, String... fields) throws JSONException {
        JSONArray out = new JSONArray();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            row.remove("Id");
            for (int f = 0; f < fields.length; f += 2) row.put(fields[f], fields[f + 1]);
            row.put("JoinDate", now());
            out.put(insert(table, row).get(0));
        }
        return joinUsers(list(out), "UserId");
    }

    private Object removeRows(String table, JSONObject entities) throws JSONException {
        JSONArray rows = entities.getJSONArray("Rows");
        for (int i = 0; i < rows.length(); i++) delete(table, rows.getJSONObject(i).getString("Id"));
        return new JSONArray();
    }

    // ---- verify requests ----

    private Object sendVerifyApply(JSONObject p) throws JSONException {
        JSONObject sender = existing(row("User", userId));
        JSONObject apply = new JSONObject().put("ApplyType", p.getInt("applyType")).put("SenderId", userId)
                .put("SenderPeerId", p.getString("senderPeerId")).put("SenderPeerTXId", p.getString("senderPeerTXId"))
                .put("ReceivePeerId", p.getString("receivePeerId")).put("ReceivePeerTXId", p.getString("receivePeerTXId"))
                .put("Message", p.optString("message")).put("State", 0).put("IsRead", 0).put("IsDelete", 0)
                .put("NickName", sender.optString("NickName")).put("FaceImage", sender.optString("FaceImage"));
        JSONObject project = row("Project", p.getString("receivePeerId"));
        if (project != null) apply.put("ProjectName", project.optString("Name"));
        JSONObject company = row("Company", p.getString("receivePeerId")), senderCompany = row("Company", p.getString("senderPeerId"));
        if (company != null || senderCompany != null) apply.put("CompanyName", (company != null ? company : senderCompany).optString("Name"));
        insert("VerifyApply", apply);
        String peer = p.getString("receivePeerId");
        if (project != null) push("P101", peer, "", userIds("ProjectGroupMember", "ProjectId", peer));
        else if (company != null) push("C101", peer, "", userIds("Employee", "CompanyId", peer));
        else if (row("Group", peer) != null) push("G101", peer, "", userIds("GroupMember", "GroupId", peer));
        else push(senderCompany != null ? "C103" : "F101", peer, "", peer);
        return true;
    }

    /** An invitation (ApplyType 3) from a project member to each user named, into the project groups named; accepting it joins them. */
    private Object sendProjectVerifyApply(JSONObject p) throws JSONException {
        String[] ids = p.getString("userIds").split("[,;]"), txIds = p.getString("userTXUserIds").split("[,;]");
        for (int i = 0; i < ids.length; i++) invite(p, ids[i], i < txIds.length ? txIds[i] : "", p.getString("projectGroupIds"));
        return true;
    }

    /** Phone-book people: users (named by UserId or by a registered MobilePhone) are invited, other numbers join the group as unregistered members. */
    private Object sendProjectVerifyApplyOfAddressList(JSONObject p) throws JSONException {
        JSONArray rows = p.getJSONObject("entities").getJSONArray("Rows");
        for (int i = 0; i < rows.length(); i++) {
            JSONObject r = rows.getJSONObject(i);
            JSONObject u = r.has("UserId") ? row("User", r.getString("UserId")) : userBy("MobilePhone", r.optString("MobilePhone"));
            if (u != null) invite(p, u.getString("Id"), u.optString("TXUserId"), p.getString("projectGroupId"));
            else insert("ProjectGroupMember", new JSONObject().put("ProjectId", p.getString("projectId")).put("ProjectGroupId", p.getString("projectGroupId"))
                    .put("UserId", "").put("MobilePhone", r.optString("MobilePhone")).put("RemarkName", r.optString("RemarkName"))
                    .put("NickName", r.optString("RemarkName")).put("MemberType", 0).put("Role", 1).put("JoinDate", now()));
        }
        return true;
    }

    private void invite(JSONObject p, String receiverId, String receiverTXId, String projectGroupIds) throws JSONException {
        JSONObject sender = existing(row("User", userId));
        JSONObject project = existing(row("Project", p.getString("projectId")));
        insert("VerifyApply", new JSONObject().put("ApplyType", 3).put("SenderId", userId).put("SenderPeerId", project.getString("Id"))
                .put("SenderPeerTXId", p.optString("projectTXGroupId")).put("ReceivePeerId", receiverId).put("ReceivePeerTXId", receiverTXId)
                .put("ProjectGroupIds", projectGroupIds).put("Message", p.optString("message")).put("State", 0).put("IsRead", 0).put("IsDelete", 0)
                .put("NickName", sender.optString("NickName")).put("FaceImage", sender.optString("FaceImage")).put("ProjectName", project.optString("Name")));
        push("P103", project.getString("Id"), "", receiverId);
    }

    // ---- companies ----

    private JSONArray createCompany(JSONObject row) throws JSONException {
        JSONObject company = insert("Company", row).getJSONObject(0);
        insert("Employee", new JSONObject().put("CompanyId", company.getString("Id")).put("UserId", userId));
        return array(company);
    }

    private List<String> myCompanyIds() {
        List<String> ids = new ArrayList<>();
        for (JSONObject e : mine("Employee")) ids.add(e.optString("CompanyId"));
        return ids;
    }

    private JSONArray myCompanies(String conditions) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : live("Company")) if (myCompanyIds().contains(c.getString("Id"))) out.add(c);
        return query(out, conditions);
    }

    /** Employees join the company: it comes to them (C103); the other employees see it change (C104). */
    private JSONArray addEmployees(JSONObject p) throws JSONException {
        String companyId = p.getString("companyId");
        List<String> before = userIds("Employee", "CompanyId", companyId);
        JSONArray added = generic("Employee", "add", p);
        for (int i = 0; i < added.length(); i++) push("C103", companyId, "", added.getJSONObject(i).optString("UserId"));
        push("C104", companyId, "", before);
        return added;
    }

    /** The project goes into the company's project library and reads as submitted (IsCorporationProject 1) from then on. */
    private JSONArray commitProject(JSONObject p) throws JSONException {
        JSONObject company = existing(row("Company", p.getString("companyId")));
        existing(row("Project", p.getString("projectId"))).put("CompanyId", company.getString("Id")).put("CompanyName", company.optString("Name"))
                .put("IsCorporationProject", 1);
        return insert("ProjectLib", new JSONObject().put("CompanyId", company.getString("Id")).put("ProjectId", p.getString("projectId")).put("Remark", p.optString("remark")));
    }

    private JSONArray verifyApplies() throws JSONException {
        List<String> peers = myProjectIds();
        peers.addAll(myCompanyIds());
        peers.add(userId);
        JSONArray out = new JSONArray();
        for (int i = table("VerifyApply").size() - 1; i >= 0; i--) {
            JSONObject a = table("VerifyApply").get(i);
            if (a.getString("SenderId").equals(userId) || peers.contains(a.getString("ReceivePeerId"))) out.put(a);
        }
        return out;
    }

    /** The receiver's answer; an acceptance has its effect and is pushed to whom it concerns (F102, P104, C102, C104, P102). */
    private Object receiveVerifyApply(String id, int state) throws JSONException {
        JSONObject apply = existing(row("VerifyApply", id)).put("State", state).put("HandlerId", userId).put("HandlerDate", now());
        String sender = apply.getString("SenderId"), receivePeer = apply.getString("ReceivePeerId"), senderPeer = apply.getString("SenderPeerId");
        if (state == 1 && apply.getInt("ApplyType") == 1) {
            addContact(sender, receivePeer);
            addContact(receivePeer, sender);
            push("F102", receivePeer, "", sender);
        } else if (state == 1 && apply.getInt("ApplyType") == 3) {
            for (String groupId : apply.getString("ProjectGroupIds").split("[,;]")) {
                insert("ProjectGroupMember", new JSONObject().put("ProjectId", senderPeer).put("ProjectGroupId", groupId)
                        .put("UserId", receivePeer).put("MemberType", 1).put("Role", 1).put("JoinDate", now()));
            }
            push("P104", senderPeer, projectMessage(senderPeer).toString(), userIds("ProjectGroupMember", "ProjectId", senderPeer));
        } else if (state == 1 && row("Company", receivePeer) != null) {
            insert("Employee", new JSONObject().put("CompanyId", receivePeer).put("UserId", sender));
            push("C102", receivePeer, "", userIds("Employee", "CompanyId", receivePeer));
        } else if (state == 1 && row("Company", senderPeer) != null) {
            insert("Employee", new JSONObject().put("CompanyId", senderPeer).put("UserId", receivePeer));
            push("C104", senderPeer, "", userIds("Employee", "CompanyId", senderPeer));
        } else if (state == 1 && row("Project", receivePeer) != null) {
            for (JSONObject g : live("ProjectGroup")) {
                if (g.getString("ProjectId").equals(receivePeer) && g.optString("InnerCode").equals("2")) {
                    insert("ProjectGroupMember", new JSONObject().put("ProjectId", g.getString("ProjectId")).put("ProjectGroupId", g.getString("Id"))
                            .put("UserId", sender).put("MemberType", 1).put("Role", 1));
                }
            }
            List<String> members = userIds("ProjectGroupMember", "ProjectId", receivePeer);
            members.add(sender);
            push("P102", receivePeer, projectMessage(receivePeer).toString(), members);
        }
        return true;
    }

    // ---- project modules: blackboard and reading reminders ----

    private List<JSONObject> moduleRows(String projectId) throws JSONException {
        List<String> projects = "-1".equals(projectId) ? myProjectIds() : null;
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < MODULES.length; i++) {
            for (JSONObject r : live(MODULES[i])) {
                String pid = r.optString("ProjectId");
                if (projects != null ? projects.contains(pid) : pid.equals(projectId)) {
                    JSONObject copy = withChildren(r).put("SourceType", MODULE_TYPES[i]).put("SourceId", r.getString("Id")).put("SortDate", "@Date@" + millis(r.optString("CreateDate")))
                            .put("IsRead", isRead(r.getString("Id")) ? 1 : 0);
                    JSONObject creator = row("User", r.optString("CreatePersonId"));
                    if (creator != null) copy.put("RemarkName", creator.optString("NickName")).put("FaceImage", creator.optString("FaceImage"));
                    out.add(copy);
                }
            }
        }
        out.sort((a, b) -> b.optString("CreateDate").compareTo(a.optString("CreateDate")));
        return out;
    }

    private JSONArray blackboard(String projectId, JSONObject c) throws JSONException {
        JSONArray out = new JSONArray();
        int skip = c == null ? 0 : c.optInt("Limit1"), count = c == null ? Integer.MAX_VALUE : c.optInt("Limit2", Integer.MAX_VALUE);
        for (JSONObject r : moduleRows(projectId)) {
            if (c != null) {
                String date = r.optString("CreateDate");
                if (!c.optString("BeginDate").isEmpty() && date.compareTo(c.getString("BeginDate")) < 0) continue;
                if (!c.optString("EndDate").isEmpty() && date.compareTo(c.getString("EndDate")) > 0) continue;
                if (!c.optString("CreatePersonId").isEmpty() && !c.getString("CreatePersonId").equals(r.optString("CreatePersonId"))) continue;
                if (c.has("Unread") && c.getBoolean("Unread") == (r.optInt("IsRead") == 1)) continue;
                String key = c.optString("KeyWord");
                if (!key.isEmpty() && !(r.optString("Title") + r.optString("Mem") + r.optString("Content")).contains(key)) continue;
            }
            if (skip-- > 0) continue;
            if (out.length() >= count) break;
            out.put(r);
        }
        return out;
    }

    private Object creators(String projectId) throws JSONException {
        JSONArray out = new JSONArray();
        List<String> seen = new ArrayList<>();
        for (JSONObject r : moduleRows(projectId)) {
            String id = r.optString("CreatePersonId");
            if (seen.contains(id)) continue;
            seen.add(id);
            out.put(new JSONObject().put("CreatePersonId", id).put("RemarkName", r.optString("RemarkName")));
        }
        return out.length() == 0 ? (Object) 0 : out;
    }

    private boolean isRead(String sourceId) throws JSONException {
        for (JSONObject r : table("ReadingState")) if (r.getString("SourceId").equals(sourceId) && r.getString("UserId").equals(userId)) return true;
        for (JSONObject r : live("DataState")) if (r.optString("SourceId").equals(sourceId) && r.optString("UserId").equals(userId)) return true;
        return false;
    }

    /** The module items of the caller's projects that others created and the caller has not read. */
    private JSONArray unread(String projectId) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject r : moduleRows("-1")) {
            if (r.optInt("IsRead") == 0 && !r.optString("CreatePersonId").equals(userId) && (projectId == null || projectId.equals(r.optString("ProjectId")))) {
                out.put(new JSONObject().put("Id", r.getString("Id")).put("SourceId", r.getString("Id")).put("SourceType", r.getInt("SourceType"))
                        .put("ProjectId", r.optString("ProjectId")).put("Title", r.optString("Title")).put("RemarkName", r.optString("RemarkName"))
                        .put("FaceImage", r.optString("FaceImage")).put("CreateDate", "@Date@" + millis(r.optString("CreateDate"))).put("Type", 1).put("State", 0));
            }
        }
        return out;
    }

    private Object readingReminderCount() throws JSONException {
        JSONArray items = unread(null);
        if (items.length() == 0) return 0;
        return new JSONObject().put("ReadingReminderCount", items.length()).put("FaceImage", items.getJSONObject(0).optString("FaceImage"));
    }

    private JSONArray countByProject() throws JSONException {
        Map<String, Integer> counts = new LinkedHashMap<>();
        JSONArray items = unread(null);
        for (int i = 0; i < items.length(); i++) counts.merge(items.getJSONObject(i).getString("ProjectId"), 1, Integer::sum);
        JSONArray out = new JSONArray();
        for (Map.Entry<String, Integer> e : counts.entrySet()) out.put(new JSONObject().put("ProjectId", e.getKey()).put("ReadingReminderCount", e.getValue()));
        return out;
    }

    private Object markRead(JSONObject p) throws JSONException {
        String conditions = p.optString("conditions");
        String projectId = p.optString("projectId", "-1");
        JSONArray items = unread("-1".equals(projectId) ? null : projectId);
        JSONArray matched = query(list(items), conditions.replaceAll("\\s*=\\s*", "="));
        for (int i = 0; i < matched.length(); i++) {
            insert("ReadingState", new JSONObject().put("SourceId", matched.getJSONObject(i).getString("SourceId")).put("UserId", userId));
        }
        return true;
    }

    /** Acknowledging: the user's sign row on the item (made when the item named them) is signed, or a new signed one. */
    private JSONArray createSign(JSONObject p) throws JSONException {
        JSONObject r = p.getJSONObject("row");
        for (JSONObject s : live("ProjectSign")) {
            if (s.optString("SourceId").equals(r.optString("SourceId")) && s.optString("UserId").equals(r.optString("UserId"))) {
                r.put("Id", s.getString("Id"));
                merge(r, new JSONObject(s.toString()).put("SignContent", r.optString("SignContent")));
            }
        }
        r.put("SignState", 1).put("SignDate", now());
        JSONArray signs = generic("ProjectSign", "create", p);
        JSONObject sign = signs.getJSONObject(0);
        for (String module : MODULES) {
            JSONObject parent = row(module, sign.optString("SourceId"));
            if (parent != null) parent.put("SignCount", parent.optInt("SignCount") + 1);
        }
        return signs;
    }

    private JSONArray createPost(JSONObject p) throws JSONException {
        JSONArray posts = generic("ProjectPost", "create", p);
        JSONObject post = posts.getJSONObject(0);
        for (String module : MODULES) {
            JSONObject parent = row(module, post.optString("SourceId"));
            if (parent == null) continue;
            int type = post.optInt("PostType");
            String count = type == 1 ? "ThumbCount" : type == 3 ? "ThumbDownCount" : "PostCount";
            parent.put(count, parent.optInt(count) + 1);
            if (type == 1) parent.put("ThumbId", post.getString("Id"));
            if (type == 3) parent.put("ThumbDownId", post.getString("Id"));
        }
        return posts;
    }

    private JSONArray deletePost(String id) throws JSONException {
        JSONObject post = existing(row("ProjectPost", id));
        delete("ProjectPost", id);
        for (String module : MODULES) {
            JSONObject parent = row(module, post.optString("SourceId"));
            if (parent == null) continue;
            int type = post.optInt("PostType");
            String count = type == 1 ? "ThumbCount" : type == 3 ? "ThumbDownCount" : "PostCount";
            parent.put(count, Math.max(0, parent.optInt(count) - 1));
            if (type == 1 && id.equals(parent.optString("ThumbId"))) parent.put("ThumbId", "");
            if (type == 3 && id.equals(parent.optString("ThumbDownId"))) parent.put("ThumbDownId", "");
        }
        return new JSONArray();
    }

    // ---- design spaces ----

    /** The spaces the caller runs: made by them or with them among its SpaceMember rows. */
    private JSONArray memberSpaces() throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject space : live("Space")) {
            boolean member = space.optString("CreatePersonId").equals(userId);
            for (JSONObject m : live("SpaceMember")) {
                if (m.optString("SpaceId").equals(space.optString("Id")) && m.optString("UserId").equals(userId)) member = true;
            }
            if (member) out.put(new JSONObject(space.toString()).put("SpaceId", space.getString("Id")));
        }
        return out;
    }

    /** Phases with the number of supervision records filed under each. */
    private JSONArray phases(JSONArray rows) throws JSONException {
        for (int i = 0; i < rows.length(); i++) {
            JSONObject phase = rows.getJSONObject(i);
            int count = 0;
            for (JSONObject r : live("ProjectSupervision")) if (r.optString("ProjectPhaseId").equals(phase.getString("Id"))) count++;
            phase.put("SupervisionCount", count);
            int rated = 0;
            for (JSONObject prr : live("ProjectRateResult")) {
                JSONObject pr = row("ProjectRate", prr.optString("ProjectRateId"));
                if (pr != null && pr.optString("ProjectPhaseId").equals(phase.getString("Id")) && prr.optString("UserId").equals(userId)) rated++;
            }
            phase.put("RateCount", rated);
        }
        return rows;
    }

    /** A user's answers to rating items (ProjectRateId): new rows added, rows with an Id changed; Rate is a whole number. */
    private JSONArray rateResults(JSONArray rows) throws JSONException {
        for (int i = 0; i < rows.length(); i++) {
            JSONObject r = rows.getJSONObject(i);
            r.put("Rate", (int) Math.round(r.optDouble("Rate", 0)));
            JSONObject old = row("ProjectRateResult", r.optString("Id"));
            if (old != null) merge(old, r);
            else insert("ProjectRateResult", r);
        }
        return new JSONArray();
    }

    /**
     * The rating items (pr) of a project joined with the answers (prr): with answers, one row per answer, carrying the
     * rater's name and face, ProjectRateId, ProjectRateResultId, Rate and RateContent; without, the items the caller
     * has not answered yet.
     */
    private JSONArray rates(String projectId, boolean answered, String conditions) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject pr : live("ProjectRate")) {
            if (!"-1".equals(projectId) && !pr.optString("ProjectId").equals(projectId)) continue;
            JSONObject phase = row("ProjectPhase", pr.optString("ProjectPhaseId"));
            boolean mine = false;
            for (JSONObject prr : live("ProjectRateResult")) {
                if (!prr.optString("ProjectRateId").equals(pr.getString("Id"))) continue;
                mine |= prr.optString("UserId").equals(userId);
                JSONObject u = row("User", prr.optString("UserId"));
                if (answered) out.add(new JSONObject(pr.toString()).put("UserId", prr.optString("UserId")).put("ProjectRateId", pr.getString("Id"))
                        .put("ProjectRateResultId", prr.getString("Id")).put("Rate", prr.opt("Rate")).put("RateContent", prr.optString("RateContent"))
                        .put("CreateDate", prr.optString("CreateDate")).put("RemarkName", u == null ? "" : u.optString("NickName"))
                        .put("FaceImage", u == null ? "" : u.optString("FaceImage")).put("ProjectPhaseName", phase == null ? "" : phase.optString("Title")));
            }
            if (!answered && !mine) out.add(new JSONObject(pr.toString()).put("ProjectRateId", pr.getString("Id")));
        }
        out.sort((a, b) -> a.optInt("ItemIndex") - b.optInt("ItemIndex"));
        return query(out, conditions);
    }

    /** A schedule's State is its completion (1 finished, 0 not); a new one is not finished. */
    private static JSONObject unfinished(JSONObject p) throws JSONException {
        if (p.has("row") && !p.getJSONObject("row").has("State")) p.getJSONObject("row").put("State", 0);
        return p;
    }

    /** The day (yyyy-MM-dd) of a stored date, "@Date@" + millis or a date string. */
    private static String day(String date) {
        String value = date.replace("@Date@", "").trim();
        if (value.matches("\\d+")) return new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(value)));
        return value.length() >= 10 ? value.substring(0, 10) : value;
    }

    /** Schedules due in [StartDate, EndDate] of one project (or all the caller's, "-1"), for the member UserId. */
    private JSONArray calendar(String projectId, JSONObject c) throws JSONException {
        List<String> projects = "-1".equals(projectId) ? myProjectIds() : null;
        String member = c.optString("UserId");
        JSONArray out = new JSONArray();
        for (JSONObject r : live("ProjectSchedule")) {
            String pid = r.optString("ProjectId"), due = day(r.optString("PlanDate"));
            if (projects != null ? !projects.contains(pid) : !pid.equals(projectId)) continue;
            if (due.isEmpty() || due.compareTo(c.optString("StartDate")) < 0 || due.compareTo(c.optString("EndDate")) > 0) continue;
            if (!member.isEmpty() && !member.equals("-1") && !member.equals(r.optString("ResponsibleUserId")) && !member.equals(r.optString("CreatePersonId"))) continue;
            out.put(withChildren(r).put("SourceType", 10));
        }
        return out;
    }

    /** The spaces the caller follows (added by addSpaceAttention), each with its SpaceId. */
    private JSONArray attentionSpaces(String conditions) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject a : live("SpaceAttentionMember")) {
            JSONObject space = a.optString("CreatePersonId").equals(userId) ? row("Space", a.optString("SpaceId")) : null;
            if (space != null) out.add(new JSONObject(space.toString()).put("SpaceId", space.getString("Id")));
        }
        return query(out, conditions);
    }

    private JSONArray removeAttention(String spaceId) throws JSONException {
        for (JSONObject a : live("SpaceAttentionMember")) {
            if (a.optString("CreatePersonId").equals(userId) && a.optString("SpaceId").equals(spaceId)) a.put("State", 99);
        }
        return new JSONArray();
    }

    /** A space's browsing log rows joined with their visitors. */
    private JSONArray browsingLogs(String spaceId, String conditions) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject r : live("SpaceBrowsingLog")) if (r.optString("SpaceId").equals(spaceId)) rows.add(r);
        return query(list(joinUsers(rows, "UserId")), conditions);
    }

    private static JSONArray dots(JSONArray schedules) throws JSONException {
        JSONArray out = new JSONArray();
        List<String> days = new ArrayList<>();
        for (int i = 0; i < schedules.length(); i++) {
            String d = day(schedules.getJSONObject(i).getString("PlanDate"));
            if (!days.contains(d)) {
                days.add(d);
                out.put(new JSONObject().put("Date", d));
            }
        }
        return out;
    }

    // ---- chat rooms, live calls ----

    private JSONArray chatRoom(int peerType, String peerId) throws JSONException {
        JSONArray rooms = query(table("ChatRoom"), "PeerId='" + peerId + "'");
        if (rooms.length() > 0) return rooms;
        return insert("ChatRoom", new JSONObject().put("PeerType", peerType).put("PeerId", peerId));
    }

    /**
     * The request of the caller (the sender) to the receiver: SenderPeerId/SenderPeerTXId are the caller's. It rings
     * on the receiver's phone: R001 for a remote demo (ApplyType 1), R007 for a video talk (2).
     */
    private JSONArray sendMessageApply(JSONObject p) throws JSONException {
        JSONArray sent = insert("MessageApply", new JSONObject().put("ApplyType", p.getInt("applyType")).put("ChatRoomId", p.optString("chatRoomId"))
                .put("SenderPeerId", userId).put("SenderPeerTXId", p.optString("txUserId"))
                .put("ReceivePeerId", p.getString("receivePeerId")).put("ReceivePeerTXId", p.optString("receivePeerTXId")).put("State", 0));
        pushApply(sent.getJSONObject(0), "R001", "R007");
        return sent;
    }

    /** The receiver's answer, pushed to the sender: agreed (state 1) R002 / R008, refused R003 / R009. */
    private JSONArray receiveMessageApply(JSONObject p) throws JSONException {
        JSONObject apply = existing(row("MessageApply", p.getString("applyId"))).put("State", p.getInt("state"));
        JSONObject av = insert("ChatAV", new JSONObject().put("MessageApplyId", apply.getString("Id"))).getJSONObject(0);
        apply.put("TXRoomId", 10000 + table("ChatAV").size()).put("ChatAVId", av.getString("Id"));
        if (p.getInt("state") == 1) pushApply(apply, "R002", "R008");
        else pushApply(apply, "R003", "R009");
        return array(new JSONObject().put("TXRoomId", apply.getInt("TXRoomId")).put("ChatAVId", av.getString("Id")));
    }

    /** A request closed by either side: ringing still, R006 / R011; after it was agreed, the demo disconnects (R004) or the talk's room closes (R010). */
    private JSONArray closeMessageApply(String applyId) throws JSONException {
        JSONObject apply = existing(row("MessageApply", applyId));
        if (apply.optInt("State") == 1) pushApply(apply, "R004", "R010");
        else pushApply(apply, "R006", "R011");
        return delete("MessageApply", applyId);
    }

    /** Either side leaves the room: the other is told its room closed (R005 remote demo, R010 video talk). */
    private JSONArray closeChatAV(String chatAVId) throws JSONException {
        JSONObject av = existing(row("ChatAV", chatAVId));
        pushApply(existing(row("MessageApply", av.getString("MessageApplyId"))), "R005", "R010");
        return delete("ChatAV", chatAVId);
    }

    /** Pushes a live-call request's code (the first for a remote demo, the second for a video talk) to the side that is not the caller. */
    private void pushApply(JSONObject apply, String demoCode, String talkCode) throws JSONException {
        String other = apply.getString("SenderPeerId").equals(userId) ? apply.getString("ReceivePeerId") : apply.getString("SenderPeerId");
        push(apply.getInt("ApplyType") == 1 ? demoCode : talkCode, other, new JSONObject().put("MessageApplyId", apply.getString("Id")).toString(), other);
    }

    // ---- cloud storage and files ----

    private JSONArray storage(int storageType) throws JSONException {
        for (JSONObject s : table("Storage")) {
            if (s.getString("UserId").equals(userId) && s.getInt("StorageType") == storageType) return array(s);
        }
        JSONObject s = insert("Storage", new JSONObject().put("UserId", userId).put("StorageType", storageType).put("Bucket", "anterroom")
                .put("MaxSize", 1024).put("UsedSize", 0)).getJSONObject(0);
        insert("Folder", new JSONObject().put("StorageId", s.getString("Id")).put("ParentId", "").put("FolderName", "Root")
                .put("FolderType", storageType).put("ItemType", 1));
        return array(s);
    }

    /** A file's path below its root folder, as the user sees it: "/Folder/File.ext". */
    private String sharePath(JSONObject file) {
        String path = "/" + file.optString("FileName");
        for (JSONObject f = row("Folder", file.optString("ParentId")); f != null && !f.optString("ParentId").isEmpty(); f = row("Folder", f.optString("ParentId"))) {
            path = "/" + f.optString("FolderName") + path;
        }
        return path;
    }

    /** Whom a file is shared with: the share rows of its folder and the folders above it. */
    private JSONArray shareTargets(String fileId) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject f = row("Folder", fileId); f != null; f = row("Folder", f.optString("ParentId"))) {
            for (JSONObject s : live("FolderShare")) {
                if (s.getString("FolderId").equals(f.getString("Id"))) {
                    out.put(new JSONObject().put("ShareTargetType", s.getInt("ShareTargetType")).put("ShareTargetId", s.getString("ShareTargetId")).put("ShareMode", s.getInt("ShareMode")));
                }
            }
        }
        return out;
    }

    /** A folder's share with one target (a friend, a project group or a project): its mode, changed in place when it has one. */
    private JSONArray setFolderShare(JSONObject p) throws JSONException {
        JSONObject share = new JSONObject().put("FolderId", p.getString("folderId")).put("ShareTargetType", p.getInt("targetType"))
                .put("ShareTargetId", p.getString("targetId")).put("ShareMode", p.getInt("shareMode"));
        for (JSONObject s : live("FolderShare")) {
            if (s.getString("FolderId").equals(p.getString("folderId")) && s.getString("ShareTargetId").equals(p.getString("targetId"))) share.put("Id", s.getString("Id"));
        }
        return insert("FolderShare", share);
    }

    private JSONObject folderObject(JSONArray rows, JSONObject folder) throws JSONException {
        JSONObject out = new JSONObject().put("Rows", rows).put("ShareMode", folder == null ? -1 : shareMode(folder));
        if (folder != null) out.put("Id", folder.getString("Id")).put("StorageId", folder.optString("StorageId"));
        return out;
    }

    /**
     * The caller's rights on a folder (ShareMode): -1 their own (in their storage, or as the project's manager); else the
     * share rows of the nearest folder up the tree that has any decide: the best mode of those naming the caller, a
     * project group they are in or their project, 0 when none does. A project folder nobody shared is the members' (2).
     */
    private int shareMode(JSONObject folder) throws JSONException {
        JSONObject root = folder;
        for (JSONObject f = folder; f != null; f = row("Folder", f.optString("ParentId"))) root = f;
        JSONObject project = row("Project", root.optString("ProjectId")), storage = row("Storage", root.optString("StorageId"));
        String owner = project != null ? project.optString("ManagerUserId") : storage != null ? storage.optString("UserId") : root.optString("CreatePersonId");
        if (owner.equals(userId)) return -1;
        List<String> targets = new ArrayList<>(Collections.singletonList(userId));
        for (JSONObject m : mine("ProjectGroupMember")) Collections.addAll(targets, m.optString("ProjectGroupId"), m.optString("ProjectId"));
        for (JSONObject f = folder; f != null; f = row("Folder", f.optString("ParentId"))) {
            int mode = 0;
            boolean shared = false;
            for (JSONObject s : live("FolderShare")) {
                if (!s.getString("FolderId").equals(f.getString("Id"))) continue;
                shared = true;
                if (targets.contains(s.getString("ShareTargetId"))) mode = Math.max(mode, s.getInt("ShareMode"));
            }
            if (shared) return mode;
        }
        return project != null && targets.contains(project.getString("Id")) ? 2 : 0;
    }

    private JSONObject projectFolder(String projectId) throws JSONException {
        JSONArray roots = query(table("Folder"), "ProjectId='" + projectId + "'");
        JSONObject root = roots.length() > 0 ? roots.getJSONObject(0)
                : insert("Folder", new JSONObject().put("ProjectId", projectId).put("ParentId", "").put("FolderName", "Project").put("ItemType", 1)).getJSONObject(0);
        return folderObject(query(live("Folder"), "ParentId='" + root.getString("Id") + "'"), root);
    }

    private JSONObject prepareUpload(JSONObject p) throws JSONException {
        JSONArray rows = p.getJSONObject("entities").getJSONArray("Rows"), out = new JSONArray();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject f = rows.getJSONObject(i);
            String path = "cloud/" + newId() + "." + f.optString("FileExt");
            insert("Folder", new JSONObject(f.toString()).put("StorageId", p.getString("storageId")).put("ParentId", p.getString("parentId"))
                    .put("ItemType", 2).put("FilePath", path).put("ProjectId", p.optString("projectId")));
            out.put(new JSONObject().put("srcFilePath", f.optString("srcFilePath")).put("FilePath", path).put("FolderId", p.getString("parentId")).put("FilePreview", path));
        }
        return new JSONObject().put("Bucket", "anterroom").put("Sign", newId()).put("PreviewSign", newId()).put("PreviewBucket", "anterroom").put("Rows", out);
    }

    private JSONObject prepareDownload(JSONArray rows) throws JSONException {
        JSONArray out = new JSONArray();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject f = existing(row("Folder", rows.getJSONObject(i).getString("Id")));
            out.put(new JSONObject().put("Id", f.getString("Id")).put("FilePath", base + "files/" + f.optString("FilePath").replace("cloud/", "")));
        }
        return new JSONObject().put("Sign", newId()).put("Rows", out);
    }

    private String keepFile(JSONObject part) throws JSONException {
        String name = newId() + "-" + part.getString("filename");
        files.put(name, (byte[]) part.get("bytes"));
        return name;
    }

    private Object uploadFaceImage(JSONObject p) throws JSONException {
        JSONObject params = new JSONObject(p.getString("fileParams"));
        userId = tokens.containsKey(params.optString("Token")) ? tokens.get(params.getString("Token")) : params.optString("UserId");
        String name = keepFile(p.getJSONObject("uploadedFile"));
        existing(row("User", userId)).put("FaceImage", name);
        profileChanged("F004", name);
        return name;
    }

    private JSONArray uploadFile(JSONObject p) throws JSONException {
        JSONObject params = new JSONObject(p.getString("fileParams"));
        userId = params.optString("UserId");
        String[] ids = params.optString("FileIds").split(";");
        JSONArray out = new JSONArray();
        for (int i = 0; p.has("uploadedFile" + i); i++) {
            JSONObject part = p.getJSONObject("uploadedFile" + i);
            String name = keepFile(part), fileName = part.getString("filename");
            JSONObject row = new JSONObject().put("ProjectId", params.optString("ProjectId")).put("SourceType", params.optInt("SourceType"))
                    .put("SourceId", params.optString("SourceId")).put("FilePath", name).put("FileName", fileName)
                    .put("FileExt", fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.') + 1) : "")
                    .put("FileSize", ((byte[]) part.get("bytes")).length);
            if (i < ids.length && !ids[i].isEmpty()) row.put("Id", ids[i]);
            out.put(insert("ProjectFile", row).get(0));
        }
        if (!params.has("SourceId") && out.length() > 0) {
            existing(row("Project", params.getString("ProjectId"))).put("BackgroundImage", out.getJSONObject(0).getString("FilePath"));
        }
        return out;
    }

    // ---- the convention by method name ----

    private JSONArray generic(String table, String method, JSONObject p) throws JSONException {
        if (method.matches("(create|add|save|commit|send|submit).*")) {
            JSONArray rows = p.has("row") ? array(p.getJSONObject("row")) : p.has("entities") ? p.getJSONObject("entities").getJSONArray("Rows")
                    : array(scalars(p));
            JSONArray out = new JSONArray();
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                for (String[] id : ID_PARAMS) if (!id[0].equals("id") && p.has(id[0]) && !row.has(id[1])) row.put(id[1], p.get(id[0]));
                JSONObject added = insert(table, row).getJSONObject(0);
                if (p.has("suite")) suite(p.getJSONObject("suite"), added);
                out.put(withChildren(added));
            }
            return out;
        }
        if (method.matches("(modify|update|set|publish|receive).*")) {
            JSONObject target = row(table, p.has("row") && p.getJSONObject("row").has("Id") ? p.getJSONObject("row").getString("Id") : targetId(p));
            if (target == null) return new JSONArray();
            if (p.has("row")) merge(target, p.getJSONObject("row"));
            for (String s : new String[]{"state", "attention", "accept", "isRemind"}) {
                if (p.has(s)) target.put(Character.toUpperCase(s.charAt(0)) + s.substring(1), p.get(s));
            }
            if (p.has("suite")) suite(p.getJSONObject("suite"), target);
            return array(withChildren(target));
        }
        if (method.matches("(delete|remove|del|cancel|close|signOut|return).*")) {
            if (p.has("entities")) return (JSONArray) removeRows(table, p.getJSONObject("entities"));
            return delete(table, targetId(p));
        }
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject r : live(table)) {
            boolean match = true;
            for (String[] id : ID_PARAMS) {
                if (p.has(id[0]) && !"-1".equals(p.optString(id[0])) && r.has(id[1]) && !r.optString(id[1]).equals(p.optString(id[0]))) match = false;
            }
            if (match) rows.add(withChildren(r));
        }
        Object c = p.opt("conditions");
        return c instanceof JSONObject ? query(rows, (JSONObject) c) : query(rows, c == null ? "" : c.toString());
    }

    private JSONObject scalars(JSONObject p) throws JSONException {
        JSONObject row = new JSONObject();
        for (Iterator<String> k = p.keys(); k.hasNext(); ) {
            String key = k.next();
            if (!key.equals("token") && !key.equals("userId") && !(p.get(key) instanceof JSONObject)) {
                row.put(Character.toUpperCase(key.charAt(0)) + key.substring(1), p.get(key));
            }
        }
        return row;
    }

    private String targetId(JSONObject p) {
        for (String key : new String[]{"id", "projectPhaseId", "folderId", "fileId", "employeeId", "applyId", "chatAVId", "verifyApplyId", "companyId", "projectId"}) {
            if (p.has(key)) return p.optString(key);
        }
        return "";
    }

    /**
     * Applies a suite's child entities (RProjectFile, RProjectSign, RProjectAuthority ...) by their RecordState. New
     * child rows come without the parent's id (the app sends the parent's in row.Id): they belong to the parent.
     */
    private void suite(JSONObject suite, JSONObject parent) throws JSONException {
        JSONArray entities = suite.optJSONArray("Entities");
        for (int e = 0; entities != null && e < entities.length(); e++) {
            JSONObject entity = entities.getJSONObject(e);
            String table = entity.optString("EntityName").replaceFirst("^R", "");
            JSONArray rows = entity.optJSONArray("Rows");
            for (int i = 0; rows != null && i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                int state = row.optInt("RecordState", 1);
                if (state == 3) delete(table, row.optString("Id"));
                else if (state == 2 && row(table, row.optString("Id")) != null) merge(row(table, row.getString("Id")), row);
                else {
                    if (row.optString("SourceId").isEmpty()) row.put("SourceId", parent.getString("Id"));
                    if (row.optString("ProjectId").isEmpty() && parent.has("ProjectId")) row.put("ProjectId", parent.get("ProjectId"));
                    insert(table, row);
                }
            }
        }
    }

    private JSONObject withChildren(JSONObject row) throws JSONException {
        JSONObject copy = new JSONObject(row.toString());
        for (String child : CHILDREN) {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject c : live(child)) if (c.optString("SourceId").equals(row.optString("Id"))) rows.add(c);
            if (child.equals("ProjectPost")) {
                posts(copy, rows);
                continue;
            }
            if (!rows.isEmpty()) copy.put("R" + child, new JSONObject().put("Rows", new JSONArray(rows)));
        }
        return copy;
    }

    /** Posts go out as comments (RProjectPost), likes (RProjectPostThumb) and thumb-downs (RProjectPostThumbDown), with their writers' names. */
    private void posts(JSONObject parent, List<JSONObject> posts) throws JSONException {
        String[] kinds = {"RProjectPostThumb", "RProjectPost", "RProjectPostThumbDown"};
        for (int type = 1; type <= 3; type++) {
            JSONArray rows = new JSONArray();
            for (JSONObject post : posts) {
                if (post.optInt("PostType", 2) != type) continue;
                JSONObject u = row("User", post.optString("CreatePersonId"));
                rows.put(new JSONObject(post.toString()).put("RemarkName", u == null ? "" : u.optString("NickName")).put("FaceImage", u == null ? "" : u.optString("FaceImage")));
            }
            if (rows.length() > 0) parent.put(kinds[type - 1], new JSONObject().put("Rows", rows));
        }
    }

    // ---- pushes over the socket ----

    /**
     * Pushes the code about the peer to each user named; the message is "" or a JSON text. The caller, who made the
     * change, is told too of a project, project-group, chat-group or company change (P, G, C codes) that concerns them.
     */
    private void push(String code, String peerId, String message, List<String> receivers) {
        List<String> done = new ArrayList<>();
        boolean toCaller = "PGC".indexOf(code.charAt(0)) >= 0;
        for (String receiver : receivers) {
            if (receiver.isEmpty() || (receiver.equals(userId) && !toCaller) || done.contains(receiver)) continue;
            done.add(receiver);
            pushes.push(receiver, code, userId, peerId, message);
        }
    }

    private void push(String code, String peerId, String message, String receiver) {
        push(code, peerId, message, Collections.singletonList(receiver));
    }

    /** The users of the live rows whose field equals value (members of a group or project, employees of a company). */
    private List<String> userIds(String table, String field, String value) {
        List<String> out = new ArrayList<>();
        for (JSONObject r : live(table)) if (r.optString(field).equals(value)) out.add(r.optString("UserId"));
        return out;
    }

    private static JSONObject projectMessage(String projectId) throws JSONException {
        return new JSONObject().put("ProjectId", projectId);
    }

    /** The caller's profile changed: their friends' phones refresh them (F002 profile, F004 face image with its path). */
    private Object profileChanged(String code, String message) {
        List<String> friends = new ArrayList<>();
        for (JSONObject c : live("Contact")) if (c.optString("ContactId").equals(userId)) friends.add(c.optString("UserId"));
        push(code, userId, message, friends);
        return true;
    }

    /** A change of the project itself, pushed to its members with the project as peer (P002, P003, P013). */
    private <T> T projectChanged(String code, String projectId, T result) {
        push(code, projectId, "", userIds("ProjectGroupMember", "ProjectId", projectId));
        return result;
    }

    /** A change of a project group, pushed to the project's members with the group as peer and the project in the message. */
    private <T> T groupChanged(String code, String groupId, T result) throws JSONException {
        JSONObject group = row("ProjectGroup", groupId);
        String projectId = group == null ? "" : group.optString("ProjectId");
        if (group != null) push(code, groupId, projectMessage(projectId).toString(), userIds("ProjectGroupMember", "ProjectId", projectId));
        return result;
    }

    /** A change of a company, pushed to its employees with the company as peer (C001, C002, C003, C005, C006). */
    private <T> T companyChanged(String code, String companyId, T result) {
        push(code, companyId, "", userIds("Employee", "CompanyId", companyId));
        return result;
    }

    // ---- store ----

    private List<JSONObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    private List<JSONObject> live(String name) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : table(name)) if (r.optInt("State", 1) != 99) out.add(r);
        return out;
    }

    private List<JSONObject> mine(String name) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : live(name)) if (r.optString("UserId").equals(userId)) out.add(r);
        return out;
    }

    private JSONObject row(String table, String id) {
        for (JSONObject r : table(table)) if (r.optString("Id").equals(id)) return r;
        return null;
    }

    private JSONArray insert(String table, JSONObject row) throws JSONException {
        if (row.optString("Id").isEmpty()) row.put("Id", newId());
        JSONObject old = row(table, row.getString("Id"));
        if (old != null) table(table).remove(old);
        if (!row.has("CreateDate")) row.put("CreateDate", now());
        if (!row.has("CreatePersonId")) row.put("CreatePersonId", userId);
        if (!row.has("State")) row.put("State", 1);
        if (table.equals("Folder") && !row.has("LastModifyDate")) row.put("LastModifyDate", "@Date@" + System.currentTimeMillis());
        row.put("RecordState", 0);
        table(table).add(row);
        return array(row);
    }

    private JSONArray delete(String table, String id) throws JSONException {
        JSONObject r = row(table, id);
        if (r != null) r.put("State", 99);
        return new JSONArray();
    }

    private JSONArray removeWhere(String table, String field, String value) throws JSONException {
        for (JSONObject r : mine(table)) if (r.optString(field).equals(value)) r.put("State", 99);
        return new JSONArray();
    }

    private static void merge(JSONObject target, JSONObject values) throws JSONException {
        for (Iterator<String> k = values.keys(); k.hasNext(); ) {
            String key = k.next();
            target.put(key, values.get(key));
        }
    }

    /**
     * Filters rows by a condition string: Field='v' equalities (any of them where it says " or "), Field like '%v%', limit a , b.
     * Column names match whatever their case, as in the backend's SQL.
     */
    private static JSONArray query(List<JSONObject> rows, String conditions) {
        // Any order by clause, up to a limit or the end, is dropped, so rows keep the order they
        // were given in, whereas SQL would sort them.
        String where = conditions.replaceAll("(?i)\\border by.*?(?=\\blimit\\b|$)", "");
        // A single " or " anywhere turns every test into an alternative, and a row passes when any
        // test holds. SQL binds and tighter than or, so it would keep the and-tests required.
        boolean any = where.toLowerCase().contains(" or ");
        List<String[]> tests = new ArrayList<>();
        // Only quoted values are read. A comparison such as State=1 matches neither pattern and
        // filters nothing, whereas SQL would apply it.
        for (Matcher m = EQUALS.matcher(where); m.find(); ) tests.add(new String[]{m.group(1), m.group(2), "="});
        for (Matcher m = LIKE.matcher(where); m.find(); ) tests.add(new String[]{m.group(1), m.group(2), "like"});
        JSONArray out = new JSONArray();
        for (JSONObject r : rows) {
            boolean match = !any, tested = false;
            for (String[] t : tests) {
                String column = column(r, t[0]);
                // A test on a column the row lacks is skipped, and a row with none of the tested
                // columns passes. SQL instead refuses a condition on an unknown column.
                if (column == null) continue;
                tested = true;
                // A like test is a plain substring test whatever the % signs say: 'v%' matches v
                // anywhere in the value, whereas SQL's 'v%' matches only a prefix.
                boolean ok = t[2].equals("=") ? r.optString(column).equals(t[1]) : r.optString(column).contains(t[1]);
                match = any ? match || ok : match && ok;
            }
            if (match || !tested) out.put(r);
        }
        Matcher limit = LIMIT.matcher(conditions);
        if (!limit.find()) return out;
        JSONArray page = new JSONArray();
        int from = Integer.parseInt(limit.group(1)), count = Integer.parseInt(limit.group(2));
        for (int i = from; i < out.length() && i < from + count; i++) page.put(out.opt(i));
        return page;
    }

    /** The row's column of that name, whatever its case; null when it has none. */
    private static String column(JSONObject row, String name) {
        for (Iterator<String> k = row.keys(); k.hasNext(); ) {
            String key = k.next();
            if (key.equalsIgnoreCase(name)) return key;
        }
        return null;
    }

    /** Filters rows by the keys of a JSON condition that the rows carry, paging with Limit1/Limit2. */
    private static JSONArray query(List<JSONObject> rows, JSONObject conditions) throws JSONException {
        StringBuilder equalities = new StringBuilder();
        for (Iterator<String> k = conditions.keys(); k.hasNext(); ) {
            String key = k.next();
            Object v = conditions.get(key);
            if (!(v instanceof JSONObject) && !"-1".equals(v.toString()) && !key.startsWith("Limit")) {
                equalities.append(key).append("='").append(v).append("' ");
            }
        }
        if (conditions.has("Limit2")) equalities.append("limit ").append(conditions.optInt("Limit1")).append(" , ").append(conditions.getInt("Limit2"));
        return query(rows, equalities.toString());
    }

    private static List<JSONObject> list(JSONArray array) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) out.add(array.optJSONObject(i));
        return out;
    }

    private static JSONArray array(JSONObject row) {
        return new JSONArray().put(row);
    }

    private static JSONObject existing(JSONObject row) {
        if (row == null) throw new Refusal("No such record");
        return row;
    }

    private static String newId() {
        return UUID.randomUUID().toString();
    }

    /** A stored date as the feed sends it to the app (SortDate): epoch milliseconds, which the app reads after "@Date@". */
    private static long millis(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date).getTime();
        } catch (java.text.ParseException e) {
            return 0;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    /** Parses multipart/form-data: text parts become strings, file parts {filename, bytes}. */
    private static JSONObject multipart(String contentType, byte[] body) throws JSONException {
        byte[] boundary = ("--" + contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1")).getBytes(StandardCharsets.ISO_8859_1);
        JSONObject out = new JSONObject();
        int at = indexOf(body, boundary, 0);
        while (at >= 0) {
            int start = at + boundary.length + 2;
            int next = indexOf(body, boundary, start);
            if (next < 0) break;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headersEnd + 4, next - 2);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (name.find()) {
                out.put(name.group(1), file.find() ? new JSONObject().put("filename", file.group(1)).put("bytes", content)
                        : new String(content, StandardCharsets.UTF_8));
            }
            at = next;
        }
        return out;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** A request the stand-in refuses, answered with Code 1 and the message as Error. */
    private static class Refusal extends RuntimeException {
        Refusal(String message) {
            super(message);
        }
    }
}
