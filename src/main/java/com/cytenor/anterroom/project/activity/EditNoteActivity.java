/*
 * Drives one screen that writes, edits and reads a single project note, building on
 * EditModuleActivity. showType picks the mode: 5 shows the note read-only, 1 creates a new note,
 * and 2 modifies the shown one. setupUIInterface redraws the screen for the current mode, and
 * back, save and more switch between 2 and 5. Saving packs a JSON row and suite into a
 * SynchronousData record. When files were added, they are uploaded first and
 * onProjectUploadFileSuccess replays the stored request; otherwise the presenter is called at
 * once. Each success path returns "projectshowtype" and "noteinfo" extras to the caller through
 * setResult.
 */
package com.cytenor.anterroom.project.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.ExifInterface;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.ab.util.AbAppUtil;
import com.google.gson.Gson;
import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.common.data.project.BaseProjectModuleInfo;
import com.cytenor.anterroom.common.data.project.ProjectFileInfo;
import com.cytenor.anterroom.common.data.project.ProjectNoteInfo;
import com.cytenor.anterroom.common.data.project.ProjectPhaseInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.util.EmojiUtil;
import com.cytenor.anterroom.common.util.SharedPreferencesHelper;
import com.cytenor.anterroom.common.util.Utils;
import com.cytenor.anterroom.main.widget.ActionSheetDialog;
import com.cytenor.anterroom.mine.widget.MyEditText;
import com.cytenor.anterroom.project.adapter.ImageServicePathGridAdapter;
import com.cytenor.anterroom.project.data.LocalAuthority;
import com.cytenor.anterroom.project.presenter.ProjectModuleDataPresenter;
import com.cytenor.anterroom.rcommon.RUtils;
import com.cytenor.anterroom.rcommon.db.data.project_cache.SynchronousData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Its state comes from the "projectshowtype" and "noteinfo" intent extras. The inherited fields
 * showType, Authority, selectedProjectInfo and selectFileInfos are read and rewritten across
 * setup, save and the presenter callbacks.
 */
public class EditNoteActivity extends EditModuleActivity {

