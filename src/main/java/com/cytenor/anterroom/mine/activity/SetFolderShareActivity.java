/*
 * Lists who a folder can be shared with and lets the user change each target's share mode.
 * setupData builds the targets from the current project in GlobalData: one entry per subproject as
 * a group, plus each other member once. The presenter then fetches the folder's current sharing,
 * and getFolderShareInfoSuccess copies the modes onto matching targets. Tapping a target opens
 * SetFolderPermissionActivity; if the returned mode differs, the presenter sends it and
 * setFolderShareInfoSuccess fetches again so the list shows the stored state. The tapped target is
 * kept across recreation so a late result can still be applied.
 */
package com.cytenor.anterroom.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.FileShareInfo;
import com.cytenor.anterroom.common.data.FolderInfo;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.contacts.LayoutManager.DividerItemDecoration;
import com.cytenor.anterroom.mine.adapter.FolderShareMemeberAdapter;
import com.cytenor.anterroom.mine.presenter.FolderSharePresenter;
import com.cytenor.anterroom.mine.view.FolderShareView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SetFolderShareActivity extends MyBaseActivity implements FolderShareView, FolderShareMemeberAdapter.OnClickShareItemListener
{
    private RecyclerView share_recycle_view;
    private FolderInfo folderInfo;
    private FolderShareMemeberAdapter folderShareMemeberAdapter;
    private FolderSharePresenter folderSharePresenter;
    private List<FileShareInfo> fileShareInfos;
    private FileShareInfo targetFileShareInfo;
    /**
     * Request code for the permission screen, checked again in onActivityResult.
     */
    public static final int PERMISSION_CHOICE = 0;

    /**
     * Taken from the "ProjectId" extra and used to look up the project whose subprojects and
     * members become share targets.
     */
    private String ProjectId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_folder_share);
        setupIntent();
        setupView();
        setupData();

        // Restores the target tapped before the activity was recreated, so that a permission
        // result delivered afterwards is not dropped by the null check in onActivityResult.
        if(savedInstanceState != null)
        {
            targetFileShareInfo = (FileShareInfo) savedInstanceState.getSerializable("targetFileShareInfo");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putSerializable("targetFileShareInfo", targetFileShareInfo);
    }

    private void setupIntent()
    {
        // Created here rather than in setupView because setupView already calls the presenter.
        folderSharePresenter = new FolderSharePresenter(this);
        folderInfo = (FolderInfo)getIntent().getSerializableExtra("folderInfo");
        ProjectId = getIntent().getStringExtra("ProjectId");
        fileShareInfos = new ArrayList<>();
    }

    private void setupView()
    {
        share_recycle_view = (RecyclerView)findViewById(R.id.share_recycle_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        share_recycle_view.setLayoutManager(linearLayoutManager);
        share_recycle_view.addItemDecoration(new DividerItemDecoration(getResources().getDrawable(R.drawable.divider_bg),false,true));
        folderShareMemeberAdapter = new FolderShareMemeberAdapter(this);
        folderShareMemeberAdapter.setOnClickShareItemListener(this);
        folderShareMemeberAdapter.setFileShareInfos(fileShareInfos);
        share_recycle_view.setAdapter(folderShareMemeberAdapter);
        // The fetch is requested before setupData fills the targets; getFolderShareInfoSuccess
        // matches its results against fileShareInfos as it stands when the callback runs.
        folderSharePresenter.getFolderShareInfo(folderInfo.getStorageId(), folderInfo.getId());
    }

    private void setupData()
    {
        // Cleared so that rebuilding never duplicates targets.
        fileShareInfos.clear();
        ProjectInfo projectInfo = GlobalData.getInstace().getProject(ProjectId);

        // If the project isn't found, the target list stays empty and the adapter isn't notified.
        if(projectInfo != null)
        {
            for(SubProjectInfo subProjectInfo : projectInfo.subProjectInfos)
            {
                // Each subproject always gets a group entry, before its members are considered.
                FileShareInfo fileShareInfo = new FileShareInfo();
                fileShareInfo.setShareTargetId(subProjectInfo.getId());
                fileShareInfo.setShareTargetType(Constant.SHARE_TO_PROJECT_GROUP);
                fileShareInfos.add(fileShareInfo);

                for(MemberInfo memberInfo : (ArrayList<MemberInfo>) (ArrayList) subProjectInfo.members)
                {
                    // The current user is left out, and a member who appears in several
                    // subprojects is added only once, because isContainMember checks the ids
                    // already collected.
                    if(!memberInfo.getUserId().equals(GlobalData.getInstace().user.getId()) && !isContainMember(memberInfo))
                    {
                        FileShareInfo fileShareInfo1 = new FileShareInfo();
                        fileShareInfo1.setShareTargetId(memberInfo.getUserId());
                        fileShareInfo1.setShareTargetType(Constant.SHARE_TO_FRIEND);
                        fileShareInfos.add(fileShareInfo1);
                    }
                }
            }

            // Uses FileShareInfo's natural ordering, so FileShareInfo must be Comparable; at this
            // point the modes are still unset.
            Collections.sort(fileShareInfos);

            folderShareMemeberAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Linear scan that returns true on the first entry whose target id equals the member's user
     * id; group entries are compared too.
     */
    public boolean isContainMember(MemberInfo memberInfo)
    {
        boolean isContain = false;

        for(FileShareInfo fileShareInfo : fileShareInfos)
        {
            if(fileShareInfo.getShareTargetId().equals(memberInfo.getUserId()))
            {
                isContain = true;
                break;
            }
        }

        return isContain;
    }


    @Override
    public void getFolderShareInfoSuccess(List<FileShareInfo> fileShareInfos)
    {
        // Each local target is reset to mode 0 and then takes the mode of the first server entry
        // with the same target id, matched by id only and not by type. For example, local [A, B]
        // with server [B mode 2] ends as A 0 and B 2.
        for(FileShareInfo fileShareInfo1 : this.fileShareInfos)
        {
            fileShareInfo1.setShareMode(0);

            for(FileShareInfo fileShareInfo : fileShareInfos)
            {
                if(fileShareInfo.getShareTargetId().equals(fileShareInfo1.getShareTargetId()))
                {
                    fileShareInfo1.setShareMode(fileShareInfo.getShareMode());
                    break;
                }
            }
        }

        folderShareMemeberAdapter.notifyDataSetChanged();
    }

    @Override
    public void setFolderShareInfoSuccess()
    {
        // A successful change is not applied to the local entry; the fresh fetch updates every
        // mode through getFolderShareInfoSuccess.
        folderSharePresenter.getFolderShareInfo(folderInfo.getStorageId(), folderInfo.getId());
    }

    @Override
    public void onItemClick(FileShareInfo fileShareInfo)
    {
        // Remembered for onActivityResult, which needs this target's type, id and current mode.
        targetFileShareInfo = fileShareInfo;
        Intent intent = new Intent(this, SetFolderPermissionActivity.class);
        intent.putExtra("Share_mode", fileShareInfo.getShareMode());
        startActivityForResult(intent, PERMISSION_CHOICE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if(resultCode == RESULT_OK)
        {
            if(requestCode == PERMISSION_CHOICE && targetFileShareInfo != null)
            {
                int alter_share_mode = data.getIntExtra("Share_mode", 0);

                // A request is sent only on a real change: current mode 1 and returned 1 sends
                // nothing. targetFileShareInfo keeps its old mode until the refetch arrives.
                if(alter_share_mode != targetFileShareInfo.getShareMode())
                {
                    folderSharePresenter.setFolderShareInfoByUserId(folderInfo.getStorageId(), folderInfo.getId(),
                            targetFileShareInfo.getShareTargetType(), targetFileShareInfo.getShareTargetId(),  alter_share_mode);
                }
            }
        }
    }
}
