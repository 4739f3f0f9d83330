/*
 * Shows one company, passed in a bundle under "bundle", with its name, logo, and either its
 * description or a commit notice. Membership is decided by matching the company id against the
 * GlobalData list. Members get a more menu offering recommend-to-friend and quit; others get a
 * join button that leads to SendVerifyApplyActivity. When commit equals "commit", that button
 * instead submits projectId to this company through CommitProjectPresent. On success the cached
 * project is updated, listeners are notified and the project screen is reopened. Tapping the card
 * area fetches a QR key and shows it in QrcodeActivity.
 */
package com.cytenor.anterroom.contacts.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.CompanyInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.global.GlobalHelper;
import com.cytenor.anterroom.common.presenter.GetQRCodePresenter;
import com.cytenor.anterroom.common.view.GetQRCodeView;
import com.cytenor.anterroom.contacts.View.CommitProjectView;
import com.cytenor.anterroom.contacts.View.QuitCompanyView;
import com.cytenor.anterroom.contacts.presenter.CommitProjectPresent;
import com.cytenor.anterroom.contacts.presenter.QuitCompanyPresent;
import com.cytenor.anterroom.find.activity.NewShareWhereActivity;
import com.cytenor.anterroom.main.widget.ActionSheetDialog;
import com.cytenor.anterroom.mine.activity.QrcodeActivity;
import com.cytenor.anterroom.rcommon.RUtils;
import com.cytenor.anterroom.rcommon.db.model.DbProjectModel;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CompanyInfoActivity extends MyBaseActivity implements View.OnClickListener ,QuitCompanyView,GetQRCodeView,CommitProjectView{
    //公司群信息
    private boolean isInCompany=false;      //标记是否已经是公司成员
    private LinearLayout mBackLlt ;
    private ImageView mCompanyMoreImg;
    private RelativeLayout mCompanyCardRlt ;
    private ImageView mCompanyIconImg;
    private TextView mCompanyNameText;
    private TextView mCompanyDescriptionTitle;
    private TextView mCompanyDescriptionText;
    private Button mAddCompanyBtn;
    private CompanyInfo companyInfo;
    private QuitCompanyPresent quitCompanyPresent;
    private GetQRCodePresenter getQRCodePresenter;
    private CommitProjectPresent commitProjectPresent;
    /**
     * Filled by getDesc just before sharing, and stays empty until the recommend item is chosen.
     */
    private String Desc="";     //推荐给好友的Json 字符串
    /**
     * Passed unchanged as the type argument of GetQRCodeKey.
     */
    private int getQRCodeType = 3;
    /**
     * Holds "commit" for the submit flow, "message" when opened from showCompanyInfo, or an empty
     * string; a null from the bundle is replaced by an empty string, so the equals checks below
     * never dereference null.
     */
    private String commit="";
    private String projectId;
    private String mHomePage = "";
    /**
     * Request code for the join request screen; RESULT_OK under it closes this screen.
     */
    private static final int APPLY_JOIN_COMPANY = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_info);
        Bundle bundle = getIntent().getBundleExtra("bundle");
        this.companyInfo = (CompanyInfo) bundle.getSerializable("companyInfo");
        this.commit = bundle.getString("commit");
        if (commit == null)
        {
            commit = "";
        }
        this.projectId = bundle.getString("projectId");
        this.mHomePage = bundle.getString("activity");
        // Normalised for the same reason, because onCommitProejctSuccess calls mHomePage.equals.
        if(RUtils.isEmpty(mHomePage))
        {
            mHomePage = "";
        }
        // Order matters: membership is computed before setupData uses it, views are found before
        // data and listeners are attached, and the presenters come last, which works because they
        // are used only from click and dialog callbacks.
        InCompany();
        setupView();
        setupData();
        setupOnClick();
        setupPresent();
    }
    private void setupPresent(){
        quitCompanyPresent = new QuitCompanyPresent(this);
        getQRCodePresenter = new GetQRCodePresenter(this);
        commitProjectPresent = new CommitProjectPresent(this);
    }
    private void setupView(){
        mBackLlt = (LinearLayout) findViewById(R.id.llt_back);
        mCompanyMoreImg = (ImageView) findViewById(R.id.company_more_image);
        mCompanyIconImg = (ImageView) findViewById(R.id.company_info_icon);
        mCompanyNameText = (TextView) findViewById(R.id.company_info_name);
        mCompanyDescriptionTitle = (TextView) findViewById(R.id.company_description_text);
        mCompanyDescriptionText = (TextView) findViewById(R.id.company_info_description);
        mAddCompanyBtn = (Button) findViewById(R.id.btn_add_company);
        mCompanyCardRlt = (RelativeLayout) findViewById(R.id.company_card_rlt);
    }
    private void setupData(){
        mCompanyNameText.setText(companyInfo.getName());
        RUtils.setSmallHead(mCompanyIconImg,companyInfo.getLogo());
        // Membership picks the controls: a member sees the more menu and no join button, and an
        // outsider sees the reverse.
        if(isInCompany){    //已在公司
            mAddCompanyBtn.setVisibility(View.GONE);
            mCompanyMoreImg.setVisibility(View.VISIBLE);
        }else {
            mAddCompanyBtn.setVisibility(View.VISIBLE);
            mCompanyMoreImg.setVisibility(View.GONE);
        }
        // Commit mode runs after the membership choice and overrides it. For example, a member
        // opening in commit mode still sees the button, relabelled as submit, while the more menu
        // and the card area are hidden.
        if (commit.equals("commit")){//提交专业库逻辑
            mCompanyCardRlt.setVisibility(View.GONE);
            mCompanyMoreImg.setVisibility(View.GONE);
            mAddCompanyBtn.setVisibility(View.VISIBLE);
            mAddCompanyBtn.setText(R.string.commit_project_lib);
        }

        // In commit mode the description area shows a blue prompt and hides its title; otherwise
        // the company description is shown under its title.
        if (commit.equals("commit")){
            mCompanyDescriptionText.setText(R.string.is_commit_proejct_tips);
            mCompanyDescriptionText.setTextColor(getResources().getColor(R.color.blue));
            mCompanyDescriptionTitle.setVisibility(View.GONE);
        }else {
            mCompanyDescriptionTitle.setVisibility(View.VISIBLE);
            mCompanyDescriptionText.setText(companyInfo.getDescription());
        }

    }
    /**
     * Matches by id rather than by object, so a copy that came through the bundle still finds its
     * entry; an empty list gives false, and the result is also kept in isInCompany.
     */
    private boolean InCompany(){
        ArrayList<CompanyInfo> companyInfos = GlobalData.getInstace().companyInfos;
        isInCompany=false;
        for (CompanyInfo info:companyInfos){
            if(info.getId().equals(companyInfo.getId())){
                isInCompany=true;
                break;
            }
        }
        return isInCompany;
    }
    private void setupOnClick(){
        mCompanyMoreImg.setOnClickListener(this);
        mAddCompanyBtn.setOnClickListener(this);
        mCompanyCardRlt.setOnClickListener(this);
        mBackLlt.setOnClickListener(this);
        // The icon and name respond only in commit mode, where they open a plain view of the same
        // company.
        if (commit.equals("commit")){
            mCompanyIconImg.setOnClickListener(this);
            mCompanyNameText.setOnClickListener(this);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.llt_back:
                // Sets RESULT_OK before closing; CompanyActivity takes that result as a reason to
                // close itself when it opened this screen automatically.
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.company_more_image:
                showCompanyMenu();
                break;
            case R.id.company_info_icon:
                showCompanyInfo();
                break;
            case R.id.company_info_name:
                showCompanyInfo();
                break;
            case R.id.company_card_rlt:
                showCompanyCard();
                break;
            // The same button either submits the project or starts a join request, depending on
            // commit mode.
            case R.id.btn_add_company:
                if (commit.equals("commit")){//提交专业库逻辑
                    isCommitProject();
                }else {
                    sendVerifyJoinCompany();
                }
                break;
        }
    }

    /**
     * Opens another instance of this screen with commit set to "message", which is not "commit",
     * so it shows the normal description and membership controls; projectId and the home page
     * value are carried along.
     */
    private void showCompanyInfo() {
        Intent intent = new Intent(this, CompanyInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("companyInfo", companyInfo);
        bundle.putString("commit", "message");
        bundle.putString("projectId", this.projectId);
        bundle.putString("activity",mHomePage);
        intent.putExtra("bundle",bundle);
        startActivity(intent);
    }

    private void isCommitProject() {
        // Passes an empty string as the third argument; the result arrives in
        // onCommitProejctSuccess.
        commitProjectPresent.commitProject(companyInfo.getId(),projectId,"");
    }

    private void sendVerifyJoinCompany() {
        //发送加入公司验证消息
        Intent intent = new Intent(this, SendVerifyApplyActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("companyInfo", companyInfo);
        bundle.putBoolean("from_space", false);
        bundle.putInt("ApplyType", 5);
        intent.putExtras(bundle);
        startActivityForResult(intent, APPLY_JOIN_COMPANY);
    }


    private void showCompanyMenu(){
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(this).builder()
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .addSheetItem(getString(R.string.recommend_friend), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        Recommend_To_Friend();
                    }
                })
                .addSheetItem(getString(R.string.quit_company), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        quitCompany();
                    }
                });
        // Both items act only on this company, and quit still asks for confirmation before
        // anything is sent.
        actionSheetDialog.setCancelable(true).setCanceledOnTouchOutside(true).show();
    }

    private void showCompanyCard(){
        // Asks the presenter for a key; onGetKeySuccess then builds the QR content from it.
        getQRCodePresenter.GetQRCodeKey(getQRCodeType, companyInfo.getId());
    }

    //退出公司
    private void quitCompany(){
        // The presenter is called only on confirm, and success arrives in quitCompanySuccess.
        AlertDialog alertDialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
                .setTitle(getString(R.string.warm_tips))
                .setMessage(getString(R.string.is_quit_company))
                .setNegativeButton(getString(R.string.cancel),null)
                .setPositiveButton(getString(R.string.comfirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        quitCompanyPresent.QuitCompany(companyInfo.getId(), companyInfo);
                    }
                })
                .setCancelable(true)
                .create();
        alertDialog.show();
    }

    private void Recommend_To_Friend(){
        // Must run first, so that Desc holds this company's JSON when it is attached as
        // "descJson".
        getDesc();
        Intent intent = new Intent(this, NewShareWhereActivity.class);
        intent.putExtra("descJson",Desc);
        intent.putExtra("shareType", Constant.GROUP_TYPE.GROUP_TYPE_FRIEND);
        startActivity(intent);
    }

    private void getDesc(){
        // Builds {"Data":{"Title":card
        // title,"Url":"","Abstract":name,"Image":logo,"kUserId":company id},"Code":5}; note that
        // the company id goes in the kUserId slot.
        JSONObject jsonObject = new JSONObject();
        JSONObject descJSONObject = new JSONObject();
        String kUserId = companyInfo.getId();
        try {
            jsonObject.put("Title",getString(R.string.company_card));
            jsonObject.put("Url","");
            jsonObject.put("Abstract",companyInfo.getName());
            jsonObject.put("Image",companyInfo.getLogo());
            jsonObject.put("kUserId",kUserId);
            descJSONObject.put("Data",jsonObject);
            descJSONObject.put("Code",5);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Desc = descJSONObject.toString();

    }

    @Override
    public void quitCompanySuccess(CompanyInfo companyInfo) {
        // The stored entry is looked up by id, so removal does not depend on the passed object
        // being the same instance as the list entry; a missing entry is skipped.
        CompanyInfo targetCompanyInfo=GlobalData.getInstace().getCompany(companyInfo.getId());
        if(targetCompanyInfo!=null){
            GlobalData.getInstace().companyInfos.remove(targetCompanyInfo);
        }
        // Lets CompanyActivity and any other registered screens redraw from the updated list
        // before this screen closes.
        GlobalHelper.getInstance().executeGroupChangeListener();
        finish();
    }

    @Override
    public void onGetKeySuccess(String key) {
        Intent intent = new Intent(this, QrcodeActivity.class);
        // For example, key "k1" gives the download URL followed by "?key=k1" as the QR content.
        intent.putExtra("qrcode", Constant.ANTEROOM_APPDOWNLOAD_URL + "?key=" + key);
        intent.putExtra("title",getString(R.string.company_card));
        startActivity(intent);
    }

    @Override
    public void onGetValueSuccess(int type, String value) {

    }

    @Override
    public void onCommitProejctSuccess(String projectId) {
        // The cached project is updated in memory first; when local caching is on, the whole
        // project list is written to the database, not just this entry.
        ProjectInfo projectInfo= GlobalData.getInstace().getProject(projectId);
        if (projectInfo!=null)
        {
            projectInfo.setCompanyId(companyInfo.getId());
            projectInfo.setCompanyName(companyInfo.getName());
            projectInfo.setIsCorporationProject(Constant.PROJECT_COMMIT_STATE_NUMBER);
            if (GlobalData.getInstace().isSupportLocalCache) {
                DbProjectModel dbProjectModel = new DbProjectModel();
                dbProjectModel.insertAllInfos(GlobalData.getInstace().projectInfos,null);
            }
        }

        // Listeners are notified whether or not the project was found in the cache.
        GlobalHelper.getInstance().executeGroupInfoChangeListener(projectId);

        Toast.makeText(abApplication,getString(R.string.commit_success),Toast.LENGTH_SHORT).show();

        Intent intent ;

        // Returns to whichever screen started the flow, using FLAG_ACTIVITY_CLEAR_TOP so
        // activities above an existing instance are closed; ProjectInfoActivity receives the
        // looked-up ProjectInfo, while ProjectHomePageActivity gets only the id.
        if (mHomePage.equals("projectInfoActivity"))
        {
            intent= new Intent(this,ProjectInfoActivity.class);
            Bundle bd = new Bundle();
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            bd.putSerializable("group",projectInfo);
            bd.putBoolean("more",true);
            intent.putExtra("bd",bd);
        }
        else
        {
            intent = new Intent(this, ProjectHomePageActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("ProjectId",projectId);
        }
        startActivity(intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode==RESULT_OK){
            switch (requestCode){
                // The join request was sent, so this screen closes.
                case APPLY_JOIN_COMPANY :
                    finish();
                    break;
            }
        }
    }
}
