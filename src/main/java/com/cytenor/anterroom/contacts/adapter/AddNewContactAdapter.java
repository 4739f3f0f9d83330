/*
 * Builds the rows of a search-result list used to add a contact, join a project or join a company;
 * the applyType given at construction decides which of these the rows show. Each row is bound in
 * setViewHolder by looking up the item's id in GlobalData. An item that is not found gets an
 * enabled action button with an add or join label, and an item that is found gets a disabled
 * button and an enabled row. Button taps are reported to AddNewContactLvListener, and a tap on a
 * user row already in the friend list is reported to FriendAdapterListener. The list comes from
 * setResultInfos and may be null, in which case no rows show.
 */
package com.cytenor.anterroom.contacts.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.BaseInfo;
import com.cytenor.anterroom.common.data.CompanyInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.contacts.Listener.AddNewContactLvListener;
import com.cytenor.anterroom.contacts.Listener.FriendAdapterListener;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;

public class AddNewContactAdapter extends BaseAdapter {


    /**
     * A raw list that can hold UserInfo, ProjectInfo or CompanyInfo items; an item is displayed
     * only if its type matches applyType.
     */
    public ArrayList resultInfos;
    private LayoutInflater mInflater; //LayoutInflater实例
    private Context context;
    private AddNewContactLvListener addNewContactLvListener;
    /**
     * 1 binds UserInfo rows, 6 binds ProjectInfo rows and 5 binds CompanyInfo rows; with any other
     * value every row gets an empty title, empty description, blank button text and a disabled
     * button.
     */
    private int applyType;
    private FriendAdapterListener friendAdapterListener;

    public void setFriendAdapterListener(FriendAdapterListener friendAdapterListener) {
        this.friendAdapterListener = friendAdapterListener;
    }

