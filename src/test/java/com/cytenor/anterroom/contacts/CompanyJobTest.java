package com.cytenor.anterroom.contacts;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.view.View;
import android.widget.TextView;

import com.cytenor.anterroom.Host;
import com.cytenor.anterroom.OtherPhone;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.CompanyInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.communicate.activity.ChatNewActivity;
import com.cytenor.anterroom.contacts.activity.CompanyActivity;
import com.cytenor.anterroom.contacts.activity.CompanyInfoActivity;
import com.cytenor.anterroom.contacts.activity.GroupActivity;
import com.cytenor.anterroom.contacts.activity.ProjectActivity;
import com.cytenor.anterroom.contacts.activity.ProjectHomePageActivity;
import com.cytenor.anterroom.contacts.activity.ProjectInfoActivity;
import com.cytenor.anterroom.contacts.activity.SendVerifyApplyActivity;
import com.cytenor.anterroom.main.activity.MainActivity;
import com.cytenor.anterroom.main.widget.MyPullToRefreshView;
import com.cytenor.anterroom.mine.activity.QrcodeActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** C13 work with companies: join and list, submit a project to the company library, quit, the company's QR card, a project's company; C10 the groups list. */
@RunWith(RobolectricTestRunner.class)
public class CompanyJobTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    private static JSONObject createCompany(OtherPhone owner, String name) throws Exception {
        return ((JSONArray) owner.call("CRCompanyService/addCompany", new JSONObject().put("row", new JSONObject().put("Name", name)))).getJSONObject(0);
    }

    /** The company page as the app opens it from a search result or the company list. */
    private CompanyInfoActivity openCompany(CompanyInfo company) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("companyInfo", company);
        return (CompanyInfoActivity) host.start(new Intent(RuntimeEnvironment.getApplication(), CompanyInfoActivity.class).putExtra("bundle", bundle));
    }

    @Test
    public void joinsACompanyAndAfterItsAcceptanceTheCompanyListShowsIt() throws Exception {
        OtherPhone owner = new OtherPhone(host, "13900000002");
        JSONObject company = createCompany(owner, "Cytenor Design");
        host.loginAs("13900000001", "secret1");
        CompanyInfo info = new CompanyInfo();
        info.setId(company.getString("Id"));
        info.setName("Cytenor Design");
        openCompany(info).findViewById(R.id.btn_add_company).performClick();
        SendVerifyApplyActivity request = host.waitFor(SendVerifyApplyActivity.class);
        request.findViewById(R.id.btn_send_msg).performClick();
        String sent = request.getString(R.string.send_msg_ok);
        host.waitUntil(() -> sent.equals(ShadowToast.getTextOfLatestToast()), 10000);

        JSONObject apply = ((JSONArray) owner.call("VerifyApplyService/getVerifyApply", new JSONObject())).getJSONObject(0);
        assertEquals("Cytenor Design", apply.getString("CompanyName"));
        owner.call("VerifyApplyService/receiveVerifyApply", new JSONObject().put("verifyApplyId", apply.getString("Id")).put("state", 1));

        CompanyActivity list = (CompanyActivity) host.start(new Intent(RuntimeEnvironment.getApplication(), CompanyActivity.class));
        RecyclerView companies = list.findViewById(R.id.company_list_recycler_view);
        assertEquals(0, companies.getAdapter().getItemCount());
        list.onHeaderRefresh((MyPullToRefreshView) list.findViewById(R.id.company_list_refresh_view));
        host.waitUntil(() -> companies.getAdapter().getItemCount() == 1, 10000);
        assertEquals("Cytenor Design", GlobalData.getInstace().companyInfos.get(0).getName());
    }

    @Test
    public void submitsAProjectToTheLibraryOfTheOnlyCompany() throws Exception {
        OtherPhone me = new OtherPhone(host, "13900000001");
        createCompany(me, "Cytenor Design");
        String projectId = me.createProject("Riverside flat");
        host.logIn(me.phone, OtherPhone.PASSWORD);
        Bundle bd = new Bundle();
        bd.putSerializable("group", GlobalData.getInstace().getProject(projectId));
        bd.putBoolean("more", true);
        ProjectInfoActivity info = (ProjectInfoActivity) host.start(new Intent(RuntimeEnvironment.getApplication(), ProjectInfoActivity.class).putExtra("bd", bd));
        String library = info.getString(R.string.project_library);
        for (int i = 0; i < info.getMaps().size(); i++) if (info.getMaps().get(i).containsKey(library)) info.onGroupInfoItemClick(i);

        CompanyInfoActivity company = host.waitFor(CompanyInfoActivity.class);
        TextView submit = company.findViewById(R.id.btn_add_company);
        assertEquals(company.getString(R.string.commit_project_lib), submit.getText().toString());
        submit.performClick();
        String done = company.getString(R.string.commit_success);
        host.waitUntil(() -> done.equals(ShadowToast.getTextOfLatestToast()), 10000);
        ProjectInfo project = GlobalData.getInstace().getProject(projectId);
        assertEquals(1, project.getIsCorporationProject());
        assertEquals("Cytenor Design", project.getCompanyName());
        JSONObject stored = ((JSONArray) me.call("ProjectService/getProjects", new JSONObject())).getJSONObject(0);
        assertEquals(1, stored.getInt("IsCorporationProject"));
    }

    @Test
    public void quitsACompanyFromItsPageMenu() throws Exception {
        OtherPhone me = new OtherPhone(host, "13900000001");
        createCompany(me, "Cytenor Design");
        host.logIn(me.phone, OtherPhone.PASSWORD);
        assertEquals(1, GlobalData.getInstace().companyInfos.size());
        CompanyInfoActivity page = openCompany(GlobalData.getInstace().companyInfos.get(0));
        page.findViewById(R.id.company_more_image).performClick();
        Host.tapDialogItem(page.getString(R.string.quit_company));
        Host.confirmDialog();
        host.waitUntil(page::isFinishing, 10000);
        assertEquals(0, GlobalData.getInstace().companyInfos.size());
        assertEquals(0, ((JSONArray) me.call("CRCompanyService/getMyCompanies", new JSONObject().put("conditions", ""))).length());
    }

    @Test
    public void showsTheCompanyCardAsAQrCodeOfTheCompany() throws Exception {
        OtherPhone me = new OtherPhone(host, "13900000001");
        JSONObject company = createCompany(me, "Cytenor Design");
        host.logIn(me.phone, OtherPhone.PASSWORD);
        openCompany(GlobalData.getInstace().companyInfos.get(0)).findViewById(R.id.company_card_rlt).performClick();
        QrcodeActivity card = host.waitFor(QrcodeActivity.class);
        String url = card.getIntent().getStringExtra("qrcode");
        String key = url.substring(url.indexOf("?key=") + 5);
        JSONObject value = ((JSONArray) me.call("QRCodeService/getQRCodeValue", new JSONObject().put("key", key))).getJSONObject(0);
        assertEquals(3, value.getInt("Type"));
        assertEquals(company.getString("Id"), value.getString("Value"));
    }

    @Test
    public void listsTheGroupChatsTheUserIsInSearchesThemAndOpensTheChat() throws Exception {
        OtherPhone creator = new OtherPhone(host, "13900000002"), me = new OtherPhone(host, "13900000001");
        for (String name : new String[]{"Site team", "Family"}) {
            JSONObject group = ((JSONArray) creator.call("GroupService/createGroup",
                    new JSONObject().put("row", new JSONObject().put("Name", name).put("TXGroupId", "")))).getJSONObject(0);
            creator.call("GroupService/addMembers", new JSONObject().put("groupId", group.getString("Id")).put("entities", new JSONObject()
                    .put("Rows", new JSONArray().put(new JSONObject().put("UserId", me.id).put("TXUserId", me.txUserId)))));
        }
        host.logIn(me.phone, OtherPhone.PASSWORD);
        GroupActivity groups = (GroupActivity) host.start(new Intent(RuntimeEnvironment.getApplication(), GroupActivity.class));
        host.waitUntil(() -> groups.findViewById(R.id.groups) != null, 10000);
        ExpandableListView list = groups.findViewById(R.id.groups);
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        groups.findViewById(R.id.fl_search).performClick();
        ((EditText) groups.findViewById(R.id.et_search)).setText("Site");
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        View row = list.getExpandableListAdapter().getGroupView(0, false, null, list);
        assertEquals("Site team", ((TextView) row.findViewById(R.id.group_name)).getText().toString());
        row.findViewById(R.id.rlt_group).performClick();
        assertEquals("Site team", host.waitFor(ChatNewActivity.class).getIntent().getStringExtra("groupName"));
    }

    @Test
    public void aProjectsDissolvedCompanyIsNotFound() throws Exception {
        OtherPhone other = new OtherPhone(host, "13900000002"), me = new OtherPhone(host, "13900000001");
        createCompany(other, "Other works");
        JSONObject company = createCompany(me, "Cytenor Design");
        String projectId = me.createProject("Riverside flat");
        me.call("CRProjectLibService/commitProject", new JSONObject().put("companyId", company.getString("Id")).put("projectId", projectId).put("remark", ""));
        me.call("CRCompanyService/removeCompany", new JSONObject().put("companyId", company.getString("Id")));  // on the company's web desk
        MainActivity main = host.logIn(me.phone, OtherPhone.PASSWORD);
        Host.tap(main, R.id.rlt_tab_project);
        Host.tap(main, R.id.img_main_add);
        Host.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rlt_more_project));
        ListView projects = host.waitFor(ProjectActivity.class).findViewById(R.id.attention_projects);
        host.waitUntil(() -> projects.getChildCount() == 2, 10000);  // the header and the project
        Host.tap(projects.getChildAt(1).findViewById(R.id.rlt_project));
        Host.tap(host.waitFor(ProjectHomePageActivity.class), R.id.img_more);
        ProjectInfoActivity info = host.waitFor(ProjectInfoActivity.class);

        // its company row: the company is not among mine any more, so the app asks the backend for it by its id
        ListView rows = info.findViewById(R.id.lv_groupinfo);
        String library = info.getString(R.string.project_library);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            Object row = rows.getAdapter().getItem(i);
            if (row instanceof java.util.Map && ((java.util.Map<?, ?>) row).containsKey(library)) rows.performItemClick(rows.getAdapter().getView(i, null, rows), i, i);
        }
        host.waitUntil(() -> info.getString(R.string.no_this_company_info).equals(ShadowToast.getTextOfLatestToast()), 10000);
    }
}
