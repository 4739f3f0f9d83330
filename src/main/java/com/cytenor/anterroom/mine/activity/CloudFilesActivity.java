/*
 * Shows two entry rows for cloud files. Tapping the project row opens ProjectFoldersActivity
 * directly. Tapping the personal row asks StoragePresenter for storage type 3, using the token and
 * id of the global user, and the presenter answers through the StorageView callbacks. Only
 * onGetFolderSuccess acts on a result: it opens ProjectFilesActivity with the first returned
 * folder, or shows a toast when a type 3 request returns nothing. storageType is the state shared
 * between the click and that callback.
 */
package com.cytenor.anterroom.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.FolderInfo;
import com.cytenor.anterroom.common.data.StorageInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.mine.presenter.StoragePresenter;
import com.cytenor.anterroom.mine.view.StorageView;

import java.util.ArrayList;

public class CloudFilesActivity extends MyBaseActivity implements View.OnClickListener, StorageView {

    private LinearLayout llt_project_files;
    private LinearLayout llt_my_files;
    private StoragePresenter storagePresenter;
    /**
     * Holds the type of the last storage request so the folder callback can tell which request its
     * result answers; it stays 0 until the personal row is tapped.
     */
    private int storageType;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_file);
        // Created before the click listeners are attached, so a tap can never reach a null
        // presenter.
        storagePresenter = new StoragePresenter(this);
        setupView();
        setupClick();
        setupData();
    }


    private void setupView(){
        llt_project_files = (LinearLayout)findViewById(R.id.llt_project_files);
        llt_my_files = (LinearLayout)findViewById(R.id.llt_my_files);
    }
    private void setupClick(){
        llt_project_files.setOnClickListener(this);
        llt_my_files.setOnClickListener(this);
    }
    private void setupData(){
    }
    @Override
    public void back(View v){
        finish();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()){
            case R.id.llt_project_files:
                intent = new Intent(this, ProjectFoldersActivity.class);
                startActivity(intent);
                break;
            case R.id.llt_my_files:
                // Stored before the request is sent so that onGetFolderSuccess sees it when the
                // answer arrives.
                storageType = 3;
                storagePresenter.getStorage(GlobalData.getInstace().user.getToken(),GlobalData.getInstace().user.getId(),storageType);
                break;
            default:
                break;
        }
    }

    @Override
    public void onGetStorageSuccess(StorageInfo storageInfo) {
    }

    @Override
    public void onGetFolderSuccess(ArrayList<FolderInfo> folderInfoArrayList) {
        // A null or empty list never navigates, and the toast appears only when the last request
        // was for type 3.
        if(folderInfoArrayList == null || folderInfoArrayList.size() == 0){
            if(storageType == 3 ){
                showToast(getString(R.string.did_not_open_my_file));
            }
            return;
        }
        Intent intent = new Intent(this, ProjectFilesActivity.class);
        // Only the first folder is passed on, as the root that ProjectFilesActivity starts from.
        intent.putExtra("rootfolder",folderInfoArrayList.get(0));
        startActivity(intent);

    }

    @Override
    public void onCreateFolderSuccess() {

    }

    @Override
    public void onModifyFolderSuccess(String Name) {

    }

    @Override
    public void onPrepareUploadSuccess() {

    }

    @Override
    public void onUpLoadFileSuccess() {

    }

    @Override
    public void onPrepareDownload(String Sign, String FilePath, FolderInfo folderInfo) {

    }

    @Override
    public void onDeleteFileSuccess() {

    }
}