    private MyEditText et_Title;
    private MyEditText et_Content;
    private TextView tv_edit_title;
    /**
     * Null while a new note is being written; save assigns it in mode 1, and setModuleInfo
     * replaces it with what the presenter returns.
     */
    private ProjectNoteInfo noteInfo;
    private TextView tv_note_delete_action;
    /**
     * Built by save and read back in onProjectUploadFileSuccess, so it links an upload to the
     * create or modify request that waits on it.
     */
    private SynchronousData synchronousData;
    private TextView mCreaterText;
    private TextView mCreateTimeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_edit_note);
    }

    @Override
    protected void setupPresenter() {
        // The 6 matches the source type that save writes into SynchronousData and noteInfo. It is
        // assigned before the base call so presenter is already set when super.setupPresenter()
        // runs.
        presenter = new ProjectModuleDataPresenter(this, 6);
        super.setupPresenter();
    }

    @Override
    public void setupUI() {
        super.setupUI();
        Intent intent = getIntent();
        // With no extra the screen opens in mode 1, a new note; the "write note" sheet item relies
        // on this by starting the activity with no extras.
        showType = intent.getIntExtra("projectshowtype", 1);
        noteInfo = (ProjectNoteInfo) intent.getSerializableExtra("noteinfo");
        et_Title = (MyEditText) findViewById(R.id.edit_note_title);
        et_Content = (MyEditText) findViewById(R.id.edit_note_content);
        tv_edit_title = (TextView) findViewById(R.id.tv_edit_title);
        tv_note_delete_action = (TextView) findViewById(R.id.tv_note_delete_action);
        mCreaterText = (TextView) findViewById(R.id.note_creater);
        mCreateTimeText = (TextView) findViewById(R.id.note_create_time);
        // A new note starts with read authority 2. A passed-in note replaces it with its own value
        // a few lines below.
        Authority = 2;

        if (noteInfo != null) {
            createUserId = noteInfo.getCreatePersonId();
            selectedProjectInfo = GlobalData.getInstace().getProject(noteInfo.getProjectId());
            baseProjectModuleInfo = noteInfo;
            Authority = noteInfo.getReadAuthority();

            // Shows the note's stored attachments, and hides the file area when there are none.
            selectFileInfos.clear();
            selectFileInfos.addAll(noteInfo.fileInfos);
            if (selectFileInfos.size() == 0) {
                flt_file.setVisibility(View.GONE);
            } else {
                flt_file.setVisibility(View.VISIBLE);
            }

            getSelectProjectGroup();
        }

        // With no note or no matching project, it falls back to the project id kept in shared
        // preferences under "ProjectId", with "" as the default.
        if (selectedProjectInfo != null) {
            updateSelectedProject(selectedProjectInfo.getId());
        } else {
            String id = (String) SharedPreferencesHelper.getInstance().getData("ProjectId", "");
            updateSelectedProject(id);
        }

        if (noteInfo != null) {
            et_Title.setText(EmojiUtil.getInstace().getSpannableString(getApplication(), noteInfo.getTitle(), true));
        }

        et_Title.setTotalLength(80);
        et_Title.setTextWatcher();
        et_Content.setTextWatcher();
        updatePermissionView();
        setupUIInterface();
        // The phase list is fetched only for a new note with a known project; an existing note
        // carries its own phase id and name.
        if (selectedProjectInfo != null && noteInfo == null) {
            stagePresenter.getProjectPhaseList(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), selectedProjectInfo.getId(), "");
        }
    }

    @Override
    public void setupUIInterface() {
        // Both fields are editable in every mode but 5.
        Utils.setEditTextReadOnly(et_Title, showType == 5);
        Utils.setEditTextReadOnly(et_Content, showType == 5);

        imageServicePathGridAdapter = new ImageServicePathGridAdapter(this, showType != 5);

        // Each call resets the attachment list to the note's stored files, so switching modes
        // shows the saved set again.
        if (noteInfo != null) {
            selectFileInfos.clear();
            selectFileInfos.addAll(noteInfo.fileInfos);
        }

        imageServicePathGridAdapter.setImagePaths(selectFileInfos);
        gv__module_files.setAdapter(imageServicePathGridAdapter);

        // In edit modes the file area stays visible even when empty, so files can be added. Read
        // mode hides it when there is nothing to show.
        if (showType == 5) {
            if (selectFileInfos.size() == 0) {
                flt_file.setVisibility(View.GONE);
            } else {
                flt_file.setVisibility(View.VISIBLE);
            }
        } else {
            flt_file.setVisibility(View.VISIBLE);
        }

        switch (showType) {
            case 5:
                btn_save.setVisibility(View.GONE);
                btn_more.setVisibility(View.VISIBLE);
                // A non-zero LinkType hides the action buttons here and again below, along with
                // the post bar and delete action.
                if (LinkType != 0) {
                    btn_more.setVisibility(View.GONE);
                    btn_save.setVisibility(View.GONE);
                }
                // Mode 5 needs a non-null noteInfo. Only the note's creator sees the delete
                // action.
                if (noteInfo.getCreatePersonId().equals(GlobalData.getInstace().user.getId())) {
                    tv_note_delete_action.setVisibility(View.VISIBLE);
                } else {
                    tv_note_delete_action.setVisibility(View.GONE);
                }

                llt_edit_post.setVisibility(View.VISIBLE);
                rlt_edit_module_signlist.setVisibility(View.GONE);
                rlt_edit_module_loglist.setVisibility(View.VISIBLE);
                et_Title.setHint("");
                et_Content.setHint("");
                tv_edit_title.setText(R.string.read_note);
                et_Content.setMinHeight((int) getResources().getDimension(R.dimen.edit_minhight_read));
                showArraw(false);
                if (LinkType != 0) {
                    btn_more.setVisibility(View.GONE);
                    btn_save.setVisibility(View.GONE);
                    llt_edit_post.setVisibility(View.GONE);
                    tv_note_delete_action.setVisibility(View.GONE);
                }
                break;
            default:
                btn_save.setText(R.string.btn_finish);
                btn_save.setVisibility(View.VISIBLE);
                btn_more.setVisibility(View.GONE);
                showArraw(true);
                tv_note_delete_action.setVisibility(View.GONE);

                llt_edit_post.setVisibility(View.GONE);
                rlt_edit_module_signlist.setVisibility(View.GONE);
                rlt_edit_module_loglist.setVisibility(View.GONE);
                et_Title.setHint(R.string.edit_note_title);
                et_Content.setHint(R.string.edit_note_content);
                // Mode 1 gets the "write" heading; every other non-read mode, in practice 2, gets
                // the "modify" heading.
                if (showType == 1) {
                    tv_edit_title.setText(R.string.write_note);
                } else {
                    tv_edit_title.setText(R.string.modify_note);
                }
                et_Title.setFocusable(true);
                et_Title.setFocusableInTouchMode(true);
                et_Title.setSelection(et_Title.getText().length());
                et_Content.setFocusable(true);
                et_Content.setFocusableInTouchMode(true);
                et_Content.setMinHeight((int) getResources().getDimension(R.dimen.edit_minhight_edit));
                et_Content.setSelection(et_Content.getText().length());
                // Entering modify mode focuses the content and toggles the soft keyboard after 500
                // ms, giving the layout time to settle.
                if (showType == 2) {
                    et_Content.requestFocus();
                    MyApplication.getInstance().globalHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ((InputMethodManager) EditNoteActivity.this.getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                    }, 500);
                }
                break;
        }
    }

    @Override
    public void setupClick() {
        super.setupClick();
        // Both fields attach the bottom input bar on focus. The click listeners cover taps on a
        // field that already has focus, which raise no focus change.
        et_Title.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    bar_bottom.initMsgInputContent(v);
                    showInputPostView(getString(R.string.edit_note_title));
                }
            }
        });
        et_Title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (et_Title.hasFocus()) {
                    bar_bottom.initMsgInputContent(v);
                    showInputPostView(getString(R.string.edit_note_title));
                }
            }
        });

        et_Content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    bar_bottom.initMsgInputContent(v);
                    showInputPostView(getString(R.string.edit_note_content));
                }
            }
        });

        et_Content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.hasFocus()) {
                    bar_bottom.initMsgInputContent(v);
                    showInputPostView(getString(R.string.edit_note_content));
                }
            }
        });
        // One second after setup the content field asks for focus. The keyboard is toggled only if
        // that request actually gave it focus.
        MyApplication.getInstance().globalHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                et_Content.requestFocus();
                if (et_Content.hasFocus()) {
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }, 1000);
    }

    @Override
    public void showData() {
        // Needs a non-null noteInfo. If no phase was chosen, a placeholder phase is built from the
        // note's stored phase id and name before the full note is requested.
        showProgressDialog();
        if (selectprojectPhase == null) {
            selectprojectPhase = new ProjectPhaseInfo();
            selectprojectPhase.setId(noteInfo.getProjectPhaseId());
            selectprojectPhase.setTitle(noteInfo.getProjectPhaseName());
        }
        presenter.getInfo(noteInfo.getProjectId(), noteInfo.getId());
    }

    @Override
    public void updateData() {
        et_Title.setText(EmojiUtil.getInstace().getSpannableString(getApplication(), noteInfo.getTitle(), true));
        et_Content.setText(EmojiUtil.getInstace().getSpannableString(getApplication(), noteInfo.getContent(), true));

        // Creator name and creation time overwrite the labels only when non-empty. createDate goes
        // through Utils.secondToDateTime before display.
        String remarkName = noteInfo.getRemarkName();
        if (!RUtils.isEmpty(remarkName)) {
            mCreaterText.setText(remarkName);
        }

        String createDate = noteInfo.getCreateDate();
        if (!RUtils.isEmpty(createDate)) {
            String dateTime = Utils.secondToDateTime(createDate);
            mCreateTimeText.setText(dateTime);
        }

        project_period.setText(noteInfo.getProjectPhaseName());
        getSelectProjectGroup();
        super.updateData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void back(View view) {
        // In modify mode, back returns to read mode rather than closing. It hides the keyboard
        // through getCurrentFocus(), which assumes some view holds focus.
        if (showType == 2) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            showType = 5;
            setupUIInterface();
        } else {
            finish();
        }
    }

    public void more(View v) {
        // Only read mode shows the action sheet; in any other mode this acts as save. The edit
        // entry is offered only to the creator, and save(null) in mode 5 switches to mode 2.
        if (showType == 5) {
            ActionSheetDialog actionSheetDialog = new ActionSheetDialog(EditNoteActivity.this).builder().setCancelable(false).setCanceledOnTouchOutside(false);
            if (GlobalData.getInstace().user.getId().equals(noteInfo.getCreatePersonId())) {
                actionSheetDialog.addSheetItem(getString(R.string.edit_note), ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                save(null);
                            }
                        });
            }

            actionSheetDialog.addSheetItem(getString(R.string.write_note), ActionSheetDialog.SheetItemColor.Blue,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            // Starts a fresh note screen under request code 10105.
                            // onActivityResult takes the note it returns.
                            Intent intent = new Intent(EditNoteActivity.this, EditNoteActivity.class);
                            startActivityForResult(intent, 10105);
                        }
                    }).addSheetItem(getString(R.string.share_to_blackboard), ActionSheetDialog.SheetItemColor.Blue,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            // Passes the current note to EditMemoActivity under
                            // "project_module_info".
                            Intent intent = new Intent(EditNoteActivity.this, EditMemoActivity.class);
                            intent.putExtra("project_module_info", noteInfo);
                            startActivity(intent);
                        }
                    }).setCanceledOnTouchOutside(true).setCancelable(true).show();
        } else {
            save(v);
        }
    }

    @Override
    public void save(View v) {
        // In read mode, save only switches to modify mode. In other modes it checks for non-empty
        // content and a selected project before building any request.
        if (showType == 5) {
            showType = 2;
            setupUIInterface();
        } else if (et_Content.getText().toString().trim().length() == 0) {
            showToast(getString(R.string.edit_note_content_tip));
        } else if (selectedProjectInfo == null) {
            showToast(getString(R.string.contacts_select_project));
        } else {
            // A new note gets a random UUID; an existing note keeps its id. The same value becomes
            // the row Id, the SynchronousData id and its source id.
            String SourceId = UUID.randomUUID().toString();
            if (noteInfo != null) {
                SourceId = noteInfo.getId();
            }

            String Title = et_Title.getText().toString().trim();
            String Content = et_Content.getText().toString().trim();
            // An empty title is derived from the content through RUtils.subTitle, then written
            // back to the title field.
            if (Title.length() == 0) {
                Title = RUtils.subTitle(Content);
            }

            et_Title.setText(EmojiUtil.getInstace().getSpannableString(getApplication(), Title, true));
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("Title", Title);
                jsonObject.put("Content", Content);

                if (selectedProjectInfo == null) {
                    jsonObject.put("ProjectId", "");
                } else {
                    jsonObject.put("ProjectId", selectedProjectInfo.getId());
                }

                jsonObject.put("ProjectPhaseId", getProjectPhaseId());
                jsonObject.put("ReadAuthority", Authority);
                // State starts as the authority value; mode 1 overwrites it with 1 below.
                jsonObject.put("State", Authority);
                jsonObject.put("ProjectPhaseName", getProjectPhaseName());

                ArrayList<MemberInfo> targetMembers = new ArrayList<>();
                ArrayList<SubProjectInfo> targetProjects = new ArrayList<>();
                // Authority 3 targets the white member list and 4 the black list. Any other value
                // leaves both target lists empty, and targetProjects stays empty in every case.
                if (Authority == 3 || Authority == 4) {
                    if (Authority == 3) {
                        targetMembers = whiteMemberList;
                    } else {
                        targetMembers = blackMemberlist;
                    }
                }

                JSONObject suite = null;
                synchronousData = new SynchronousData();
                synchronousData.setSourceType(6);
                synchronousData.setCreateDate(Utils.getSaveCurrentDate());
                synchronousData.setProjectId(selectedProjectInfo.getId());
                synchronousData.setId(SourceId);
                synchronousData.setSourceId(SourceId);

                // Record state is 1 for a new note and 2 for an existing one. delete uses 3 for a
                // queued removal.
                if (noteInfo == null) {
                    synchronousData.setRecordState(1);
                } else {
                    synchronousData.setRecordState(2);
                }

                // Only modes 1 and 2 build a suite; any other showType leaves suite null.
                switch (showType) {
                    case 1:
                        jsonObject.put("Id", SourceId);
                        jsonObject.put("State", 1);

                        // In mode 1 the new note object exists before createSuite is called,
                        // because it is passed in. Its creator fields are then filled from the
                        // current user, with the cloud URL prefix stripped from the face image
                        // path.
                        noteInfo = new ProjectNoteInfo();
                        noteInfo.setId(SourceId);
                        suite = createSuite(1, Authority, targetMembers, targetProjects, selectFileInfos, null, selectedProjectInfo.getId(), noteInfo, 6);
                        noteInfo.setCreateDate(Utils.getSaveCurrentDate());
                        noteInfo.setFaceImage(GlobalData.getInstace().user.getFaceImage().replace(Constant.ANTEROOM_CLOUD_URL, ""));
                        noteInfo.setIsRead(0);
                        noteInfo.setRemarkName(GlobalData.getInstace().getUserFromGroupByUserId(GlobalData.getInstace().user.getId(), selectedProjectInfo).getRemarkName());
                        noteInfo.setCreatePersonId(GlobalData.getInstace().user.getId());
                        noteInfo.setState(1);
                        break;
                    case 2:
                        jsonObject.put("Id", noteInfo.getId());
                        suite=createSuite(2,Authority,targetMembers,targetProjects,selectFileInfos,null,selectedProjectInfo.getId(),noteInfo, 6);
                        break;
                }

                // Fields common to both modes are copied onto noteInfo, so the local copy matches
                // the row that was sent.
                noteInfo.setSourceType(6);
                noteInfo.setProjectId(selectedProjectInfo.getId());
                noteInfo.setMem(Content);
                noteInfo.setTitle(Title);
                noteInfo.setProjectPhaseId(getProjectPhaseId());
                noteInfo.setProjectPhaseName(getProjectPhaseName());
                noteInfo.setReadAuthority(Authority);

                // Row and suite are wrapped together, plus the Gson JSON of addFiles when there
                // are any. The string is stored so onProjectUploadFileSuccess can rebuild the
                // request.
                JSONObject synchronousJsonData = new JSONObject();
                synchronousJsonData.put("row", jsonObject);
                synchronousJsonData.put("suite", suite);

                Gson gson = new Gson();

                if (addFiles.size() > 0) {
                    synchronousJsonData.put("fileUpload", gson.toJson(addFiles));
                }
                synchronousData.setData(synchronousJsonData.toString());

                showProgressDialog();
                // With no network only a toast appears, and no request is sent.
                if (!AbAppUtil.isNetworkAvailable(this)) {
                    showToast(getString(R.string.net_tip));
                } else if (addFiles.size() > 0) {
                    // Files are uploaded first; the note itself is saved in onProjectUploadFileSuccess
                    List<String> filePaths = new ArrayList<>();
                    // File ids and photo times are joined with ";". For two files with ids a and
                    // b, the loop gives "a;b;", and the trim below gives "a;b". Times come from
                    // the EXIF TAG_DATETIME of the original file. When that read fails or is
                    // empty, the current photo time is used.
                    String fileIds = "";
                    String FileDateTimes="";
                    for (ProjectFileInfo projectFileInfo : addFiles) {
                        filePaths.add(projectFileInfo.getLocalPath());
                        fileIds += projectFileInfo.getId() + ";";
                        String time="";
                        try {
                            ExifInterface newExif= new ExifInterface(projectFileInfo.getLocalOriginalPath());
                            time = newExif.getAttribute(ExifInterface.TAG_DATETIME);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        if(RUtils.isEmpty(time)){
                            time=Utils.getCurrentPhotoDateTime();
                        }

                        FileDateTimes+=time+";";
                    }
                    // Cutting the last character is safe here because this branch runs only when
                    // addFiles holds at least one file, so each string ends with ";".
                    fileIds = fileIds.substring(0, fileIds.length() - 1);
                    FileDateTimes = FileDateTimes.substring(0, FileDateTimes.length() - 1);
                    projectUploadFilePresenter.uploadFiles(synchronousData.getProjectId(), synchronousData.getSourceType(),
                            synchronousData.getSourceId(), fileIds, FileDateTimes, filePaths);
                } else {
                    // No files to upload, so the row and suite go straight to create in mode 1 or
                    // modify in mode 2.
                    if (showType == 1) {
                        presenter.create(selectedProjectInfo.getId(), jsonObject, suite);
                    } else if (showType == 2) {
                        presenter.modify(selectedProjectInfo.getId(), noteInfo.getId(), jsonObject, suite);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onProjectUploadFileSuccess(List<ProjectFileInfo> fileInfos) {
        super.onProjectUploadFileSuccess(fileInfos);
        // Rebuilds row and suite from the JSON saved by save. Each nested object is read back as a
        // string and parsed again.
        String data = synchronousData.getData();
        try {
            JSONObject dataJson = new JSONObject(data);
            JSONObject row = null;
            JSONObject suite = null;

            // Record state 3 marks a deletion, which carries no row or suite. save only ever sets
            // 1 or 2.
            if (synchronousData.getRecordState() != 3) {
                row = new JSONObject(dataJson.getString("row"));
                suite = new JSONObject(dataJson.getString("suite"));
            }

            // Replays the request held back until the upload finished, using the same mode rule as
            // save.
            if (synchronousData.getSourceType() == 6) {
                if (showType == 1) {
                    presenter.create(selectedProjectInfo.getId(), row, suite);
                } else if (showType == 2) {
                    presenter.modify(selectedProjectInfo.getId(), noteInfo.getId(), row, suite);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void insertUpdateDbSuccess(int recordState) {
        // Record state 3 removes the note from the local database; any other state stores the
        // current noteInfo.
        if (recordState != 3) {
            presenter.insertLocalDb(noteInfo);
        } else {
            presenter.deleteLocalDb(noteInfo.getId());
        }
    }

    @Override
    public void updateSelectMemebersView() {

    }

    @Override
    public void updateResponsibleView() {

    }

    @Override
    public void setResponsibleData() {

    }

    @Override
    protected void updateSelectProjectGroup() {
        // Both group helpers read the group id from noteInfo, so they need a non-null note.
        updateSelectProjectGroup(noteInfo.getProjectGroupId());
    }

    @Override
    protected void getSelectProjectGroup() {
        getSelectProjectGroup(noteInfo.getProjectGroupId());
    }

    public void delete(View v) {
        // The negative button, labelled confirm, does the deletion; the positive button, labelled
        // cancel, does nothing.
        Dialog alertDialog = new AlertDialog.Builder(this).
                setTitle(R.string.warm_tips).
                setMessage(R.string.confirm_delete).
                setNegativeButton(R.string.comfirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (AbAppUtil.isNetworkAvailable(EditNoteActivity.this)) {
                            // Online, the note is deleted through the presenter. Offline, a record
                            // with state 3 and no data payload is queued for later
                            // synchronisation.
                            presenter.delete(selectedProjectInfo.getId(), noteInfo.getId());
                        } else {
                            // Offline: queue the deletion for later synchronisation
                            SynchronousData synchronousData = new SynchronousData();
                            synchronousData.setSourceType(6);
                            synchronousData.setCreateDate(Utils.getSaveCurrentDate());
                            synchronousData.setProjectId(selectedProjectInfo.getId());
                            synchronousData.setId(noteInfo.getId());
                            synchronousData.setSourceId(noteInfo.getId());
                            synchronousData.setRecordState(3);
                            dbSyncharonousDataPresenter.insertDb(synchronousData);
                        }
                    }
                }).
                setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).

                create();
        alertDialog.show();
    }

    public void showLog(View v) {
        Intent intent = new Intent(this, ProjectLogListActivity.class);
        // The log and browse screens get the note's own lists as they stand.
        intent.putExtra("loginfos", noteInfo.logInfos);
        startActivity(intent);
    }

    public void showBrowse(View v) {
        Intent intent = new Intent(this, ProjectBrowseListActivity.class);
        intent.putExtra("browseinfos", noteInfo.browseInfos);
        startActivity(intent);
    }

    @Override
    public void onCreateSuccess(BaseProjectModuleInfo baseInfo) {
        // Adopts the returned note and clears isModify. It reports mode 5, so the caller can show
        // the saved note read-only.
        setModuleInfo(baseInfo);
        isModify = false;
        Intent intent = new Intent();
        intent.putExtra("projectshowtype", 5);
        intent.putExtra("noteinfo", noteInfo);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onDeleteSuccess(int SourceType, String id) {
        // The delete and cache callbacks close the screen and return the current mode and note.
        hideProgressDialog();
        Intent intent = new Intent();
        intent.putExtra("projectshowtype", showType);
        intent.putExtra("noteinfo", noteInfo);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onInsertCacheDbSuccess() {
        hideProgressDialog();
        Intent intent = new Intent();
        intent.putExtra("projectshowtype", showType);
        intent.putExtra("noteinfo", noteInfo);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onDeleteCacheDbSuccess() {
        Intent intent = new Intent();
        intent.putExtra("projectshowtype", showType);
        intent.putExtra("noteinfo", noteInfo);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void setModuleInfo(BaseProjectModuleInfo baseInfo) {
        super.setModuleInfo(baseInfo);
        // The base info must be a ProjectNoteInfo, or this cast throws.
        noteInfo = (ProjectNoteInfo) baseInfo;
    }

    @Override
    public void setLocalAuthoity() {
        setLocalAuthoity("noteinfo");
    }

    @Override
    public void saveLocalAuthoity(LocalAuthority localAuthority) {
        // Saved under the same "noteinfo" key that setLocalAuthoity reads from.
        Gson gson = new Gson();
        SharedPreferencesHelper.getInstance().saveData("noteinfo", gson.toJson(localAuthority));
    }

    @Override
    public void onFile() {
        super.onFile();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 10105, the "write note" sheet item, is handled here. It marks the screen
        // modified and shows the returned note through onGetInfoSuccess. The base handler still
        // sees every result.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 10105:
                    isModify = true;
                    ProjectNoteInfo newProjectNoteInfo = null;
                    if (data != null) {
                        newProjectNoteInfo = (ProjectNoteInfo) data.getSerializableExtra("noteinfo");
                    }
                    if (newProjectNoteInfo != null) {
                        onGetInfoSuccess(newProjectNoteInfo);
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
