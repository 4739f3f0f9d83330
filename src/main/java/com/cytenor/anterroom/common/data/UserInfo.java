/*
 * Models a user on top of BaseInfo: account and identity strings, profile details, location, login
 * state and the module rows held in RModules. Most accessors store and return values unchanged.
 * getFaceImage turns a relative image path into a URL, getRemarkName falls back to the nickname,
 * and getTXUserId passes its value through RUtils.filerEmpty. The two Contains methods each search
 * the RModules rows for one module code and decide from that module's state and module id. Both
 * return true when no module data is present.
 */
package com.cytenor.anterroom.common.data;

import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.rcommon.RUtils;

public class UserInfo extends  BaseInfo {
    private String Id ="";
    private String Account = "";
    private String TXUserId = "";
    private String NickName = "";
    private String Token = "";
    private String SIG = "";
    private String SignText = "";
    /**
     * FaceImage and RemarkName are public, so direct reads skip the URL prefixing and the nickname
     * fallback that their getters apply.
     */
    public String FaceImage = "";
    private int Sex = 0;
    private int WorkingLife = 0;
    private String MobilePhone = "";
    private String Address = "";
    public  String RemarkName = "";
    private int registerType;
    private String SpaceId = "";
    private String RoleIds = "";
    private int AccountSeted = 0;
    private String IndustryCode;



    private String CityCode;
    private String CityName;
    private String Email;
    private String Params;

    /**
     * Starts true, so a new instance reports itself as logged in until setLogin(false) is called.
     */
    private boolean isLogin = true;


    /**
     * Null until set; both Contains methods return true while it is null.
     */
    private RModules RModules;

    public com.cytenor.anterroom.common.data.RModules getRModules() {
        return RModules;
    }

    public void setRModules(com.cytenor.anterroom.common.data.RModules RModules) {
        this.RModules = RModules;
    }

    public String getCityCode() {
        return CityCode;
    }

    public void setCityCode(String cityCode) {
        CityCode = cityCode;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getParams() {
        return Params;
    }

    public void setParams(String params) {
        Params = params;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }

    public int getRegisterType() {
        return registerType;
    }

    public void setRegisterType(int registerType) {
        this.registerType = registerType;
    }

    public String getSpaceId() {
        return SpaceId;
    }

    public void setSpaceId(String spaceId) {
        SpaceId = spaceId;
    }

    public String getRoleIds() {
        return RoleIds;
    }

    public void setRoleIds(String roleIds) {
        RoleIds = roleIds;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getAccount() {
        return Account;
    }

    public void setAccount(String account) {
        Account = account;
    }

    public String getTXUserId() {
        // Returns what RUtils.filerEmpty makes of the stored value rather than the field itself.
        return RUtils.filerEmpty(TXUserId);
    }

    public void setTXUserId(String TXUserId) {
        this.TXUserId = TXUserId;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

    public String getSIG() {
        return SIG;
    }

    public void setSIG(String SIG) {
        this.SIG = SIG;
    }

    public String getSignText() {
        return SignText;
    }

    public void setSignText(String signText) {
        SignText = signText;
    }

    public String getFaceImage()
    {
        // Null values, local "/storage" paths and values starting with "http" are returned as they
        // are; anything else gets ANTEROOM_CLOUD_URL in front, so "u/5.jpg" becomes that base
        // followed by "u/5.jpg".
        return FaceImage == null || FaceImage.startsWith("/storage") || FaceImage.startsWith("http") ? FaceImage : Constant.ANTEROOM_CLOUD_URL + FaceImage;
    }

    public void setFaceImage(String faceImage) {
        FaceImage = faceImage;
    }

    public int getSex() {
        return Sex;
    }

    public void setSex(int sex) {
        Sex = sex;
    }

    public int getWorkingLife() {
        return WorkingLife;
    }

    public void setWorkingLife(int workingLife) {
        WorkingLife = workingLife;
    }

    public String getMobilePhone() {
        return MobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        MobilePhone = mobilePhone;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getRemarkName() {
        // A null or empty remark name falls back to NickName: with RemarkName "" and NickName
        // "n1", the result is "n1".
        return (RemarkName == null || RemarkName.equals("")) ? NickName : RemarkName;
    }

    public void setRemarkName(String remarkName) {
        RemarkName = remarkName;
    }

    public int getAccountSeted() {
        return AccountSeted;
    }

    public void setAccountSeted(int accountSeted) {
        AccountSeted = accountSeted;
    }

    public String getIndustryCode() {
        return IndustryCode;
    }

    public void setIndustryCode(String industryCode) {
        IndustryCode = industryCode;
    }
    /**
     * Starts from true and turns false only when an All_KHDJ row is found whose state is not 2 and
     * is not a 1 paired with a module id for which RUtils.isEmpty is false. So no module data, no
     * matching row, state 2, or state 1 with such an id all give true.
     */
    public boolean ContainsAll_KHDJ()
    {
        boolean isContains = true;
        if(RModules != null)
        {
            Module TargetModule = null;
            // The loop does not stop at the first match, so if several rows share the code, the
            // last one decides.
            for(Module module : RModules.getRows())
            {
                if(module.Code.equals("All_KHDJ")){
                    TargetModule = module;
                }
            }

            // A matching row with state 0 gives false, and state 2 gives true whatever its module
            // id.
            if(TargetModule != null && ((TargetModule.getState() != 1 || RUtils.isEmpty(TargetModule.getModuleId())) && TargetModule.getState() != 2))
            {
                isContains = false;
            }
        }
        return  isContains;
    }

    /**
     * Applies the same rule as ContainsAll_KHDJ to the row whose code is All_JGTS.
     */
    public boolean ContainsAll_JGTS()
    {
        boolean isContains = true;
        if(RModules != null)
        {
            Module TargetModule = null;
            for(Module module : RModules.getRows())
            {
                // As above, the last row with this code is the one checked.
                if(module.Code.equals("All_JGTS")){
                    TargetModule = module;
                }
            }

            if(TargetModule != null && ((TargetModule.getState() != 1 || RUtils.isEmpty(TargetModule.getModuleId())) && TargetModule.getState() != 2))
            {
                isContains = false;
            }
        }
        return  isContains;
    }
}
