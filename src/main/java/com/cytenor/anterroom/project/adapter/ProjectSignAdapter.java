package com.cytenor.anterroom.project.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;

public class ProjectSignAdapter extends BaseAdapter {

    private Context context;

    private ArrayList<MemberInfo> memberInfos;

    public ProjectSignAdapter(Context context) {
        this.context = context;
    }

    public void setMemberInfos(ArrayList<MemberInfo> memberInfos) {
        this.memberInfos = memberInfos;
    }

    @Override
    public int getCount() {
        return memberInfos == null ? 0 : memberInfos.size();
    }

    @Override
    public MemberInfo getItem(int position) {
        return memberInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.project_member_item, null);
        }
        MemberInfo memberInfo = getItem(position);
        TextView tv_name = AbViewHolder.get(convertView, R.id.name);
        if (!RUtils.isEmpty(memberInfo.getRemarkName())) {
            tv_name.setText(memberInfo.getRemarkName());
        } else {
            tv_name.setText(RUtils.filerEmpty(memberInfo.getNickName()));
        }
        ImageView img_head = AbViewHolder.get(convertView, R.id.head);
        RUtils.setSmallHead(img_head, memberInfo.getFaceImage());
        CheckBox cb_check = AbViewHolder.get(convertView, R.id.cb_check);
        cb_check.setChecked(((ListView) parent).isItemChecked(position));
        return convertView;
    }
}
