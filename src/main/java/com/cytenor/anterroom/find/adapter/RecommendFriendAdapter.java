/*
 * Lists friends as rows with a letter heading and a checkbox, for picking who to recommend or
 * share to. The heading shows only on the first row of each first-letter run. The caller supplies
 * the friend list, the shared list of selected entries and a listener. The adapter never edits the
 * selected list itself: a check asks the listener to select that position, and each bind rebuilds
 * the row's checked state from the list by TX user id. In MULTIPLE mode, checking while nine
 * entries are already selected is refused with a tip. It also implements SectionIndexer over the
 * sections A to Z and '#'.
 */
package com.cytenor.anterroom.find.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.FriendInfo;
import com.cytenor.anterroom.common.data.RecommendCommonInfo;
import com.cytenor.anterroom.common.util.StringMatcher;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;

public class RecommendFriendAdapter extends BaseAdapter implements SectionIndexer {
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_NORMAL = 1;
    /**
     * Set by the caller; it only changes what getItemViewType returns.
     */
    public boolean isSearch;
    public static final int SINGLE = 10;
    public static final int MULTIPLE = 20;
    private Context context;

    private ArrayList<FriendInfo> friendInfos;
    /**
     * Either SINGLE or MULTIPLE; only MULTIPLE applies the nine-entry limit in the checkbox
     * listener.
     */
    public int btnType;
    private RecommendFriendAdapterListener recommendFriendAdapterListener;
    /**
     * Entries are matched to rows by TX id. This must be set before any row is bound, because
     * getView iterates it and the listener reads its size.
     */
    private ArrayList<RecommendCommonInfo> selectFriendInfos;
    private ArrayList<RecommendCommonInfo> transmitCommInfos;
    private View mHeaderView;
    /**
     * Section labels in index order, 26 letters then '#'; getSections and getPositionForSection
     * both index into this string.
     */
    private String mSections = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";


    public RecommendFriendAdapter(Context context) {
        this.context = context;

    }


    public RecommendFriendAdapterListener getRecommendFriendAdapterListener() {
        return recommendFriendAdapterListener;
    }

    /**
     * A search result list has no header row, so position 0 is treated as a normal row only while
     * isSearch is set.
     */
    @Override
    public int getItemViewType(int position) {
        if (isSearch) {
            return TYPE_NORMAL;
        } else {
            return position == 0 ? TYPE_HEADER : TYPE_NORMAL;
        }
    }

    public ArrayList<RecommendCommonInfo> getTransmitCommInfos() {
        return transmitCommInfos;
    }

    public void setTransmitCommInfos( ArrayList<RecommendCommonInfo> transmitCommInfos) {
        this.transmitCommInfos = transmitCommInfos;
    }


    public void setRecommendFriendAdapterListener(RecommendFriendAdapterListener recommendFriendAdapterListener) {
        this.recommendFriendAdapterListener = recommendFriendAdapterListener;
    }

    public ArrayList<RecommendCommonInfo> getSelectFriendInfos() {
        return selectFriendInfos;
    }

    public void setSelectFriendInfos(ArrayList<RecommendCommonInfo> selectFriendInfos) {
        this.selectFriendInfos = selectFriendInfos;
    }

    public ArrayList<FriendInfo> getFriendInfos() {
        return friendInfos;
    }

    public void setFriendInfos(ArrayList<FriendInfo> friendInfos) {
        this.friendInfos = friendInfos;
    }

