/*
 * List adapter of users in which the selected user's row is coloured blue and the other rows dark
 * gray. Each row shows the user's remark name, or the nickname when no remark is set. setUserInfos
 * and setSelectUserInfo both refresh the list at once, and the selection is matched by user id
 * rather than by object.
 */
package com.cytenor.anterroom.firstpage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class FirstPageSelectionCreaterAdapter extends BaseAdapter {
    private Context context;
    /**
     * Starts empty; setUserInfos may set it to null, which getCount treats as empty.
     */
    private List<UserInfo> userInfos = new ArrayList<>();
    /**
     * Null means no row is highlighted.
     */
    private UserInfo selectUserInfo;

    public FirstPageSelectionCreaterAdapter(Context context) {
        this.context = context;
    }

    public void setUserInfos(List<UserInfo> userInfos) {
        this.userInfos = userInfos;
        notifyDataSetChanged();
    }

    public void setSelectUserInfo(UserInfo selectUserInfo) {
        this.selectUserInfo = selectUserInfo;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return userInfos == null ? 0 : userInfos.size();
    }

    @Override
    public UserInfo getItem(int position) {
        return userInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            // A row passed back by the list is reused, and the colour is set in both branches, so
            // a reused row never keeps the highlight of its previous user.
            convertView = View.inflate(context, R.layout.firstpage_selectproejct_item, null);
        }
        UserInfo userInfo = getItem(position);
        TextView tv_project_name = AbViewHolder.get(convertView, R.id.tv_project_name);

        // Matching by id means a selected user with a null id highlights nothing, while a
        // different object with the same id still matches.
        if (selectUserInfo != null && selectUserInfo.getId() != null && selectUserInfo.getId().equals(userInfo.getId())) {
            tv_project_name.setTextColor(context.getResources().getColor(R.color.common_blue));
        } else {
            tv_project_name.setTextColor(context.getResources().getColor(R.color.font_dark_gray));
        }
        String remarkName = userInfo.getRemarkName();
        // A null or empty remark falls back to the nickname; for example, remark "" shows the
        // nickname.
        tv_project_name.setText(remarkName != null && remarkName.length() > 0 ? remarkName : userInfo.getNickName());
        return convertView;
    }
}
