/*
 * Keeps one process-wide cache of the signed-in user's data: the profile, friends, projects and
 * client projects, companies, groups, spaces, blocked contacts, dictionary lists and session
 * flags. Lookup methods scan these lists in a straight line and return the first match or null.
 * The "AllType" and "FromAll" methods chain those lookups in a fixed order, so the order of checks
 * decides which object wins when an id appears in several lists. Update methods copy fields from a
 * fresh object onto the cached one in place, and persist the result when isSupportLocalCache is
 * set. Converter methods build new MemberInfo objects through a Gson JSON round trip.
 */
package com.cytenor.anterroom.common.global;

import android.app.Activity;

import com.google.gson.Gson;
import com.cytenor.anterroom.common.data.BaseInfo;
import com.cytenor.anterroom.common.data.BlackContactInfo;
import com.cytenor.anterroom.common.data.CompanyInfo;
import com.cytenor.anterroom.common.data.Dictionary;
import com.cytenor.anterroom.common.data.FriendInfo;
import com.cytenor.anterroom.common.data.GroupInfo;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.MessageApplyInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.ProvinceInfo;
import com.cytenor.anterroom.common.data.SpaceInfo;
import com.cytenor.anterroom.common.data.SpaceMemberInfo;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.data.VerifyApplyInfo;
import com.cytenor.anterroom.common.data.project.ClientProjectInfo;
import com.cytenor.anterroom.common.data.project.ProjectFileInfo;
import com.cytenor.anterroom.common.service.RMessageService;
import com.cytenor.anterroom.common.util.SharedPreferencesHelper;
import com.cytenor.anterroom.firstpage.data.AppLogoImage;
import com.cytenor.anterroom.rcommon.RDBAccessService;
import com.cytenor.anterroom.rcommon.RUtils;
import com.cytenor.anterroom.rcommon.db.data.StrangerInfo;
import com.cytenor.anterroom.rcommon.db.model.DbMemberModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Singleton holder: every static accessor and most lookups go through the one instance kept in
 * mGlobalData. All list fields are public and mutable, so other code fills and edits them
 * directly.
 */
public class GlobalData extends BaseInfo
{
    /**
     * Static, so it is kept apart from the instance: replacing the instance through setmGlobalData
     * leaves this callback in place.
     */
    private static OnHanlderResultCallback mCallback;
    /**
     * Created lazily by getInstace and replaceable through setmGlobalData.
     */
    private static GlobalData mGlobalData;

    /**
     * Field initializers run before the constructor body, so the constructor always sees this
     * fresh UserInfo first.
     */
    public UserInfo user = new UserInfo();
    public ArrayList<FriendInfo> friendInfos = new ArrayList<>();
    public ArrayList<ProjectInfo> projectInfos = new ArrayList<>();
    public ArrayList<ClientProjectInfo> clientProjectInfos = new ArrayList<>();
    public ArrayList<CompanyInfo> companyInfos = new ArrayList<>();
    public ArrayList<GroupInfo> groupInfos = new ArrayList<>();
    public ArrayList<VerifyApplyInfo> verifyApplyInfos = new ArrayList<>();   // 验证申请信息
    public ArrayList<SpaceInfo> spaceInfos = new ArrayList<>();
    /**
     * Searched by getId in getMySpaceBySpaceId, while spaceInfos is searched by getSpaceId in
     * getSpaceBySpaceId.
     */
    public ArrayList<SpaceInfo> myspaceInfos = new ArrayList<>();
    public ArrayList<BlackContactInfo> blackContactsInfos = new ArrayList<>();

    public ArrayList<ProvinceInfo> provinceInfos = new ArrayList<>();
    /**
     * Unlike the lists above, the dictionary lists start as null and stay null until something
     * assigns them, so readers must check for null.
     */
    public ArrayList<Dictionary> registerClientTypes;//注册客户类型
    public ArrayList<Dictionary> projectModels;//项目模式
    public ArrayList<Dictionary> userRoles;//默认角色
    public ArrayList<Dictionary> projectMemberRoles;//项目成员角色
    public ArrayList<Dictionary> taskLevels;//任务级别
    public ArrayList<Dictionary> signModes;//签到模式
    public ArrayList<Dictionary> workLifes;//工作年限
    public ArrayList<Dictionary> projectTypes;//项目类型
    public ArrayList<Dictionary> projectStyles;//项目风格
    public ArrayList<Dictionary> projectSources;//项目来源
    public ArrayList<Dictionary> projectStates;//项目状态
    public Map serviceMap;