    /**
     * friendInfos must be set before the adapter is attached, since the count is read from it
     * without a null check.
     */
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_phone_contact, null);
        }
        final RelativeLayout llt_frind = AbViewHolder.get(convertView, R.id.llt_frind);
        TextView letter =  AbViewHolder.get(convertView, R.id.letter);
        TextView name =  AbViewHolder.get(convertView, R.id.name);
        final TextView btn_ask_friend =  AbViewHolder.get(convertView, R.id.btn_ask_friend);
        TextView tv_signer =  AbViewHolder.get(convertView, R.id.app_name);
        final CheckBox selectCheckBox = AbViewHolder.get(convertView, R.id.friend_checkbox);
        selectCheckBox.setVisibility(View.VISIBLE);
        ImageView head =  AbViewHolder.get(convertView, R.id.head);
        btn_ask_friend.setVisibility(View.GONE);
        final FriendInfo friendInfo = getItem(position);
        RUtils.setTextView(name, friendInfo.getRemarkName());
        RUtils.setTextView(tv_signer, friendInfo.getSignText());
        RUtils.setSmallHead(head, friendInfo.getFaceImage());


        // The section is the first letter's char code, so 'B' gives 66. getPositionForSection1
        // returns the first row whose upper-cased first letter has that code. If rows 3 to 7 all
        // start with 'B', only row 3 shows the heading.
        int section = getSectionForPosition(position);
        if (position == getPositionForSection1(section)) {
            letter.setVisibility(View.VISIBLE);
            letter.setText(friendInfo.getFirstLetter());
        } else {
            letter.setVisibility(View.GONE);
        }

        selectCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A disabled box means the change was made by code, and the listener ignores it.
                if (selectCheckBox.isEnabled()) {
                    if (btnType == MULTIPLE) {
                        // When nine are already selected and the user checks another, the tip is
                        // shown. The box is then unchecked while disabled, so that uncheck neither
                        // re-enters this branch nor reaches the listener.
                        if (selectFriendInfos.size() >= 9 && isChecked){
                            NewShareWhereAdapter.exceedNightTip(context);
                            selectCheckBox.setEnabled(false);
                            selectCheckBox.setChecked(false);
                            selectCheckBox.setEnabled(true);
                        }else {
                            // The listener owns the selected list; the adapter only reports the
                            // position.
                            if (recommendFriendAdapterListener != null) {
                                recommendFriendAdapterListener.selectFriend(position);
                            }

                        }
                    } else {
                        if (recommendFriendAdapterListener != null) {
                            recommendFriendAdapterListener.selectFriend(position);
                        }
                    }


                }
            }
        });
        llt_frind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click anywhere on the row toggles the checkbox, which fires the checked
                // listener above.
                if (selectCheckBox.isEnabled()) {
                    selectCheckBox.performClick();
                }
            }
        });


        // Disabled while syncing the checked state so the listener ignores the change
        if (selectCheckBox.isEnabled()) {
            selectCheckBox.setEnabled(false);
            // Recycled rows carry the previous item's checked state, so it is rebuilt from
            // selectFriendInfos on every bind.
            if (isContain(friendInfo.getTXUserId(), selectFriendInfos)) {
                selectCheckBox.setChecked(true);
            } else {
                selectCheckBox.setChecked(false);
            }
            selectCheckBox.setEnabled(true);
        }

        return convertView;
    }


    /**
     * Linear scan by TX id that returns true at the first match and false for an empty list. The
     * parameter shadows the friendInfos field.
     */
    public boolean isContain(String txId, ArrayList<RecommendCommonInfo> friendInfos){
        boolean isAdd = false;
        for (RecommendCommonInfo friendInfo : friendInfos){
            if (friendInfo.getTxId().equals(txId)){
                isAdd = true;
                return isAdd;
            }else {
                isAdd = false;
            }
        }
        return isAdd;
    }


    @Override
    public Object[] getSections() {
        // Builds one single-character string per character of mSections, 27 in all.
        String[] sections = new String[mSections.length()];
        for (int i = 0; i < mSections.length(); i++)
            sections[i] = String.valueOf(mSections.charAt(i));
        return sections;
    }

    /**
     * Takes a char code as returned by getSectionForPosition, not an index into mSections. Returns
     * -1 when no row starts with that character.
     */
    public int getPositionForSection1(int sectionIndex) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = friendInfos.get(i).getFirstLetter();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == sectionIndex) {
                return i;
            }
        }
        return -1;
    }


    @Override
    public int getPositionForSection(int sectionIndex) {

        // Scans from the requested section downwards, so a section with no rows maps to the first
        // row of the nearest earlier section that has one. If nothing at index 2 ('C') is matched
        // but a 'B' row is, the first matching 'B' row is returned. Returns 0 when no section
        // matches.
        for (int i = sectionIndex; i >= 0; i--) {
            for (int j = 0; j < getCount(); j++) {
                if (StringMatcher.match(String.valueOf(getItem(j).getFirstLetter().charAt(0)), String.valueOf(mSections.charAt(i)))) {
                    return j;
                }
            }
        }
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        // The section is the first letter's char code, not a position in mSections; getView pairs
        // it with getPositionForSection1.
        return friendInfos.get(position).getFirstLetter().charAt(0);
    }


    public interface RecommendFriendAdapterListener {
        void selectFriend(int position);

    }

}
