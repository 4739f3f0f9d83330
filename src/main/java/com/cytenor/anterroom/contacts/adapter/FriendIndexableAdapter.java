/*
 * Backs a flat friend list with an alphabet side index. Each row shows the remark name, signature
 * and head image. A letter header appears only on the first item carrying that first letter, so
 * one header per letter depends on the items being ordered by first letter. Taps and long presses
 * are forwarded to the FriendAdapterListener, if one is set. setFriendInfos must be called before
 * the list counts rows.
 */
package com.cytenor.anterroom.contacts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.FriendInfo;
import com.cytenor.anterroom.common.util.StringMatcher;
import com.cytenor.anterroom.contacts.Listener.FriendAdapterListener;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;

public class FriendIndexableAdapter extends BaseAdapter implements SectionIndexer {

    private Context context;
    /**
     * Index labels: 26 letters followed by '#', 27 entries. getSections turns each one into a
     * one-character string, and getPositionForSection indexes into this string.
     */
    private String mSections = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
    private ArrayList<FriendInfo> friendInfos;
    private FriendAdapterListener friendAdapterListener;




    public FriendIndexableAdapter(Context mContext) {
        this.context = mContext;
    }

    public FriendAdapterListener getFriendAdapterListener() {
        return friendAdapterListener;
    }

    public void setFriendAdapterListener(FriendAdapterListener friendAdapterListener) {
        this.friendAdapterListener = friendAdapterListener;
    }

    public ArrayList<FriendInfo> getFriendInfos() {
        return friendInfos;
    }

    public void setFriendInfos(ArrayList<FriendInfo> friendInfos) {
        this.friendInfos = friendInfos;
    }

    @Override
    public int getCount() {
        return friendInfos.size();
    }

    @Override
    public FriendInfo getItem(int position) {
        return  friendInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_phone_contact, null);
        }
        RelativeLayout llt_frind = AbViewHolder.get(convertView, R.id.llt_frind);
        final TextView tvLetter = AbViewHolder.get(convertView, R.id.letter);
        TextView tvTitle = AbViewHolder.get(convertView, R.id.name);
        final TextView btn_ask_friend = AbViewHolder.get(convertView, R.id.btn_ask_friend);
        TextView tv_signer = AbViewHolder.get(convertView, R.id.app_name);
        ImageView head = AbViewHolder.get(convertView, R.id.head);

        // The ask-friend button is always hidden in this list.
        btn_ask_friend.setVisibility(View.GONE);

        final FriendInfo friendInfo = getItem(position);
        tvTitle.setText(friendInfo.getRemarkName());
        tv_signer.setText(friendInfo.getSignText());
        RUtils.setSmallHead(head, friendInfo.getFaceImage());
        // 根据position获取分类的首字母的Char ascii值
        int section = getSectionForPosition(position);

        // 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
        if (position == getPositionForSection1(section)) {
            tvLetter.setVisibility(View.VISIBLE);
            tvLetter.setText(friendInfo.getFirstLetter());
        } else {
            tvLetter.setVisibility(View.GONE);
        }

        // Both listeners capture the friendInfo and position from this bind, so each callback
        // reports the row as it was when bound.
        llt_frind.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(friendAdapterListener != null)
                {
                    friendAdapterListener.onDisplayFriendInfoListener(friendInfo);
                }
            }
        });

        //长按 删除好友
        llt_frind.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View v)
            {
                if(friendAdapterListener != null)
                {
                    friendAdapterListener.onDeleteFriendListener(friendInfo, position);
                }
                // Returning true consumes the long press, so no ordinary click fires after it.
                return true;
            }
        });



        return convertView;
    }

    @Override
    public Object[] getSections() {
        String[] sections = new String[mSections.length()];
        for (int i = 0; i < mSections.length(); i++)
            sections[i] = String.valueOf(mSections.charAt(i));
        return sections;
    }


    /**
     * Linear scan returning the index of the first friend whose first letter, upper-cased, has the
     * char code given by section, or -1 if there is none. For example, section 66 ('B') with
     * letters [A, B, B] returns 1.
     */
    public int getPositionForSection1(int section)
    {
        for (int i = 0; i < getCount(); i++)
        {
            String sortStr = friendInfos.get(i).getFirstLetter();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getPositionForSection(int section) {
        // The search starts at the requested index and walks backwards through mSections,
        // returning the first friend that StringMatcher.match pairs with each letter in turn. A
        // letter with no friends therefore falls back to an earlier letter that has some. If
        // nothing matches at all, the result is 0.
        for (int i = section; i >= 0; i--) {
            for (int j = 0; j < getCount(); j++) {
                FriendInfo friendInfo = getItem(j);
                if (StringMatcher.match(String.valueOf(friendInfo.getFirstLetter().charAt(0)), String.valueOf(mSections.charAt(i)))) {
                    return j;
                }
            }
        }
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the raw char code of the first letter, not an index into mSections; "B" gives
        // 66, which is the value getPositionForSection1 compares against. An empty first letter
        // throws StringIndexOutOfBoundsException.
        FriendInfo friendInfo = friendInfos.get(position);
        return friendInfo.getFirstLetter().charAt(0);
    }
}