    /**
     * Set to false by resetUserLogInfo; nothing in this class sets it to true.
     */
    public boolean isLogined = false;
    public int roomNum = 0;
    public String chatAVId = "";
    public boolean isLive = false;
    public ArrayList<MessageApplyInfo> messageApplyInfo = new ArrayList<>();   // 验证申请信息

    /**
     * Activities other code registers here; this class only holds the list and never reads it.
     */
    public ArrayList<Activity> activities = new ArrayList<>();

    /**
     * Private, so getInstace is the only way to create an instance. When the current user's id is
     * empty as RUtils.isEmpty judges it, the user stored in the profile replaces the default
     * object.
     */
    private GlobalData()
    {
        if (user == null || RUtils.isEmpty(user.getId()))
        {
            user = UserProfileManager.getInstance().getUserInfoFromProfile();
        }
    }



    /**
     * Creates the instance on the first call only. Later calls return that same object until
     * setmGlobalData swaps it out.
     */
    public static GlobalData getInstace()
    {
        if (mGlobalData == null)
        {
            mGlobalData = new GlobalData();
        }
        return mGlobalData;
    }

    /**
     * Logo images held for other code to fill and read; this class does not touch the list.
     */
    public List<AppLogoImage> appLogoImages = new ArrayList<>();

    /**
     * Replaces the shared instance. Passing null makes the next getInstace call build a new one,
     * and that construction reads the user from the profile again.
     */
    public static void setmGlobalData(GlobalData mGlobalData) {
        GlobalData.mGlobalData = mGlobalData;
    }

    /**
     * Returns whatever was last passed to setCallback, or null if nothing was.
     */
    public static OnHanlderResultCallback getCallback() {
        return mCallback;
    }

    public static void setCallback(OnHanlderResultCallback callback) {
        mCallback = callback;
    }

    /**
     * Ends the session in this order: clear the flag, drop the message connection unless the
     * user's ContainsAll_JGTS check passes, mark the user logged out, write isLogin=false to the
     * profile, then close the database service. The cached lists are left as they are.
     */
    public void resetUserLogInfo()
    {
        isLogined = false;
        // Reads the user through getInstace rather than this.user. The two are the same object
        // only while this instance is the registered singleton.
        if (GlobalData.getInstace().user.ContainsAll_JGTS())
        {
            //do nothing
        }
        else
        {
            RMessageService.getInstance().disConnectService();
        }
        user.setLogin(false);
        UserProfileManager.getInstance().saveData("isLogin",false);
        RDBAccessService.getInstance().closeRDBAccessService();
    }





    /**
     * Returns the first blocked contact whose TX user id equals Id, or null. equals is called on
     * the stored value, so every stored TX id must be non-null; a null Id just finds nothing.
     */
    public BlackContactInfo getBlackContactInfoByTxId(String Id)
    {
        BlackContactInfo blackContactInfo = null;
        for(int i=0;i<blackContactsInfos.size();i++)
        {
            if(blackContactsInfos.get(i).getTXUserId().equals(Id))
            {
                blackContactInfo = blackContactsInfos.get(i);
                break;
            }
        }
        return blackContactInfo;
    }


    /**
     * Same scan as the TX-id lookup, but it matches on getBlackUserId.
     */
    public BlackContactInfo getBlackContactInfoByBlackUserId(String Id)
    {
        BlackContactInfo blackContactInfo = null;
        for(int i=0;i<blackContactsInfos.size();i++)
        {
            if(blackContactsInfos.get(i).getBlackUserId().equals(Id))
            {
                blackContactInfo = blackContactsInfos.get(i);
                break;
            }
        }
        return blackContactInfo;
    }

    /**
     * Matches the friend's contact id, not getId. getUserFromAllByUserId relies on this when it
     * searches by user id.
     */
    public FriendInfo getFriend(String Id)
    {
        FriendInfo friendInfo = null;
        for(int i=0;i<friendInfos.size();i++)
        {
            if(friendInfos.get(i).getContactId().equals(Id))
            {
                friendInfo = friendInfos.get(i);
                break;
            }
        }
        return friendInfo;
    }


    /**
     * Plain delegate. The result can be a FriendInfo, a MemberInfo from a group, or a member of a
     * project or space.
     */
    public UserInfo getUserInfoByUserId(String Id)
    {
        return getUserFromAllByUserId(Id);
    }

