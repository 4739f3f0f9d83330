/*
 * Shows a list of MemberInfo rows, each with a display name, a signature line and a small head
 * image. getView reuses the recycled row when there is one and refills every field, so nothing
 * carries over from a previous row.
 */
package com.cytenor.anterroom.contacts.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.rcommon.RUtils;
import com.tencent.open.utils.Util;

import java.util.List;

public class MemberAdapter extends BaseAdapter {

    private Context context;
    /**
     * Must be set before the list asks for the count, since getCount dereferences it.
     */
    private List<MemberInfo> memberInfoList;

    public List<MemberInfo> getMemberInfoList() {
        return memberInfoList;
    }

    public void setMemberInfoList(List<MemberInfo> memberInfoList) {
        this.memberInfoList = memberInfoList;
    }

    public MemberAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return memberInfoList.size();
    }

    @Override
    public MemberInfo getItem(int position) {
        return memberInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView==null){
            convertView= View.inflate(context, R.layout.item_member,null);
        }
        TextView tv_name = AbViewHolder.get(convertView,R.id.name);
        // Despite its name, this is the MemberInfo at this position.
        MemberInfo userInfo = getItem(position);
        String nickName = userInfo.getNickName();
        String remarkName = userInfo.getRemarkName();
        // The remark name wins over the nickname; if both are empty by Util.isEmpty, the name is
        // cleared so a recycled row does not keep an old name.
        if (!Util.isEmpty(remarkName)) {
            tv_name.setText(remarkName);
        } else if (!Util.isEmpty(nickName)) {
            tv_name.setText(nickName);
        } else {
            tv_name.setText("");
        }
        TextView tv_signer = AbViewHolder.get(convertView,R.id.signer);
        tv_signer.setText(userInfo.getSignText());
        ImageView img_head = AbViewHolder.get(convertView,R.id.head);
        RUtils.setSmallHead(img_head,userInfo.getFaceImage());
        return convertView;
    }
}
