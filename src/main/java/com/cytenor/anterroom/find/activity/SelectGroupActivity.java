/*
 * Lets the user pick groups from the global group list as share targets and returns the choice to
 * the caller as an activity result. The intent's select_type sets the mode. In single mode the
 * first group tapped is returned at once as a one-element list. In multiple mode taps toggle
 * groups in and out of selectCommonInfos, earlier picks passed in by the caller are restored, and
 * the confirm button returns the whole list. updateView keeps the confirm button's label and state
 * in step with the number of picks.
 */
package com.cytenor.anterroom.find.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.GroupInfo;
import com.cytenor.anterroom.common.data.RecommendCommonInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.find.adapter.SelectGroupAdapter;

import java.util.ArrayList;

public class SelectGroupActivity extends MyBaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener, SelectGroupAdapter.SelectGroupItemListener
{
    private static final int MORECONTACTS = 10;
    private ListView mSelectGroupLv;
    private Button mConfirmBtn;
    private SelectGroupAdapter mSelectGroupAdapter;
    private ArrayList<GroupInfo> groupInfos;
    private String select_type;
    private ArrayList<RecommendCommonInfo> commonInfoList;//已经选择的列表
    private ArrayList<RecommendCommonInfo> selectCommonInfos;//多个选择，最后的结果

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_group);
        // setupIntent must run before setupData, which reads select_type, and setupView must run
        // before setupData and setupClick, which use the views, adapter and list it creates.
        setupIntent();
        setupView();
        setupData();
        setupClick();
    }

    private void setupIntent()
    {
        if (commonInfoList == null)
        {
            commonInfoList = new ArrayList<>();
        }
        // selectCommonInfos must exist before setupData adds restored picks to it.
        if (selectCommonInfos == null)
        {
            selectCommonInfos = new ArrayList<>();
        }
        Intent intent = getIntent();
        select_type = intent.getStringExtra("select_type");
        // The extra is null when the caller passed no earlier selection, which is why setupData
        // checks for null before restoring.
        commonInfoList = (ArrayList<RecommendCommonInfo>) intent.getSerializableExtra("selectCommonList");

    }

    private void setupClick()
    {
        mConfirmBtn.setOnClickListener(this);
    }

    private void setupView()
    {
        mConfirmBtn = (Button) findViewById(R.id.btn_confirm);
        mSelectGroupLv = (ListView) findViewById(R.id.select_group_lv);
        mSelectGroupAdapter = new SelectGroupAdapter(this);
        groupInfos = new ArrayList<>();
    }

    private void setupData()
    {

        // Any select_type other than "single" is treated as multiple selection.
        if (select_type.equals("single"))
        {//单发还是多发
            mConfirmBtn.setVisibility(View.GONE);
            mSelectGroupAdapter.btnType = 10;
        }
        else
        {
            mConfirmBtn.setVisibility(View.VISIBLE);
            mSelectGroupAdapter.btnType = 20;
            //如果多发的情况下，恢复上次的列表
            if (commonInfoList != null)
            {
                // Restored picks go into the list the confirm button returns, so confirming
                // without changes hands back what the caller passed in.
                selectCommonInfos.addAll(commonInfoList);
            }

        }
        // Copies the current global groups into this activity's own list, so later additions to
        // the global list do not appear here.
        groupInfos.addAll(GlobalData.getInstace().groupInfos);
        mSelectGroupAdapter.setGroupInfos(groupInfos);
        // The adapter is given the same list object that selectGroup edits and updateView counts.
        mSelectGroupAdapter.setSelectGroupInfos(selectCommonInfos);
        mSelectGroupAdapter.setSelectGroupItemListener(this);
        mSelectGroupLv.setAdapter(mSelectGroupAdapter);
        // Sets the starting button state; for example, with two restored picks the button starts
        // enabled and shows "(2)".
        updateView();

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Returns the tapped group's id and TX group id under peerId and mStrPeerName, flagged as
        // a group.
        GroupInfo groupInfo = mSelectGroupAdapter.getItem(position);
        Intent intent = new Intent();
        intent.putExtra("isGroup", true);
        intent.putExtra("peerId", groupInfo.getId());
        intent.putExtra("mStrPeerName", groupInfo.getTXGroupId());
        setResult(RESULT_OK, intent);
        finish();

    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_confirm:
                sendRecommendCommonInfos(selectCommonInfos);
                break;
            default:
                break;
        }
    }

    /**
     * The list is stored in the result under "commonInfo" as a Serializable ArrayList, together
     * with RESULT_OK.
     */
    private void sendRecommendCommonInfos(ArrayList<RecommendCommonInfo> recommendCommonInfos)
    {
        Intent intent = new Intent();
        intent.putExtra("commonInfo", recommendCommonInfos);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void selectGroup(int position)
    {
        // Adapter callback for a tap on a group row; position indexes the adapter's group list.
        GroupInfo groupInfo = mSelectGroupAdapter.getItem(position);
        if (select_type.equals("single"))
        {
            RecommendCommonInfo commonInfo = constructionCommonInfo(groupInfo);
            // Single mode ignores selectCommonInfos and returns only the tapped group, finishing
            // the activity straight away.
            ArrayList<RecommendCommonInfo> commonInfos = new ArrayList<RecommendCommonInfo>();
            commonInfos.clear();
            commonInfos.add(commonInfo);
            sendRecommendCommonInfos(commonInfos);
        }
        else
        {
            // Toggles by TX group id: a group already picked, including one restored from the
            // caller, is removed, otherwise a new entry is added. Matching by id rather than by
            // object is what lets restored entries be found.
            RecommendCommonInfo commonInfo = isContain(groupInfo.getTXGroupId(), selectCommonInfos);
            if (commonInfo != null)
            {
                selectCommonInfos.remove(commonInfo);
            }
            else
            {
                commonInfo = constructionCommonInfo(groupInfo);
                selectCommonInfos.add(commonInfo);
            }
            updateView();
        }
    }

    /**
     * The group's TX id becomes txId and its own id becomes userId. The empty header image is not
     * used for display by ReceiverHeaderGvAdapter, which picks an icon by group type for group
     * entries.
     */
    private RecommendCommonInfo constructionCommonInfo(GroupInfo groupInfo)
    {
        RecommendCommonInfo commonInfo = new RecommendCommonInfo();
        commonInfo.setName(groupInfo.getName());
        commonInfo.setGroupMsg(true);
        commonInfo.setTxId(groupInfo.getTXGroupId());
        commonInfo.setGroupType(Constant.GROUP_TYPE.GROUP_TYPE_GROUP);
        commonInfo.setUserId(groupInfo.getId());
        commonInfo.setHeaderImage("");
        return commonInfo;
    }

    private void updateView()
    {
        // The two checks cannot both hold. With any pick the button is enabled and blue and shows
        // the count, so three picks show the confirm label followed by "(3)". With no picks it is
        // disabled, loses its background and turns gray.
        if (selectCommonInfos.size() > 0)
        {
            mConfirmBtn.setEnabled(true);
            mConfirmBtn.setClickable(true);
            mConfirmBtn.setText(getString(R.string.confirm) + "(" + selectCommonInfos.size() + ")");
            mConfirmBtn.setBackgroundColor(getResources().getColor(R.color.blue));
            mConfirmBtn.setTextColor(getResources().getColor(R.color.white));

        }
        if (selectCommonInfos.size() == 0)
        {

            mConfirmBtn.setEnabled(false);
            mConfirmBtn.setClickable(false);
            mConfirmBtn.setText(getString(R.string.confirm));
            mConfirmBtn.setBackground(null);
            mConfirmBtn.setTextColor(getResources().getColor(R.color.btn_selected_bg_gray));

        }
    }

    /**
     * Scans the list in order and returns the first entry whose TX id equals txId, or null when
     * nothing matches or the list is empty.
     */
    public RecommendCommonInfo isContain(String txId, ArrayList<RecommendCommonInfo> friendInfos)
    {
        for (RecommendCommonInfo f : friendInfos)
        {
            if (f.getTxId().equals(txId))
            {
                return f;
            }
        }
        return null;
    }
}