    /**
     * Copies a fixed set of profile fields from newUserInfo onto userInfo in place, so every list
     * holding that object sees the change. Id and TX id are not copied. Unlike updataFriendInfo,
     * mobile phone, remark and space id are not copied either. Nothing happens when either
     * argument is null.
     */
    public void updataUserInfo(UserInfo userInfo,UserInfo newUserInfo)
    {
        if(userInfo!=null&&newUserInfo!=null)
        {
            userInfo.setAccountSeted(newUserInfo.getAccountSeted());
            userInfo.setAccount(newUserInfo.getAccount());
            userInfo.setFaceImage(newUserInfo.getFaceImage());
            userInfo.setAddress(newUserInfo.getAddress());
            userInfo.setNickName(newUserInfo.getNickName());
            userInfo.setSex(newUserInfo.getSex());
            userInfo.setSignText(newUserInfo.getSignText());
            userInfo.setWorkingLife(newUserInfo.getWorkingLife());
            userInfo.setParams(newUserInfo.getParams());
            userInfo.setEmail(newUserInfo.getEmail());
            userInfo.setRoleIds(newUserInfo.getRoleIds());
            userInfo.setCityCode(newUserInfo.getCityCode());
            userInfo.setCityName(newUserInfo.getCityName());
            // Only a MemberInfo is written to the local database, and only when the cache flag is
            // on. The single member is wrapped in a list because insertAllInfos takes a list; the
            // second argument is passed as null.
            if(GlobalData.getInstace().isSupportLocalCache&&userInfo instanceof MemberInfo)
            {
                ArrayList<MemberInfo> memberInfos = new ArrayList<>();
                memberInfos.add((MemberInfo)userInfo);
                new DbMemberModel().insertAllInfos(memberInfos,null);
            }

        }
    }

    /**
     * Friend version of updataUserInfo: it also copies mobile phone, remark name, remark info and
     * space id. It reads the face image through the FaceImage field instead of a getter.
     */
    public void updataFriendInfo(FriendInfo userInfo,FriendInfo newUserInfo)
    {
        if(userInfo!=null&&newUserInfo!=null)
        {
            userInfo.setAccountSeted(newUserInfo.getAccountSeted());
            userInfo.setAccount(newUserInfo.getAccount());
            userInfo.setFaceImage(newUserInfo.FaceImage);
            userInfo.setAddress(newUserInfo.getAddress());
            userInfo.setMobilePhone(newUserInfo.getMobilePhone());
            userInfo.setNickName(newUserInfo.getNickName());
            userInfo.setRemarkName(newUserInfo.getRemarkName());
            userInfo.setSex(newUserInfo.getSex());
            userInfo.setSignText(newUserInfo.getSignText());
            userInfo.setWorkingLife(newUserInfo.getWorkingLife());
            userInfo.setParams(newUserInfo.getParams());
            userInfo.setEmail(newUserInfo.getEmail());
            userInfo.setRoleIds(newUserInfo.getRoleIds());
            userInfo.setRemarkInfo(newUserInfo.getRemarkInfo());
            userInfo.setSpaceId(newUserInfo.getSpaceId());
            userInfo.setCityCode(newUserInfo.getCityCode());
            userInfo.setCityName(newUserInfo.getCityName());
            if(GlobalData.getInstace().isSupportLocalCache)
            {
                // Serializes the whole friendInfos list under "local_friends", not just the
                // changed friend. The saved snapshot includes this update only if userInfo is
                // itself an element of friendInfos.
                SharedPreferencesHelper.getInstance().saveData("local_friends",new Gson().toJson(GlobalData.getInstace().friendInfos));
            }
        }
    }

    /**
     * Matches on the friend's TX user id. This is the first step of getUserFromAllByTxId.
     */
    public FriendInfo getFriendByTxid(String Id)
    {
        FriendInfo friendInfo = null;
        for(int i=0;i<friendInfos.size();i++)
        {
            if(friendInfos.get(i).getTXUserId().equals(Id))
            {
                friendInfo = friendInfos.get(i);
                break;
            }
        }
        return friendInfo;
    }

    /**
     * First company whose id equals Id, or null. Stored ids must be non-null.
     */
    public CompanyInfo getCompany(String Id)
    {
        CompanyInfo companyInfo = null;
        for(int i=0;i<companyInfos.size();i++)
        {
            if(companyInfos.get(i).getId().equals(Id))
            {
                companyInfo = companyInfos.get(i);
                break;
            }
        }
        return companyInfo;
    }


