/*
 * Shows a project's notes as a paged list, newest first, and opens the note editor so the user can
 * add one. getModuleList works out a page window from how many rows are already held. When the
 * network is available it asks the presenter for that page from the server, using a formatted
 * query condition. Otherwise it builds a local storage query. Results come back through
 * onGetListSuccess, which replaces the rows for a first page or appends them for later pages, then
 * updates the empty message and the pull-to-refresh view. Returning from the editor with RESULT_OK
 * triggers the inherited refreshModuleList.
 */
package com.cytenor.anterroom.project.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.db.storage.AbStorageQuery;
import com.ab.util.AbAppUtil;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.data.project.BaseProjectModuleInfo;
import com.cytenor.anterroom.common.data.project.ProjectModuleStateInfo;
import com.cytenor.anterroom.common.data.project.ProjectNoteInfo;
import com.cytenor.anterroom.mine.widget.MinePopMenu;
import com.cytenor.anterroom.mine.widget.MinePopWindow;
import com.cytenor.anterroom.project.adapter.ProjectNoteAdapter;
import com.cytenor.anterroom.project.presenter.ProjectModuleDataPresenter;
import com.cytenor.anterroom.project.view.ProjectModuleDataView;

import java.util.ArrayList;
import java.util.List;

public class ProjectNoteActivity extends ProjectModuleListActivity implements ProjectModuleDataView {
    /**
     * Request code used for both ways of opening the editor; onActivityResult refreshes only for
     * this code.
     */
    public static final int REFRESH_LIST = 10105;
    ProjectModuleDataPresenter presenter;


    private MinePopWindow add_PopWindow;
    private ArrayList<MinePopMenu> minePopMenus;
    private AdapterView.OnItemClickListener add_itemClickListener;
    private ListView lv_notes;
    private TextView mNoProjectNoteText;
    List<ProjectNoteInfo> noteInfos;
    private ProjectNoteAdapter noteAdapter;

