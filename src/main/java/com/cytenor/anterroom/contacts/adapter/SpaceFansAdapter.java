/*
 * Shows a list of fans, where each row picks a display name, shows the fan's content text under it
 * and loads a small avatar. The list comes from setFansInfos and must be set before the adapter
 * counts rows.
 */
package com.cytenor.anterroom.contacts.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.FansInfo;
import com.cytenor.anterroom.rcommon.RUtils;
import com.tencent.open.utils.Util;

import java.util.ArrayList;

public class SpaceFansAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<FansInfo> fansInfos;

    public SpaceFansAdapter(Context context)
    {
        this.context = context;
    }

    public ArrayList<FansInfo> getFansInfos() {
        return fansInfos;
    }

    public void setFansInfos(ArrayList<FansInfo> fansInfos) {
        this.fansInfos = fansInfos;
    }

    @Override
    public int getCount() {
        return fansInfos.size();
    }

    @Override
    public FansInfo getItem(int position) {
        return fansInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {

            convertView = View.inflate(context, R.layout.groups_member_item, null);
        }

        LinearLayout llt_clild=AbViewHolder.get(convertView,R.id.llt_child);
        // Turns off clicking on the inner container, so the container does not handle taps itself.
        llt_clild.setClickable(false);
        TextView tv_name=AbViewHolder.get(convertView,R.id.name);
        FansInfo userInfo =getItem(position);
        String nickname=userInfo.getNickName();
        String remarkname=userInfo.getRemarkName();
        // The name falls back in order: remark name, then nickname, then an empty string; the last
        // case clears any text left by a recycled row.
        if (!Util.isEmpty(remarkname))
        {
            tv_name.setText(remarkname);
        }
        else if (!Util.isEmpty(nickname))
        {
            tv_name.setText(nickname);
        }
        else {
            tv_name.setText("");
        }

        TextView tv_signer=AbViewHolder.get(convertView,R.id.signer);

        // Content is set on every call, so a reused row always shows the current fan's text.
        tv_signer.setText(userInfo.getContent());

        ImageView img_head=AbViewHolder.get(convertView, R.id.head);

        RUtils.setSmallHead(img_head, userInfo.getFaceImage());



        return convertView;
    }
}