    /**
     * Searches projectInfos first, then clientProjectInfos. A TX group id present in both returns
     * the entry from projectInfos. A ClientProjectInfo is returned through its ProjectInfo type.
     */
    public ProjectInfo getProjectByTxid(String Id)
    {
        ProjectInfo projectInfo = null;
        for(int i=0;i<projectInfos.size();i++)
        {
            if(projectInfos.get(i).getTXGroupId().equals(Id))
            {
                projectInfo = projectInfos.get(i);
                break;
            }
        }
        if(projectInfo==null)
        {
            for(int i=0;i<clientProjectInfos.size();i++)
            {
                if(clientProjectInfos.get(i).getTXGroupId().equals(Id))
                {
                    projectInfo = clientProjectInfos.get(i);
                    break;
                }
            }
        }
        return projectInfo;
    }

    /**
     * Finds a sub-project, meaning a project discussion group, by TX group id. It walks every
     * project's sub-projects, then every client project's. Each project's subProjectInfos must be
     * non-null.
     */
    public SubProjectInfo getProjectGroupByTxid(String Id)
    {
        SubProjectInfo projectInfo = null;
        for(int i=0;i<projectInfos.size();i++)
        {
            ArrayList<SubProjectInfo> subProjectInfos = projectInfos.get(i).subProjectInfos;
            for(SubProjectInfo subProjectInfo:subProjectInfos)
            {
                if(subProjectInfo.getTXGroupId().equals(Id))
                {
                    projectInfo = subProjectInfo;
                    break;
                }
            }
            // The inner break only leaves the for-each over sub-projects, so this check is what
            // stops the outer loop once a match is found.
            if(projectInfo!=null)
            {
                break;
            }
        }
        if(projectInfo==null)
        {
            for(int i=0;i<clientProjectInfos.size();i++)
            {
                ArrayList<SubProjectInfo> subProjectInfos = clientProjectInfos.get(i).subProjectInfos;
                for(SubProjectInfo subProjectInfo:subProjectInfos)
                {
                    if(subProjectInfo.getTXGroupId().equals(Id))
                    {
                        projectInfo = subProjectInfo;
                        break;
                    }
                }
                // Same early exit for the client-project pass.
                if(projectInfo!=null)
                {
                    break;
                }
            }
        }
        return projectInfo;
    }

    /**
     * Replaces the sub-project with the same TX group id in place, or appends it if none matches.
     * Example: with subs [A,B,C] and an incoming B2 that shares B's TX id, the loop stops at i=1,
     * B is removed and B2 is inserted at 1, giving [A,B2,C]. projectInfo must be non-null.
     */
    public void updateProjectGroup(SubProjectInfo subProjectInfo,ProjectInfo projectInfo)
    {
        SubProjectInfo subProjectInfo1 = null;
        boolean find = false;
        int i=0;
        for(;i<projectInfo.subProjectInfos.size();i++)
        {
            subProjectInfo1 = projectInfo.subProjectInfos.get(i);
            if(subProjectInfo1.getTXGroupId().equals(subProjectInfo.getTXGroupId()))
            {
                find = true;
                break;
            }
        }
        // When nothing matches, i has run to size(), so the index cannot be reused; the else
        // branch appends instead.
        if(find)
        {
            projectInfo.subProjectInfos.remove(subProjectInfo1);
            projectInfo.subProjectInfos.add(i,subProjectInfo);
        }
        else
        {
            projectInfo.subProjectInfos.add(subProjectInfo);
        }
    }

    /**
     * Matches the space id field (getSpaceId), not getId.
     */
    public SpaceInfo getSpaceBySpaceId(String Id)
    {
        SpaceInfo spaceInfo = null;
        for(int i=0;i<spaceInfos.size();i++)
        {
            if(spaceInfos.get(i).getSpaceId().equals(Id))
            {
                spaceInfo = spaceInfos.get(i);
                break;
            }
        }
        return spaceInfo;
    }