    public AddNewContactAdapter(Context context, int applyType) {
        this.applyType = applyType;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getItem is never asked for a row before setResultInfos
        // supplies data.
        return resultInfos != null ? resultInfos.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return resultInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so no row has a distinct id.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;

        // Recycled rows keep their ViewHolder in the tag, so findViewById runs only when a row is
        // first inflated.
        if (convertView == null) {
            //获得填充之后的View
            convertView = mInflater.inflate(R.layout.add_contact_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        setViewHolder(viewHolder, position);

        return convertView;
    }

    // 当向ListView装载数据时，会通过此方法先进行判断在向item组件填充数
    public void setViewHolder(ViewHolder viewHolder, final int position) {
        // All display values start from defaults on every bind because rows are recycled; an item
        // whose type does not match applyType keeps these defaults.
        String holderTitle = "";
        String btnTitle = "";
        String holderDesc = "";
        int iconPath = R.mipmap.contacts_head_icon;
        Boolean isClickableBtn = false;
        Boolean isAdd = false;
        switch (applyType){
            case 1:
                if (getItem(position) instanceof UserInfo){
                    final UserInfo userInfo = (UserInfo) getItem(position);
                    holderTitle = userInfo.getNickName();
                    holderDesc = userInfo.getSignText();
                    iconPath = R.mipmap.contacts_head_icon;
                    RUtils.setSmallHead(viewHolder.addNewContactIcon,userInfo.getFaceImage());
                    String userId = userInfo.getId();
                    // A user not found in the friend list gets an enabled add button, and a user
                    // who is found gets a disabled button with the already-added label.
                    if (GlobalData.getInstace().getFriend(userId) == null){ //显示添加好友
                        isClickableBtn = true;
                        btnTitle = MyApplication.getInstance().getString(R.string.add_friend);
                    }else if (GlobalData.getInstace().getFriend(userId) != null){ //显示 已经添加
                        isAdd = true;
                        btnTitle =  MyApplication.getInstance().getString(R.string.already_add_friend);
                    }
                    // When the row is the signed-in user, the label is replaced by a fixed text,
                    // but the enabled state set above is kept.
                    if (GlobalData.getInstace().user.getId().equals(userInfo.getId())){
                        btnTitle = "自己";
                    }
                }
                break;
            case 6:
                if (getItem(position) instanceof ProjectInfo){
                    final ProjectInfo projectInfo = (ProjectInfo) getItem(position);
                    holderTitle = projectInfo.getName();
                    holderDesc = "";
                    iconPath = R.mipmap.project_icon;
                    String projectId = projectInfo.getId();
                    if (GlobalData.getInstace().getProject(projectId) == null){//显示加入
                        isClickableBtn = true;
                        btnTitle = MyApplication.getInstance().getString(R.string.join_project);
                    }else if (GlobalData.getInstace().getProject(projectId) != null){//显示已加入
                        isAdd = true;
                        btnTitle =  MyApplication.getInstance().getString(R.string.already_join);
                    }

                }
                break;
            case 5:
                if (getItem(position) instanceof CompanyInfo){
                    CompanyInfo companyInfo = (CompanyInfo) getItem(position);
                    holderTitle = companyInfo.getName();
                    holderDesc = "";
                    iconPath = R.mipmap.company_icon;
                    String companyId = companyInfo.getId();
                    if (GlobalData.getInstace().getCompany(companyId) == null){ //显示加入企业
                        isClickableBtn = true;
                        btnTitle = MyApplication.getInstance().getString(R.string.join_company);
                    }else if (GlobalData.getInstace().getCompany(companyId) != null){ //显示已加入
                        isAdd = true;
                        btnTitle =  MyApplication.getInstance().getString(R.string.already_join);
                    }

                }
                break;
        }
        RUtils.setTextView(viewHolder.addNewContactTitle,holderTitle);
        RUtils.setTextView(viewHolder.addNewContactDesc,holderDesc);
        viewHolder.addNewContactBtn.setText(btnTitle);
        // The button is enabled only for items not yet added, and the row is enabled only for
        // items already added, so at most one of the two is enabled.
        viewHolder.addNewContactBtn.setEnabled(isClickableBtn);
        viewHolder.addNewContactRlt.setEnabled(isAdd);
        // White text on clickable buttons and black text on disabled ones.
        if (isClickableBtn){
            viewHolder.addNewContactBtn.setTextColor(Color.rgb(255,255,255));
        }else {
            viewHolder.addNewContactBtn.setTextColor(Color.rgb(0,0,0));
        }
        // User rows load the avatar through RUtils.setSmallHead above, so the static icon is set
        // only for project and company rows.
        if (applyType != 1){ //个人没有icon
            viewHolder.addNewContactIcon.setImageDrawable(MyApplication.getInstance().getResources().getDrawable(iconPath));
        }

        viewHolder.addNewContactBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is read again at click time using the position captured at bind time,
                // and only BaseInfo items are reported.
                if (addNewContactLvListener != null && getItem(position) instanceof BaseInfo){
                    addNewContactLvListener.onAddClickedListener((BaseInfo)getItem(position));
                }
            }
        });

        // Rows for users who are already friends also get a row click that opens the friend's
        // information; the button is made non-clickable so the row receives the taps.
        if (getItem(position) instanceof UserInfo){
            final UserInfo userInfo = (UserInfo) getItem(position);
            if (GlobalData.getInstace().getFriend(userInfo.getId()) != null){
                viewHolder.addNewContactBtn.setClickable(false);
                viewHolder.addNewContactRlt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (friendAdapterListener != null && getItem(position) instanceof BaseInfo){
                            friendAdapterListener.onFriendInfoListener(userInfo);
                        }
                    }
                });
            }
        }

    }

    public void setAddNewContactLvListener(AddNewContactLvListener addNewContactLvListener) {
        this.addNewContactLvListener = addNewContactLvListener;
    }

    public void setResultInfos(ArrayList resultInfos) {
        this.resultInfos = resultInfos;
    }

    /**
     * Holds the five child views of one add_contact_item row so each bind can reach them without
     * searching the layout again.
     */
    public class ViewHolder {
        public ImageView addNewContactIcon;
        public TextView addNewContactTitle;
        public TextView addNewContactDesc;
        public Button addNewContactBtn;
        public RelativeLayout addNewContactRlt;

        public ViewHolder(View convertView) {
            addNewContactIcon = (ImageView) convertView.findViewById(R.id.add_contact_head);
            addNewContactTitle = (TextView) convertView.findViewById(R.id.add_contact_name);
            addNewContactDesc = (TextView) convertView.findViewById(R.id.add_contact_desc);
            addNewContactBtn = (Button) convertView.findViewById(R.id.add_contact_button);
            addNewContactRlt = (RelativeLayout) convertView.findViewById(R.id.add_contact_rlt);
        }
    }
}