    /**
     * String.format fills the offset first and then the row count; rows with State 99 are left out
     * and the newest come first.
     */
    private String conditions = "pn.State<>99 order by pn.CreateDate desc limit %d , %d";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_project_note);
    }

    @Override
    public void setupView() {
        super.setupView();
        lv_notes = (ListView) findViewById(R.id.lv_notes);
        mNoProjectNoteText = (TextView)findViewById(R.id.no_project_note_text);
        noteAdapter = new ProjectNoteAdapter(this);
        // noteInfos is created here, so getModuleList and getRefreshSie, which read its size, need
        // setupView to have run before them.
        noteInfos = new ArrayList<>();

        noteAdapter.setProjectInfo(selectedProjectInfo);
        noteAdapter.setNoteInfos(noteInfos);
        noteAdapter.setLikeListener(this);
        noteAdapter.setOnModuleStateListener(this);
        lv_notes.setAdapter(noteAdapter);
    }

    @Override
    public void setupData() {
        // One entry, for writing a note; add_itemClickListener matches it by position 0.
        minePopMenus = new ArrayList<>();
        MinePopMenu minePopMenu = new MinePopMenu();
        minePopMenu.setIcon_resid(R.mipmap.main_edit_note);
        minePopMenu.setText_resid(R.string.write_note);
        minePopMenus.add(minePopMenu);
        super.setupData();
    }

    @Override
    public void setupPresenter() {
        super.setupPresenter();
        presenter = new ProjectModuleDataPresenter(this,6);
    }

    @Override
    public int getRefreshSie() {
        // A reload asks for at least as many rows as are already shown, with a floor of 10: 3 rows
        // held gives 10, 25 rows held gives 25, so a refresh does not shrink the visible list.
        int size = noteInfos.size();
        if(size < 10)
            size = 10;
        return size;
    }

    @Override
    public void getModuleList(boolean reload,boolean loadMore) {
        // For load-more the offset is the current row count, e.g. 20 rows held gives offset 20 and
        // limit 10; any call without loadMore starts again at offset 0.
        startIndex = noteInfos.size();
        int limit = 10 ;
        if(reload)
            limit = getRefreshSie();
        if(!loadMore)
            startIndex = 0;
        // "-1" marks that no project is selected; offline it leaves the query unfiltered by
        // project, while online it is passed to the presenter unchanged.
        String ProjectId = "-1";
        if(selectedProjectInfo != null)
            ProjectId = selectedProjectInfo.getId();

        if(AbAppUtil.isNetworkAvailable(this))
        {
            presenter.getList(ProjectId,String.format(conditions,startIndex,limit));
        }
        else {
            // Offline, the same offset, limit and newest-first order are applied to the local
            // store, filtered by ProjectId only when a project is selected.
            AbStorageQuery query = new AbStorageQuery();
            if(!ProjectId.equals("-1"))
                query.equals("ProjectId",ProjectId);
            query.setOffset(startIndex);
            query.setLimit(limit);
            query.setOrderBy("CreateDate desc");
            presenter.getLocalList(query);
        }
    }

    @Override
    public void setupClick() {
        super.setupClick();
        add_itemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pop-up is closed before acting on the choice; positions follow minePopMenus,
                // where only position 0 exists.
                add_PopWindow.dismiss();
                switch (position) {
                    case 0:
                        Intent intent1 = new Intent(ProjectNoteActivity.this, EditNoteActivity.class);
                        intent1.putExtra("projectshowtype", 1);
                        startActivityForResult(intent1,REFRESH_LIST);
                        break;
                }
            }
        };
    }
    public void add(View v) {
        // Uses the same extra and request code as the pop-up menu path, so a note saved from
        // either path leads to the same refresh.
        Intent intent = new Intent(this, EditNoteActivity.class);
        intent.putExtra("projectshowtype", 1);
        startActivityForResult(intent,REFRESH_LIST);

    }
    @Override
    public void back(View v) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed edit leaves the list as it is.
        if(resultCode == RESULT_OK)
        {
            switch (requestCode)
            {
                case REFRESH_LIST:
                    refreshModuleList();
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreateSuccess(BaseProjectModuleInfo baseProjectModuleInfo) {

    }

    @Override
    public void onModifySuccess(int sourceType, BaseProjectModuleInfo baseProjectModuleInfo) {

    }

    @Override
    public void onDeleteSuccess(int sourceType, String sourceId) {

    }

    @Override
    public void onGetListSuccess(int sourceType, List<?> infos){
        if(noteInfos == null)
            noteInfos = new ArrayList<>();
        // startIndex is the offset getModuleList set for this request; 0 means a fresh first page,
        // so the old rows are dropped before the new ones are added.
        if(startIndex == 0)
            noteInfos.clear();
        // The cast is unchecked, so items of another type would only fail later, when the adapter
        // reads them.
        noteInfos.addAll((ArrayList<ProjectNoteInfo>)infos);
        noteAdapter.notifyDataSetChanged();
        // With no notes at all, the empty text is shown and pull refresh is turned off.
        if(noteInfos.size() == 0){
            mNoProjectNoteText.setVisibility(View.VISIBLE);
            abPullToRefreshView.setPullRefreshEnable(false);
        }else {
            mNoProjectNoteText.setVisibility(View.GONE);
            abPullToRefreshView.setPullRefreshEnable(true);
        }
        // Both the header and footer indicators are ended, because this one callback answers both
        // refresh and load-more requests.
        abPullToRefreshView.onHeaderRefreshFinish();
        abPullToRefreshView.onFooterLoadFinish();
    }

    @Override
    public void onGetInfoSuccess(BaseProjectModuleInfo baseProjectModuleInfo) {

    }

    @Override
    public void onInsertCacheDbSuccess() {

    }

    @Override
    public void onDeleteCacheDbSuccess() {

    }

    @Override
    public void onGetProjectModuleStateSuccess(ArrayList<ProjectModuleStateInfo> projectModuleStateInfos) {

    }

    @Override
    public void onModifyProjectModuleStateSuccess() {

    }

    @Override
    public void onGetCreaterPersonsSuccess(ArrayList<UserInfo> userInfos) {

    }
}