    /**
     * Matches getId. It tolerates a null myspaceInfos, unlike getMySpaceByTxid.
     */
    public SpaceInfo getMySpaceBySpaceId(String Id)
    {
        SpaceInfo spaceInfo = null;
        if(myspaceInfos!=null)
        {
            for(int i=0;i<myspaceInfos.size();i++)
            {
                if(myspaceInfos.get(i).getId().equals(Id))
                {
                    spaceInfo = myspaceInfos.get(i);
                    break;
                }
            }
        }

        return spaceInfo;
    }
    /**
     * Resolves a TX group id of any kind. The order is plain groups, projects and then client
     * projects, sub-projects, spaces, then my spaces. The first non-null result wins.
     */
    public GroupInfo getAllTypeGroupByTxId(String TXGroupId)
    {
        GroupInfo group = null;
        group = getGroupByTxid(TXGroupId);
        if(group==null)
        {
            group = getProjectByTxid(TXGroupId);
        }
        if(group==null)
        {
           group = getProjectGroupByTxid(TXGroupId);
        }
        if(group==null)
        {
            group = getSpaceByTxid(TXGroupId);
        }
        if(group==null)
        {
            group = getMySpaceByTxid(TXGroupId);
        }
        return group;
    }
    /**
     * Same priority chain as the TX-id version but by plain id. It calls the lookups through
     * getInstace rather than this.
     */
    public GroupInfo getAllTypeGroupById(String GroupId)
    {
        GroupInfo group = null;
        group = getInstace().getGroup(GroupId);
        if(group==null)
        {
            group = getInstace().getProject(GroupId);
        }
        if(group==null)
        {
            group = getInstace().getProjectGroup(GroupId);
        }
        if(group==null)
        {
            group = getInstace().getSpaceBySpaceId(GroupId);
        }
        if(group==null)
        {
            group = getInstace().getMySpaceBySpaceId(GroupId);
        }
        return group;
    }
    /**
     * Calls equals on each member's TX id, so every member needs a non-null TX id. Compare
     * getUserFromGroupByTxUserid, which calls equals on the argument instead. A null group returns
     * null.
     */
    public UserInfo getUserFromGroupByTxId(GroupInfo groupInfo,String TXUserId)
    {
        UserInfo memberInfo = null;
        if(groupInfo!=null)
        {
            for(UserInfo info:groupInfo.members)
            {
                if(info.getTXUserId().equals(TXUserId))
                {
                    memberInfo = info;
                    break;
                }
            }
        }
        return memberInfo;
    }

    /**
     * Scans spaceInfos by TX group id; the result is typed as GroupInfo.
     */
    public GroupInfo getSpaceByTxid(String Id)
    {
        GroupInfo groupInfo = null;
        for(int i=0;i<spaceInfos.size();i++)
        {
            if(spaceInfos.get(i).getTXGroupId().equals(Id))
            {
                groupInfo = spaceInfos.get(i);
                break;
            }
        }
        return groupInfo;
    }
    /**
     * Scans myspaceInfos by TX group id. Unlike getMySpaceBySpaceId, the list must be non-null
     * here.
     */
    public GroupInfo getMySpaceByTxid(String Id)
    {
        GroupInfo groupInfo = null;
        for(int i=0;i<myspaceInfos.size();i++)
        {
            if(myspaceInfos.get(i).getTXGroupId().equals(Id))
            {
                groupInfo = myspaceInfos.get(i);
                break;
            }
        }
        return groupInfo;
    }
    /**
     * Scans only the plain groupInfos list by TX group id.
     */
    public GroupInfo getGroupByTxid(String Id)
    {
        GroupInfo groupInfo = null;
        for(int i=0;i<groupInfos.size();i++)
        {
            if(groupInfos.get(i).getTXGroupId().equals(Id))
            {
                groupInfo = groupInfos.get(i);
                break;
            }
        }
        return groupInfo;
    }

    /**
     * Finds a sub-project by plain id, using the same two-pass nested scan as
     * getProjectGroupByTxid.
     */
    public SubProjectInfo getProjectGroup(String Id)
    {
        SubProjectInfo subProjectInfo = null;
        for(int i=0;i<projectInfos.size();i++)
        {
            ArrayList<SubProjectInfo> subProjectInfos = projectInfos.get(i).subProjectInfos;
            for(SubProjectInfo info:subProjectInfos)
            {
                if(info.getId().equals(Id))
                {
                    subProjectInfo = info;
                    break;
                }
            }
            if(subProjectInfo!=null)
            {
                break;
            }
        }
        if(subProjectInfo==null)
        {
            for(int i=0;i<clientProjectInfos.size();i++)
            {
                ArrayList<SubProjectInfo> subProjectInfos = clientProjectInfos.get(i).subProjectInfos;
                for(SubProjectInfo info:subProjectInfos)
                {
                    if(info.getId().equals(Id))
                    {
                        subProjectInfo = info;
                        break;
                    }
                }
                if(subProjectInfo!=null)
                {
                    break;
                }
            }
        }
        return subProjectInfo;
    }

