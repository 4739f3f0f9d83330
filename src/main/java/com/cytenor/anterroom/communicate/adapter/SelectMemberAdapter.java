/*
 * Lists members for selection with letter headers and implements SectionIndexer for a letter index
 * bar. getView shows a member's first letter only on the first row whose first letter matches its
 * own, which gives grouped headers when the list is ordered by letter. Row clicks reach a
 * SelectMemberItemListener as positions, and the list itself is swapped in with setMemberInfos.
 */
package com.cytenor.anterroom.communicate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.util.StringMatcher;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;

public class SelectMemberAdapter extends BaseAdapter implements SectionIndexer {

    private Context context;
    /**
     * Index bar labels are 27 characters, A to Z then #. getSections and getPositionForSection
     * both work with indexes into this string.
     */
    private String mSections = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
    private ArrayList<MemberInfo> memberInfos = new ArrayList<>();
    private SelectMemberItemListener selectMemberItemListener;

    public SelectMemberAdapter(Context context) {
        this.context = context;
    }

    public void setMemberInfos(ArrayList<MemberInfo> memberInfos) {
        this.memberInfos = memberInfos;
    }

    public void setSelectMemberItemListener(SelectMemberItemListener selectMemberItemListener) {
        this.selectMemberItemListener = selectMemberItemListener;
    }

    @Override
    public int getCount() {
        return memberInfos.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_select_group_member, null);
        }
        LinearLayout llt_member = AbViewHolder.get(convertView, R.id.llt_member);
        TextView tvLetter = AbViewHolder.get(convertView, R.id.letter);
        TextView tvName = AbViewHolder.get(convertView, R.id.name);
        ImageView head = AbViewHolder.get(convertView, R.id.head);

        MemberInfo memberInfo = getItem(position);
        tvName.setText(memberInfo.getRemarkName());
        RUtils.setSmallHead(head, memberInfo.getFaceImage());

        // Here section is the first letter's char code, not an index into mSections. With first
        // letters A, B, B, position 2 gives 66, the first match is position 1, and so the header
        // of position 2 is hidden.
        int section = getSectionForPosition(position);
        if (position == getFirstPositionOfSection(section)) {
            tvLetter.setVisibility(View.VISIBLE);
            tvLetter.setText(memberInfo.getFirstLetter());
        } else {
            tvLetter.setVisibility(View.GONE);
        }

        // A new listener is set on each bind, so a recycled row reports the position it now shows.
        llt_member.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectMemberItemListener != null) {
                    selectMemberItemListener.selectMember(position);
                }
            }
        });
        return convertView;
    }

    /**
     * Scans in order for the first member whose upper-cased first letter has the given char code.
     * Returns -1 when none matches, and then the header stays hidden.
     */
    private int getFirstPositionOfSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            if (memberInfos.get(i).getFirstLetter().toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        String[] sections = new String[mSections.length()];
        for (int i = 0; i < mSections.length(); i++)
            sections[i] = String.valueOf(mSections.charAt(i));
        return sections;
    }

    @Override
    public int getPositionForSection(int section) {
        // Starts at the touched letter and walks back toward A. Touching C with no C members tries
        // B, then A, and returns the first member that matches; if nothing matches it falls back
        // to position 0.
        for (int i = section; i >= 0; i--) {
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
        // Returns the char value of the first letter, so 'M' gives 77. The first letter must be
        // non-empty or charAt throws.
        return memberInfos.get(position).getFirstLetter().charAt(0);
    }

    public interface SelectMemberItemListener {
        void selectMember(int position);
    }
}
