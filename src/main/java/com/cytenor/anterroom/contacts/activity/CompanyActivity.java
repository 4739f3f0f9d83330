/*
 * Lists the companies the user belongs to, reading them from the shared GlobalData list and
 * showing them in a pull-to-refresh RecyclerView. Tapping a row opens CompanyInfoActivity, a long
 * press asks to quit that company through QuitCompanyPresent, and pulling the header reloads
 * through GetCompanysPresenter. When the "commit" extra equals "commit", the adapter works in
 * selection mode. In that mode the screen jumps straight to the company if there is exactly one,
 * or closes behind a notice if there are none. Group-change callbacks from GlobalHelper, such as
 * the one CompanyInfoActivity fires after a quit, redraw the list.
 */
package com.cytenor.anterroom.contacts.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.CompanyInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.global.GlobalHelper;
import com.cytenor.anterroom.common.listener.OnGroupChangeListener;
import com.cytenor.anterroom.common.presenter.GetCompanysPresenter;
import com.cytenor.anterroom.common.view.GetCompanysView;
import com.cytenor.anterroom.contacts.LayoutManager.DividerItemDecoration;
import com.cytenor.anterroom.contacts.View.QuitCompanyView;
import com.cytenor.anterroom.contacts.adapter.CompanyListAdapter;
import com.cytenor.anterroom.contacts.presenter.QuitCompanyPresent;
import com.cytenor.anterroom.main.widget.MyPullToRefreshView;

import java.util.ArrayList;