    /**
     * Finds a project by id in projectInfos first, then clientProjectInfos.
     */
    public ProjectInfo getProject(String Id)
    {
        ProjectInfo projectInfo = null;
        for(int i=0;i<projectInfos.size();i++)
        {
            if(projectInfos.get(i).getId().equals(Id))
            {
                projectInfo = projectInfos.get(i);
                break;
            }
        }
        if(projectInfo==null)
        {
            for(int i=0;i<clientProjectInfos.size();i++)
            {
                if(clientProjectInfos.get(i).getId().equals(Id))
                {
                    projectInfo = clientProjectInfos.get(i);
                    break;
                }
            }
        }
        return projectInfo;
    }

    /**
     * Looks only in clientProjectInfos and returns the concrete ClientProjectInfo type.
     */
    public ClientProjectInfo getClientProject(String Id)
    {
        ClientProjectInfo projectInfo = null;
        for(int i=0;i<clientProjectInfos.size();i++)
        {
            if(clientProjectInfos.get(i).getId().equals(Id))
            {
                projectInfo = clientProjectInfos.get(i);
                break;
            }
        }
        return projectInfo;
    }

    /**
     * Scans only groupInfos by id.
     */
    public GroupInfo getGroup(String Id)
    {
        GroupInfo groupInfo = null;
        for(int i=0;i<groupInfos.size();i++)
        {
            if(groupInfos.get(i).getId().equals(Id))
            {
                groupInfo = groupInfos.get(i);
                break;
            }
        }
        return groupInfo;
    }
    /**
     * Finds a verification request by id, or returns null.
     */
    public VerifyApplyInfo getVerifyApply(String Id)
    {
        VerifyApplyInfo verifyApplyInfo = null;
        for(int i=0;i<verifyApplyInfos.size();i++)
        {
            if(verifyApplyInfos.get(i).getId().equals(Id))
            {
                verifyApplyInfo = verifyApplyInfos.get(i);
                break;
            }
        }
        return verifyApplyInfo;
    }
    /**
     * Counts requests whose state equals 0. Example: states [0,1,0] give 2. A null or empty list
     * gives 0.
     */
    public int getVerifyApplyUndeal()
    {
        int newNum = 0;
        if(verifyApplyInfos!=null)
        {
            for(VerifyApplyInfo verifyApplyInfo : verifyApplyInfos)
            {
                if(verifyApplyInfo.getState()==0)
                {
                    newNum++;
                }
            }
        }
        return newNum;
    }
    /**
     * Resolves a TX user id against everything cached. Friends are checked first, so a friend is
     * returned as its FriendInfo even if the same person is also a group member.
     */
    public UserInfo getUserFromAllByTxId(String TXUserId)
    {
        UserInfo memberInfo = null;
        //从好友中找
        memberInfo = getFriendByTxid(TXUserId);

        //从群成员里找
        if(memberInfo==null)
        {
            memberInfo = getUserFromGroupsByTxUserid(TXUserId,groupInfos);
        }
        //从项目群里找
        if(memberInfo==null)
        {
            memberInfo = getUserFromGroupsByTxUserid(TXUserId,projectInfos);
        }
        //从项目讨论组里找
        if(memberInfo==null)
        {
            for(ProjectInfo projectInfo:projectInfos)
            {
                memberInfo = getUserFromGroupsByTxUserid(TXUserId,projectInfo.subProjectInfos);
                if(memberInfo!=null)
                {
                    break;
                }
            }
        }
        // Client projects are searched only through their sub-projects here; the client projects'
        // own member lists are not scanned in this method.
        if(memberInfo==null)
        {
            for(ClientProjectInfo projectInfo:clientProjectInfos)
            {
                memberInfo = getUserFromGroupsByTxUserid(TXUserId,projectInfo.subProjectInfos);
                if(memberInfo!=null)
                {
                    break;
                }
            }
        }
        // Spaces are checked last, then my spaces.
        if(memberInfo==null)
        {
            memberInfo = getUserFromGroupsByTxUserid(TXUserId,spaceInfos);
        }
        if(memberInfo==null)
        {
            memberInfo = getUserFromGroupsByTxUserid(TXUserId,myspaceInfos);
        }
        return memberInfo;
    }


    /**
     * Returns the member from the first group that contains TxUserid, in list order. groupInfos
     * must be non-null, unlike getUserFromGroupsByUserId.
     */
    public UserInfo getUserFromGroupsByTxUserid(String TxUserid,ArrayList<? extends GroupInfo> groupInfos)
    {
        for(GroupInfo groupInfo:groupInfos)
        {
            UserInfo memberInfo = getUserFromGroupByTxUserid(TxUserid,groupInfo);
            if(memberInfo!=null)
            {
                return memberInfo;
            }
        }
        return null;

    }



