/*
 * Lists the members of one space and loads them page by page from a footer. The space arrives as a
 * serialized intent extra, its members list is emptied, and that same list object is handed to the
 * adapter. Each page request passes the current member count as the offset and 20 as the page
 * size. When the presenter reports success through onGetMySpaceSuccess, the count label and the
 * list are refreshed from spaceInfo.members and the footer spinner is stopped.
 */
package com.cytenor.anterroom.contacts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.FansInfo;
import com.cytenor.anterroom.common.data.SpaceInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.contacts.View.MySpaceView;
import com.cytenor.anterroom.contacts.adapter.SpaceFansAdapter;
import com.cytenor.anterroom.contacts.presenter.GetMySpacePresenter;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;

/**
 * 空间圈
 */

public class SpaceFansActivity extends MyBaseActivity implements MySpaceView,View.OnClickListener, AbPullToRefreshView.OnFooterLoadListener {

    private TextView group_num;
    private TextView group_name;
    private ListView lv_fans;
    private AbPullToRefreshView abPullToRefreshView;


    private GetMySpacePresenter getMySpacePresenter;

    private SpaceFansAdapter spaceFansAdapter;

    private SpaceInfo spaceInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_space_fans);

        // setupIntent must run before setupData, which reads spaceInfo, and setupView must run
        // before setupClick, which attaches listeners to the views it finds.
        setupIntent();
        setupView();
        setupData();
        setupClick();
    }

    private void setupIntent(){
        spaceInfo=(SpaceInfo) getIntent().getSerializableExtra("space");
        // The list is emptied so that paging starts at offset 0 and the members.size() offset
        // stays in step with what this screen has loaded.
        spaceInfo.members.clear();
    }

    private void setupClick(){
        abPullToRefreshView.setOnFooterLoadListener(this);

        lv_fans.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FansInfo fansInfo=spaceFansAdapter.getFansInfos().get(position);
                // Rows whose TX user id is empty do not open a profile.
                if(!RUtils.isEmpty(fansInfo.getTXUserId())){
                    Intent intent = new Intent(SpaceFansActivity.this, FriendInfoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("friendInfo", fansInfo);
                    intent.putExtra("bd", bundle);
                    startActivity(intent);
                }
            }
        });
    }

    private void setupView(){
        group_name=(TextView)findViewById(R.id.group_name);
        group_num=(TextView)findViewById(R.id.group_num);
        abPullToRefreshView=(AbPullToRefreshView)findViewById(R.id.pull_to_refreshview);
        lv_fans=(ListView)findViewById(R.id.fans);


        // Only footer loading is used, so pulling down does nothing.
        abPullToRefreshView.setPullRefreshEnable(false);
    }

    private void setupData(){
        // This shows 0 at this point, because the members list was just cleared.
        group_num.setText(""+spaceInfo.members.size());
        group_name.setText(spaceInfo.getName());

        getMySpacePresenter=new GetMySpacePresenter(this);
        spaceFansAdapter=new SpaceFansAdapter(this);
        spaceFansAdapter.setFansInfos((ArrayList) spaceInfo.members);
        lv_fans.setAdapter(spaceFansAdapter);

        // The first page goes through getAllSpaceFans, while later pages use getSpaceFans with the
        // same offset rule.
        getMySpacePresenter.getAllSpaceFans(GlobalData.getInstace().user.getToken(),GlobalData.getInstace().user.getId(),spaceInfo,"",spaceInfo.members.size(),20);
    }

    @Override
    public void back(View v){
        finish();
    }

    @Override
    public void onClick(View v) {
        int id=v.getId();
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // The next page starts at the count already held. For example, after 20 members the offset
        // is 20 and up to 20 more are requested.
        getMySpacePresenter.getSpaceFans( GlobalData.getInstace().user.getToken(),GlobalData.getInstace().user.getId(),spaceInfo,"" ,spaceInfo.members.size(),20);

    }

    @Override
    public void onGetMySpaceSuccess() {
        group_num.setText(""+spaceInfo.members.size());
        spaceFansAdapter.notifyDataSetChanged();
        abPullToRefreshView.onFooterLoadFinish();
    }

    @Override
    public void hideProgressDialog() {
        super.hideProgressDialog();

        // Both pull indicators are stopped whenever the progress dialog is hidden, not only when
        // onGetMySpaceSuccess runs.
        abPullToRefreshView.onFooterLoadFinish();
        abPullToRefreshView.onHeaderRefreshFinish();
    }
}