//所在各个公司的列表页面
public class CompanyActivity extends MyBaseActivity implements  CompanyListAdapter.onRecyclerViewItemClickListener ,
            MyPullToRefreshView.OnFooterLoadListener, MyPullToRefreshView.OnHeaderRefreshListener, GetCompanysView,
        CompanyListAdapter.onRecyclerViewItemLongClickListener,QuitCompanyView ,OnGroupChangeListener{

    private CompanyListAdapter companyAdapter;
    private MyPullToRefreshView mCompanyRefreshView;
    private RecyclerView mCompanyRecyclerView;

    private GetCompanysPresenter getCompanysPresenter;
    private QuitCompanyPresent quitCompanyPresent;

    /**
     * Refers to the same list object as GlobalData's companyInfos, so removals made there,
     * including in quitCompanySuccess, show up here without reassigning the field.
     */
    private ArrayList<CompanyInfo> companyInfos;

    /**
     * Extras from the starting intent, kept only to be forwarded to CompanyInfoActivity; commit
     * also puts the adapter into selection mode when it equals "commit".
     */
    private String commit;
    private String projectId;
    private String mHomePage ;
    /**
     * Request code for the single-company screen that is opened automatically; a RESULT_OK coming
     * back under it closes this list as well.
     */
    private static final int ONE_COMPANY_COMMIT = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        this.commit = intent.getStringExtra("commit");
        this.projectId = intent.getStringExtra("projectId");
        mHomePage = intent.getStringExtra("activity");
        setContentView(R.layout.activity_company);
        setupView();
    }

    @Override
    protected void onResume() {
        // Registered here but removed only in onDestroy, so the listener stays active while the
        // activity is paused or stopped and the list is current when the user returns.
        GlobalHelper.getInstance().registerGroupChangeListener(this);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        GlobalHelper.getInstance().unregisterGroupChangeListener(this);
        super.onDestroy();
    }

    /**
     * Whenever the base class hides its progress dialog, the header and footer animations are
     * stopped too, so they do not keep spinning after a request ends.
     */
    @Override
    public void hideProgressDialog() {
        super.hideProgressDialog();
        mCompanyRefreshView.onFooterLoadFinish();
        mCompanyRefreshView.onHeaderRefreshFinish();
    }

    private void setupView(){
        mCompanyRefreshView = (MyPullToRefreshView) findViewById(R.id.company_list_refresh_view);
        mCompanyRefreshView.setPullRefreshEnable(true);
        mCompanyRefreshView.setLoadMoreEnable(true);
        mCompanyRefreshView.setOnFooterLoadListener(this);
        mCompanyRefreshView.setOnHeaderRefreshListener(this);
        mCompanyRecyclerView = (RecyclerView) findViewById(R.id.company_list_recycler_view);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mCompanyRecyclerView.setLayoutManager(layoutManager);
        mCompanyRecyclerView.addItemDecoration(new DividerItemDecoration(getResources().getDrawable(R.drawable.divider_bg)));
        companyAdapter = new CompanyListAdapter(this);
        if ("commit".equals(commit)){
            companyAdapter.setCommit(true);
        }
        companyAdapter.SetOnRecyclerViewItemClickListener(this);
        companyAdapter.setOnRecyclerViewItemLongClickListener(this);
        // The adapter gets the shared list directly; later changes are shown with
        // notifyDataSetChanged rather than by passing in a new list.
        companyInfos = GlobalData.getInstace().companyInfos;
        companyAdapter.setCompanyInfos(companyInfos);
        mCompanyRecyclerView.setAdapter(companyAdapter);

        getCompanysPresenter = new GetCompanysPresenter(this);
        quitCompanyPresent = new QuitCompanyPresent(this);

        // Commit mode only. With one company, its detail screen opens for result at once with the
        // same extras a tap would send. With none, a notice is shown. With two or more, the list
        // is left for the user to choose from.
        if (companyAdapter.isCommit()) //是否是提交专业库逻辑
        {
            if (companyInfos.size() == 1)
            {
                Intent intent = new Intent(this, CompanyInfoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("companyInfo", companyInfos.get(0));
                bundle.putString("commit", this.commit);
                bundle.putString("projectId", this.projectId);
                bundle.putString("activity", mHomePage);
                intent.putExtra("bundle", bundle);
                // If CompanyInfoActivity returns RESULT_OK, which it sets when its back area is
                // tapped, onActivityResult also finishes this list, so the user does not land on a
                // one-row list.
                startActivityForResult(intent, ONE_COMPANY_COMMIT);
            }
            else if (companyInfos.size() == 0)
            {
                AlertDialog alertDialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
                        .setTitle(R.string.warm_tips)
                        .setMessage(R.string.no_company_tips)
                        .setNegativeButton(R.string.alarm_know, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        }).create();
                alertDialog.show();
                // Closing the notice by any route (its button, back, or a touch outside) finishes
                // the activity, since there is nothing to choose from.
                alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                });
            }
        }
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(this, CompanyInfoActivity.class);
        Bundle bundle = new Bundle();
        CompanyInfo companyInfo = companyAdapter.getItem(position);
        // In commit mode the tapped company is marked as selected and the rows are redrawn before
        // the detail screen opens, so the mark is visible on return.
        if (companyAdapter.isCommit()){     //提交专业库 选中逻辑
            companyAdapter.setSelcetedCompanyInfo(companyInfo);
            companyAdapter.notifyDataSetChanged();
        }
        bundle.putSerializable("companyInfo", companyInfo);
        bundle.putString("commit", this.commit);
        bundle.putString("projectId", this.projectId);
        bundle.putString("activity",mHomePage);
        intent.putExtra("bundle", bundle);
        startActivity(intent);
    }

    @Override
    public void onFooterLoad(MyPullToRefreshView view) {          //上拉加载更多
        view.onFooterLoadFinish();
    }

    @Override
    public void onHeaderRefresh(MyPullToRefreshView view) {
        // The presenter reports back through getCompanysOnSuccess, which redraws the rows and ends
        // the header animation.
        getCompanysPresenter.getCompanys();
    }

    @Override
    public void getCompanysOnSuccess() {
        companyAdapter.notifyDataSetChanged();
        mCompanyRefreshView.onHeaderRefreshFinish();
    }

    @Override
    public void onItemLongClick(int position) {
        // Final so that the confirm handler, which runs later, still refers to the long-pressed
        // company.
        final CompanyInfo companyInfo = companyAdapter.getItem(position);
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

    @Override
    public void quitCompanySuccess(CompanyInfo companyInfo) {
        // Removal depends on CompanyInfo equality with an entry of the shared list; the rows are
        // then redrawn from that list.
        GlobalData.getInstace().companyInfos.remove(companyInfo);
        companyAdapter.notifyDataSetChanged();
        Toast.makeText(abApplication,getString(R.string.quit_company_success),Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK under ONE_COMPANY_COMMIT closes the list; other request codes and results
        // are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case ONE_COMPANY_COMMIT:
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onGroupChangeListener() {
        companyAdapter.notifyDataSetChanged();
    }
}