    /**
     * Calls equals on TxUserid, so the argument must be non-null while member TX ids may be null.
     */
    public UserInfo getUserFromGroupByTxUserid(String TxUserid,GroupInfo groupInfo)
    {
        if(groupInfo!=null)
        {
            for(UserInfo info:groupInfo.members)
            {
                if(TxUserid.equals(info.getTXUserId()))
                {
                    return info;
                }
            }
        }

        return null;
    }

    /**
     * For a ProjectInfo, including client projects, it searches the members of every sub-project
     * and not the project's own members list; other groups are searched directly. Every member
     * must be a MemberInfo or the cast throws ClassCastException. Example: sub-projects S1 [u1]
     * and S2 [u2] with Userid u2 scan S1, then return u2 from S2.
     */
    public MemberInfo getUserFromGroupByUserId(String Userid,GroupInfo groupInfo)
    {
        if(groupInfo==null)
        {
            return null;
        }
        if(groupInfo instanceof ProjectInfo)
        {
            ProjectInfo projectInfo =(ProjectInfo)groupInfo;
            for(SubProjectInfo subProjectInfo:projectInfo.subProjectInfos)
            {
                for(UserInfo userInfo:subProjectInfo.members)
                {
                    MemberInfo info = (MemberInfo) userInfo;
                    if(info.getUserId().equals(Userid))
                    {
                        return info;
                    }
                }
            }
        }
        else
        {
            for(UserInfo userInfo:groupInfo.members)
            {
                MemberInfo info = (MemberInfo) userInfo;
                if(info.getUserId().equals(Userid))
                {
                    return info;
                }
            }
        }

        return null;
    }

    /**
     * Matches on mobile phone. The argument must be non-null, and each member must be a
     * MemberInfo.
     */
    public MemberInfo getUserFromGroupByMobilePhone(String MobilePhone,SubProjectInfo groupInfo)
    {
        if(groupInfo!=null)
        {
            for(UserInfo userInfo:groupInfo.members)
            {
                MemberInfo info = (MemberInfo) userInfo;
                if(MobilePhone.equals(info.getMobilePhone()))
                {
                    return info;
                }
            }
        }

        return null;
    }

    /**
     * Null-safe wrapper that returns the first group's match in list order.
     */
    public UserInfo getUserFromGroupsByUserId(String Userid, ArrayList<? extends GroupInfo> groupInfos)
    {
        if(groupInfos!=null)
        {
            for(GroupInfo groupInfo:groupInfos)
            {
                MemberInfo memberInfo = getUserFromGroupByUserId(Userid,groupInfo);
                if(memberInfo!=null)
                {
                    return memberInfo;
                }
            }
        }
        return null;
    }

    /**
     * Resolves a user id. Friends are checked first, by contact id; then groups, projects, client
     * projects, spaces and my spaces are checked through getUserFromGroupByUserId.
     */
    public UserInfo getUserFromAllByUserId(String Id)
    {
        UserInfo memberInfo = null;
        memberInfo = getFriend(Id);
        //从群成员里找
        if(memberInfo==null)
        {
            memberInfo = getUserFromGroupsByUserId(Id,groupInfos);
        }
        //从项目群里找
        if(memberInfo==null)
        {
            memberInfo = getUserFromGroupsByUserId(Id,projectInfos);
        }
        //从项目讨论组里找
        if(memberInfo==null)
        {
            // Client projects take the ProjectInfo branch of getUserFromGroupByUserId, so this
            // reaches the members of each client project's sub-projects.
            memberInfo = getUserFromGroupsByUserId(Id,clientProjectInfos);
        }
        if(memberInfo==null)
        {
            memberInfo = getUserFromGroupsByUserId(Id,spaceInfos);
        }
        if(memberInfo==null)
        {
            memberInfo = getUserFromGroupsByUserId(Id,myspaceInfos);
        }
        return memberInfo;
    }

    /**
     * Updates every group that holds the user, not just the first. Each match goes through
     * updataUserInfo and may be written to the database. groupInfos must be non-null.
     */
    public void updateMemberFromGroupsByUserId(String Userid,ArrayList<? extends GroupInfo> groupInfos,UserInfo newUserInfo)
    {
        for(GroupInfo groupInfo:groupInfos)
        {
            MemberInfo memberInfo = getUserFromGroupByUserId(Userid,groupInfo);
            if(memberInfo!=null)
            {
                updataUserInfo(memberInfo,newUserInfo);
            }
        }
    }

