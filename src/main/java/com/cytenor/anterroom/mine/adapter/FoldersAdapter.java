/*
 * Drives a file browser list in which folderInfos holds the folders and files of the current
 * directory. rootFolder's share mode, together with the isActivity and isSearch flags, decides
 * whether an extra first row is shown. That row is either a notice for an empty directory or an
 * edit header that starts file creation. getItemCount, getItemViewType and onBindViewHolder each
 * re-derive this same decision, so a change to one has to be mirrored in the other two. Content
 * rows show a folder or file icon, a name and a modified date, and taps, long presses and the
 * delete button are forwarded to FoldersAdapterListener.
 */
package com.cytenor.anterroom.mine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.FolderInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.util.DateHelper;
import com.cytenor.anterroom.mine.listener.FoldersAdapterListener;
import com.cytenor.anterroom.rcommon.RUtils;
import com.tubb.smrv.SwipeHorizontalMenuLayout;

import java.util.ArrayList;

public class FoldersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * Content rows stand for folderInfos entries; the two header kinds only ever appear at
     * position 0.
     */
    public static final int ITEM_TYPE_CONTENT = 1;
    public static final int ITEM_TYPE_HEADER_NOTICE = 0;
    public static final int ITEM_TYPE_HEADER_EDIT = 2;
    private Context context;
    private         FolderInfo rootFolder;
    /**
     * These public flags are read on every count, type and bind call, so they need to be set
     * before the adapter is notified. isSearch suppresses the empty notice, and isUploadFile picks
     * the notice wording.
     */
    public          boolean isSearch = false;
    /**
     * When true, the edit header is never shown, and the notice appears only for a non-null
     * rootFolder whose share mode is neither -1 nor 2.
     */
    public          boolean isActivity = true;//true : 是我的活动
    public          boolean isUploadFile = false;

    private FoldersAdapterListener foldersAdapterListener;

    public FolderInfo getRootFolder() {
        return rootFolder;
    }

    /**
     * Its share mode, -1 or 2 versus anything else, decides whether an edit header is offered;
     * null is handled as the starting root directory.
     */
    public void setRootFolder(FolderInfo rootFolder) {
        this.rootFolder = rootFolder;
    }

    /**
     * Must be non-null before the list asks for a count, since getItemCount calls size() without a
     * check.
     */
    private ArrayList<FolderInfo> folderInfos;//列表所有数据

    private ProjectInfo projectInfo;

    public void setFolderInfos(ArrayList<FolderInfo> folderInfos) {
        this.folderInfos = folderInfos;
    }

    public void setProjectInfo(ProjectInfo projectInfo) {
        this.projectInfo = projectInfo;
    }

    public FoldersAdapter(Context context){
        this.context = context;
    }

    @Override
    public long getItemId(int position){
        return 0;
    }

    @Override
    public int getItemCount() {
        if(!isActivity){
            //不是我的活动
            if(folderInfos.size() == 0 && !isSearch){
                return 1;
            }else if(folderInfos.size() > 0){
                if(rootFolder != null){
                    if(rootFolder.getShareMode() == -1 ||
                            rootFolder.getShareMode() == 2){
                        return folderInfos.size()+1;
                    }else{
                        return folderInfos.size();
                    }
                }else {
                    return folderInfos.size();
                }
            }
        }else{  //是我的活动
            if(folderInfos.size() == 0 && !isSearch && rootFolder != null && (rootFolder.getShareMode() != -1
                    && rootFolder.getShareMode() != 2)){
                return 1;
            }
        }
        return folderInfos.size();
    }


    @Override
    public int getItemViewType(int position) {
        // Only position 0 can be a header, and these checks mirror getItemCount. For example,
        // outside the activity view with share mode 2 and an empty list, the single counted row
        // becomes the edit header rather than the notice.
        if(position == 0){
            if(rootFolder == null){
                if(folderInfos.size() == 0 && !isSearch)
                    return ITEM_TYPE_HEADER_NOTICE;
            }else {
                if(!isActivity){
                    if(rootFolder.getShareMode() == -1 || rootFolder.getShareMode() == 2){
                        return ITEM_TYPE_HEADER_EDIT;
                    }else if(folderInfos.size() == 0 && !isSearch){
                        return ITEM_TYPE_HEADER_NOTICE;
                    }
                }else {
                    if((rootFolder.getShareMode() != -1
                            && rootFolder.getShareMode() != 2) && folderInfos.size() == 0 && !isSearch){
                        return ITEM_TYPE_HEADER_NOTICE;
                    }
                }
            }
        }

        return ITEM_TYPE_CONTENT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each view type has its own layout and holder class; any type other than content or
        // notice gets the edit header.
        if(viewType == ITEM_TYPE_CONTENT){
            View view = LayoutInflater.from(context).inflate(R.layout.folder_item,parent,false);
            return new MyViewHolder(view);
        }else if(viewType == ITEM_TYPE_HEADER_NOTICE){
            View view = LayoutInflater.from(context).inflate(R.layout.project_file_header_item,parent,false);
            return new EmptyViewHolder(view);
        }else{
            View view = LayoutInflater.from(context).inflate(R.layout.project_file_header_edit_item,parent,false);
            return new EditViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder recycleViewHolder, final int position) {
        if(recycleViewHolder instanceof MyViewHolder){
            final FolderInfo  finalFolderInfo;
            // Maps the adapter position to a list index, and only the edit-header case outside the
            // activity view shifts it by one. For example, with 3 entries, share mode -1 and not
            // in the activity view, positions 1 to 3 read indexes 0 to 2.
            if(rootFolder != null){
                if(rootFolder.getShareMode() == -1 ||
                        rootFolder.getShareMode() == 2){
                    if(isActivity){
                        // 也么有列头
                        finalFolderInfo = folderInfos.get(position);

                    }else {
                        // 有列头
                        finalFolderInfo = folderInfos.get(position-1);
                    }
                }else {     // 编辑权限以下的都没有列头

                    // 也么有列头
                    finalFolderInfo = folderInfos.get(position);

                }
            }else {  // 最开始的根目录

                // 也么有列头
                finalFolderInfo = folderInfos.get(position);
            }
            final MyViewHolder viewHolder = (MyViewHolder) recycleViewHolder;
            final  SwipeHorizontalMenuLayout itemView = (SwipeHorizontalMenuLayout) viewHolder.itemView;
            // Swiping is switched off on every bind, so a recycled row does not keep a setting
            // from its previous item.
            itemView.setSwipeEnable(false);


            // A tap hands the entry captured for this row to onDisplayFriendInfoListener.
            viewHolder.llt_floder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(foldersAdapterListener != null){
                        foldersAdapterListener.onDisplayFriendInfoListener(finalFolderInfo);
                    }
                }
            });
            // The position passed on is the adapter position, which in the edit-header case is one
            // more than the entry's index in folderInfos. Returning true consumes the long press.
            viewHolder.llt_floder.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if(foldersAdapterListener != null){
                        foldersAdapterListener.onDeleteFriendListener(finalFolderInfo, position);
                    }
                    return true;
                }
            });

            // Closes the swipe menu before handing the entry to the same delete callback as a long
            // press; nothing happens without a listener.
            viewHolder.tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(foldersAdapterListener != null){
                        itemView.smoothCloseMenu();
                        foldersAdapterListener.onDeleteFriendListener(finalFolderInfo, position);
                    }
                }
            });

            String lastModifyDateStr = finalFolderInfo.getLastModifyDate();
            // The stored date carries a literal @Date@ marker that is removed before parsing; if
            // anything other than a number remains, Long.valueOf throws NumberFormatException.
            String temp = lastModifyDateStr.replace("@Date@", "");
            long lastModifyDate = Long.valueOf(temp);
            // The parsed number is divided by 1000 before formatting; for example, "@Date@1234000"
            // is formatted from 1234.
            String lastModifyDateFormat = DateHelper.GetStringFormat(lastModifyDate / 1000);
            viewHolder.tv_folder_date.setText(lastModifyDateFormat);

            // itemType 1 is shown as a folder; every other value is treated as a file.
            if(finalFolderInfo.getItemType() == 1){
                viewHolder.img_folder.setImageResource(R.mipmap.cloud_folder);
                String shareTargerName = "";

                // The owner's remark name is appended only inside a shared directory (rootFolder
                // set and share mode not -1). The entry also needs a userId, and that user must be
                // found in GlobalData. For example, folder "Plans" becomes "Plans(remark)".
                if(rootFolder != null && rootFolder.getShareMode() != -1
                        && !RUtils.isEmpty(finalFolderInfo.getUserId())){
                    UserInfo userInfo = GlobalData.getInstace().getUserFromAllByUserId(finalFolderInfo.getUserId());
                    if(userInfo != null)
                        shareTargerName = userInfo.getRemarkName();
                }

                if(shareTargerName.length() == 0){
                    viewHolder.tv_folder_name.setText(finalFolderInfo.getFolderName());
                }else {
                    viewHolder.tv_folder_name.setText(finalFolderInfo.getFolderName() + "(" + shareTargerName + ")");
                }

                if(finalFolderInfo.getFolderType() != 99){
                    itemView.setSwipeEnable(false);
                }
            }else{
                viewHolder.img_folder.setImageResource(R.mipmap.cloud_file_y);


                // The extension checks are independent substring tests, so "docx" matches "doc",
                // and when several match, the last one applied wins. An extension that matches
                // none keeps the generic file icon.
                if(finalFolderInfo.getFileExt().contains("doc")){
                    viewHolder.img_folder.setImageResource(R.mipmap.cloud_file_doc_docx);
                }
                if(finalFolderInfo.getFileExt().contains("dwg")){
                    viewHolder.img_folder.setImageResource(R.mipmap.cloud_file_dwg);
                }
                if(finalFolderInfo.getFileExt().contains("ppt")){
                    viewHolder.img_folder.setImageResource(R.mipmap.cloud_file_ppt_pptx);
                }
                if(finalFolderInfo.getFileExt().contains("pdf")){
                    viewHolder.img_folder.setImageResource(R.mipmap.cloud_file_pdf);
                }
                if(finalFolderInfo.getFileExt().contains("sk")){
                    viewHolder.img_folder.setImageResource(R.mipmap.cloud_file_skb_skp);
                }
                if(finalFolderInfo.getFileExt().contains("txt")){
                    viewHolder.img_folder.setImageResource(R.mipmap.cloud_file_txt);
                }
                if(finalFolderInfo.getFileExt().contains("xls")){
                    viewHolder.img_folder.setImageResource(R.mipmap.cloud_file_xls_xlsx);
                }
                // Images override every icon above and then load a thumbnail, preferring
                // filePreview over localPath when both are set.
                if(RUtils.isImage(finalFolderInfo.getFileExt())){
                    viewHolder.img_folder.setImageResource(R.mipmap.cloud_file_image);
                    if(!RUtils.isEmpty(finalFolderInfo.getFilePreview())){
                        RUtils.setIcon(viewHolder.img_folder, finalFolderInfo.getFilePreview(), false,false);
                    }else if(!RUtils.isEmpty(finalFolderInfo.getLocalPath())){
                        RUtils.setIcon(viewHolder.img_folder, finalFolderInfo.getLocalPath(), false,false);
                    }
                }
                viewHolder.tv_folder_name.setText(finalFolderInfo.getFileName());

            }

        }else if(recycleViewHolder instanceof EmptyViewHolder){
            EmptyViewHolder viewHolder = (EmptyViewHolder) recycleViewHolder;
            // The notice text is empty when the project's manager id equals the current GlobalData
            // user's id. Otherwise it is one of two tip strings with the "**" placeholder replaced
            // by the project's remark name, and isUploadFile picks the no-upload-permission
            // wording.
            if(projectInfo != null
                    && projectInfo.getManagerUserId().equals(GlobalData.getInstace().user.getId())){
                // 是总经理
                viewHolder.no_project_file_tip_text.setText("");
            }else if(isUploadFile){
                //  成员没有上传权限
                String temp;
                temp = context.getString(R.string.no_upload_permission_tips);
                temp = temp.replace("**",projectInfo.getRemarkName());
                viewHolder.no_project_file_tip_text.setText(temp);
            }else {
                //  成员但是有其他权限
                String temp;
                temp = context.getString(R.string.participator_file_tip);
                temp = temp.replace("**",projectInfo.getRemarkName());
                viewHolder.no_project_file_tip_text.setText(temp);
            }
        }else if(recycleViewHolder instanceof EditViewHolder){
            EditViewHolder viewHolder = (EditViewHolder) recycleViewHolder;
            viewHolder.module_head_llt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(foldersAdapterListener != null){
                        foldersAdapterListener.onCreateFileListener();
                    }
                }
            });
        }

    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_folder_name;
        public TextView tv_folder_date;
        public TextView tv_delete;
        public RelativeLayout llt_floder;
        public ImageView img_folder;

        /**
         * Child views are looked up once per holder; binding casts the root view to
         * SwipeHorizontalMenuLayout, so folder_item needs that as its root.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            tv_folder_name = (TextView) itemView.findViewById(R.id.tv_folder_name);
            tv_folder_date = (TextView) itemView.findViewById(R.id.tv_folder_date);
            tv_delete = (TextView) itemView.findViewById(R.id.btn_delete);
            llt_floder = (RelativeLayout) itemView.findViewById(R.id.rlt_floder);
            img_folder = (ImageView) itemView.findViewById(R.id.img_folder);
        }
    }

    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        public TextView no_project_file_tip_text;  //无文件提示

        public EmptyViewHolder(View itemView) {
            super(itemView);
            no_project_file_tip_text = (TextView)itemView.findViewById(R.id.no_project_file_tip_text);
        }
    }

    public static class EditViewHolder extends RecyclerView.ViewHolder{

        public RelativeLayout module_head_llt;

        public EditViewHolder(View itemView) {
            super(itemView);
            module_head_llt = (RelativeLayout)itemView.findViewById(R.id.module_head_llt);
        }
    }

    public void setFoldersAdapterListener(FoldersAdapterListener foldersAdapterListener) {
        this.foldersAdapterListener = foldersAdapterListener;
    }
}
