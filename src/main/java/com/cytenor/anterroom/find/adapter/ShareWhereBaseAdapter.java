/*
 * Displays a flat list of friends, each as a small head image and a display name, with no
 * selection or click handling.
 */
package com.cytenor.anterroom.find.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.FriendInfo;
import com.cytenor.anterroom.rcommon.RUtils;
import com.tencent.open.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class ShareWhereBaseAdapter extends BaseAdapter {

    /**
     * Starts empty so getCount returns 0 before data arrives. setFriendInfos replaces this
     * reference and must not be given null, because getCount reads it directly.
     */
    private List<FriendInfo> friendInfos = new ArrayList<>();
    private Context context;

    public ShareWhereBaseAdapter(Context context) {
        super();
        this.context = context;
    }

    public List<FriendInfo> getFriendInfos() {
        return friendInfos;
    }

    public void setFriendInfos(List<FriendInfo> friendInfos) {
        this.friendInfos = friendInfos;
    }

    @Override
    public int getCount() {
        return friendInfos.size();
    }

    @Override
    public FriendInfo getItem(int position) {
        return friendInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final FriendInfo friendinfo = getItem(position);
        if (convertView == null) {
            // The row is inflated with the application instance rather than the adapter's stored
            // context.
            convertView = View.inflate(MyApplication.getInstance(), R.layout.contacts_search_member_item, null);
        }
        final TextView name = AbViewHolder.get(convertView, R.id.member_name);
        final ImageView img_head = AbViewHolder.get(convertView, R.id.head);
        RUtils.setSmallHead(img_head, friendinfo.getFaceImage());
        String nickname = friendinfo.getNickName();
        String remarkname = friendinfo.getRemarkName();
        // The name falls back from remark name to nickname, each tested with Util.isEmpty. When
        // both are empty the text is cleared, so a recycled row does not keep the previous
        // friend's name.
        if (!Util.isEmpty(remarkname)) {
            name.setText(remarkname) ;
        } else if (!Util.isEmpty(nickname)) {
            name.setText(nickname);
        } else {
            name.setText("");
        }


        return convertView;
    }
}