    /**
     * Pushes new profile data to the user's copies in groups, projects, project sub-projects and
     * spaces. A sub-project member can be matched both by the project pass and by the loop below;
     * each pass copies the same values.
     */
    public void updateMemberFromAllGroupByuserId(String Userid,UserInfo newUserInfo)
    {

        updateMemberFromGroupsByUserId(Userid,groupInfos,newUserInfo);
        updateMemberFromGroupsByUserId(Userid,projectInfos,newUserInfo);
        for(ProjectInfo project:projectInfos)
        {
            updateMemberFromGroupsByUserId(Userid,project.subProjectInfos,newUserInfo);
        }
        updateMemberFromGroupsByUserId(Userid,spaceInfos,newUserInfo);
    }

    /**
     * The Gson round trip builds a new MemberInfo whose fields are filled wherever the JSON names
     * match, so later changes to it leave friendInfo alone. The contact id is then copied into
     * userId because member lookups match on userId.
     */
    public MemberInfo friendtoMember(FriendInfo friendInfo)
    {
        Gson gson = new Gson();
        String Str = gson.toJson(friendInfo);
        MemberInfo memberInfo = gson.fromJson(Str, MemberInfo.class);
        memberInfo.setUserId(friendInfo.getContactId());

        return memberInfo;
    }

    /**
     * Gson round-trip copy with no id remapping, so only the fields whose JSON names match carry
     * over.
     */
    public MemberInfo spaceMembertoMember(SpaceMemberInfo spaceMemberInfo)
    {
        Gson gson = new Gson();
        String Str = gson.toJson(spaceMemberInfo);
        MemberInfo memberInfo = gson.fromJson(Str, MemberInfo.class);
        return memberInfo;
    }

    /**
     * Deep copy through JSON, which yields a MemberInfo detached from the original.
     */
    public MemberInfo membertoMember(MemberInfo member)
    {
        Gson gson = new Gson();
        String Str = gson.toJson(member);
        MemberInfo memberInfo = gson.fromJson(Str, MemberInfo.class);
        return memberInfo;
    }

    /**
     * Converts the current user into a member: userId is taken from getId and memberType is set to
     * 3.
     */
    public MemberInfo metoMember(UserInfo me)
    {
        Gson gson = new Gson();
        String Str = gson.toJson(me);
        MemberInfo memberInfo = gson.fromJson(Str, MemberInfo.class);
        memberInfo.setUserId(me.getId());
        memberInfo.setMemberType(3);
        return memberInfo;
    }

    /**
     * Result callback type for the static mCallback. It reports either a result code with a file
     * list or an error code with a message.
     */
    public interface OnHanlderResultCallback
    {
        void onHanlderSuccess(int reusltCode, List<ProjectFileInfo> fileInfos);
        void onHanlderFailure(int errCode, String errMsg);
    }

    public boolean videoNeedFresh = false;
    public boolean firstPageNeedFresh = false;

    public boolean isNetCache = false;
    public boolean isWxShareSpace = false;

    /**
     * Gates the local persistence in updataUserInfo and updataFriendInfo.
     */
    public boolean isSupportLocalCache = false;

    /**
     * Copies nickname, TX id and an id into StrangerInfo rows and saves them in one batch. The id
     * comes from contactId for a FriendInfo, userId for a MemberInfo, and getId otherwise.
     * FriendInfo is tested first, so an object that is both takes contactId. A null or empty list
     * saves nothing.
     */
    public void saveStranger(ArrayList<? extends UserInfo> strangers)
    {
        if(strangers!=null&&strangers.size()!=0)
        {
            List<StrangerInfo> strangers1 = new ArrayList<>();
            for(UserInfo userInfo:strangers)
            {
                StrangerInfo strangerInfo = new StrangerInfo();
                strangerInfo.setNickName(userInfo.getNickName());
                strangerInfo.setTXUserId(userInfo.getTXUserId());
                if( userInfo instanceof FriendInfo)
                {
                    strangerInfo.setId(((FriendInfo) userInfo).getContactId());
                }
                else if( userInfo instanceof MemberInfo)
                {
                    strangerInfo.setId(((MemberInfo) userInfo).getUserId());
                }
                else
                {
                    strangerInfo.setId(userInfo.getId());
                }
                strangers1.add(strangerInfo);
            }
            RDBAccessService.getInstance().saveOrUpdateStranger(strangers1);
        }

    }


    /**
     * Project selection list held for other code; this class only initializes it.
     */
    public ArrayList<ProjectInfo> selectProjectInfo = new ArrayList<>();




}
