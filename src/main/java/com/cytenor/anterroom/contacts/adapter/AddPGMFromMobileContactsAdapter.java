/*
 * Binds phone contacts into rows with an alphabetical header and a selection checkbox, and answers
 * section lookups for a fast-scroll index. The owner sets the contact list, the selected list, and
 * optionally a sub project and listeners; getView reads them while binding each row. A row shows
 * its letter header only when it is the first contact whose first letter matches its own, which
 * getSectionForPosition and getPositionForSection1 work out together. Ticking a checkbox reports
 * the row position to SelectAddMemberListener and rebinds the list, while contacts already in the
 * sub project are shown checked and locked.
 */
package com.cytenor.anterroom.contacts.adapter;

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
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.util.StringMatcher;
import com.cytenor.anterroom.contacts.Listener.PhoneContactsSearchListener;
import com.cytenor.anterroom.contacts.Listener.SelectAddMemberListener;
import com.cytenor.anterroom.contacts.data.PhoneContact;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.List;

public class AddPGMFromMobileContactsAdapter extends BaseAdapter implements SectionIndexer{
    /**
     * Twenty-six letters plus '#', so getSections yields 27 labels, and index i stands for
     * mSections.charAt(i) in getPositionForSection.
     */
    private String mSections = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
    private Context context;
    private List<PhoneContact> phoneContacts;

    /**
     * getView calls contains on this list for unlocked rows, so it must be set before the list
     * binds, and matching relies on PhoneContact equality.
     */
    private List<PhoneContact> selectFriendList;

    private PhoneContactsSearchListener phoneContactsSearchListener;
    private SelectAddMemberListener selectAddMemberListener;
    /**
     * When null, the existing-member lookups are skipped, so the checkbox is neither locked nor
     * unlocked by them.
     */
    private SubProjectInfo subProjectInfo;

    public AddPGMFromMobileContactsAdapter(Context context) {
        super();
        this.context = context;
    }

    public List<PhoneContact> getSelectFriendList() {
        return selectFriendList;
    }

    public void setSelectFriendList(List<PhoneContact> selectFriendList) {
        this.selectFriendList = selectFriendList;
    }

    public List<PhoneContact> getPhoneContacts() {
        return phoneContacts;
    }

    public void setPhoneContacts(List<PhoneContact> phoneContacts) {
        this.phoneContacts = phoneContacts;
    }

    public PhoneContactsSearchListener getPhoneContactsSearchListener() {
        return phoneContactsSearchListener;
    }

    public void setPhoneContactsSearchListener(PhoneContactsSearchListener phoneContactsSearchListener) {
        this.phoneContactsSearchListener = phoneContactsSearchListener;
    }

    public SelectAddMemberListener getSelectAddMemberListener() {
        return selectAddMemberListener;
    }

    public void setSelectAddMemberListener(SelectAddMemberListener selectAddMemberListener) {
        this.selectAddMemberListener = selectAddMemberListener;
    }

    public SubProjectInfo getSubProjectInfo() {
        return subProjectInfo;
    }

    public void setSubProjectInfo(SubProjectInfo subProjectInfo) {
        this.subProjectInfo = subProjectInfo;
    }

    @Override
    public int getCount() {
        // phoneContacts must be set before the adapter is attached, or this throws a
        // NullPointerException.
        return phoneContacts.size();
    }

    @Override
    public PhoneContact getItem(int position) {
        return phoneContacts.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return super.getViewTypeCount();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled convertView keeps its old listeners and checkbox state, which is why both
        // listeners and the checked state are set again on every bind below.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_add_pgm_from_phone_contact,null);
        }
        final RelativeLayout llt_frind = AbViewHolder.get(convertView,R.id.llt_frind);
        TextView letter = AbViewHolder.get(convertView,R.id.letter);
        TextView name = AbViewHolder.get(convertView,R.id.name);
        TextView app_name = AbViewHolder.get(convertView,R.id.app_name);
        ImageView head = AbViewHolder.get(convertView,R.id.head);
        final CheckBox member_checkbox = AbViewHolder.get(convertView,R.id.member_checkbox);

        PhoneContact phoneContact = getItem(position);

        name.setText(phoneContact.getLocalName());
        // Section is the first letter's char code; with first letters A, A, B, position 2 gives
        // 66, the first index whose letter is 'B' is 2, so the header shows, while position 1
        // gives 65, the first 'A' is index 0, so it hides.
        int section = getSectionForPosition(position);
        if(position  == getPositionForSection1(section)){
            letter.setVisibility(View.VISIBLE);
            letter.setText(phoneContact.getFirstLetter());
        }else{
            letter.setVisibility(View.GONE);
        }
        // Tapping the row forwards to the checkbox only while it is enabled, so locked rows cannot
        // be toggled from the row either.
        llt_frind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(member_checkbox.isEnabled()){
                    member_checkbox.performClick();
                }
            }
        });

        member_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // setChecked calls during binding happen with the checkbox disabled, so this guard
                // keeps them from reporting a selection; only user changes on an enabled box reach
                // the listener.
                if(member_checkbox.isEnabled()){
                    if(selectAddMemberListener != null){
                        selectAddMemberListener.SelectAddMemberListener(position);
                        // Rebinding every row lets the updated selection list drive each
                        // checkbox's checked state.
                        notifyDataSetChanged();
                    }
                }
            }
        });

        // Loaded contacts are checked against the sub project's members; contacts that are not
        // loaded skip that check and only mirror the selection list.
        if(phoneContact.isload()){
            if(phoneContact.getUserInfo() != null){
                RUtils.setTextView(app_name,context.getText(R.string.heyiju) + ":" + phoneContact.getUserInfo().getNickName(),20);
                RUtils.setSmallHead(head,phoneContact.getUserInfo().getFaceImage());
                GlobalData.getInstace().getFriend(phoneContact.getUserInfo().getId());

                if(subProjectInfo != null){
                    MemberInfo memberInfo = GlobalData.getInstace().getUserFromGroupByUserId(phoneContact.getUserInfo().getId(),subProjectInfo);
                    if(memberInfo != null){
                        // Contact is already a member: shown checked and left disabled, so it
                        // cannot be unticked and its taps are ignored.
                        member_checkbox.setEnabled(false);
                        member_checkbox.setChecked(true);
                    }else{
                        // Disable, set, then enable so resetting the checked state does not reach
                        // the change listener.
                        member_checkbox.setEnabled(false);
                        member_checkbox.setChecked(false);
                        member_checkbox.setEnabled(true);
                    }
                }

            }else{
                app_name.setText("");
                head.setImageResource(R.mipmap.contacts_head_icon);

                if(subProjectInfo != null){
                    MemberInfo memberInfo = GlobalData.getInstace().getUserFromGroupByMobilePhone(phoneContact.getPhoneNumber(),subProjectInfo);
                    if(memberInfo != null){
                        member_checkbox.setEnabled(false);
                        member_checkbox.setChecked(true);
                    }else{
                        member_checkbox.setEnabled(false);
                        member_checkbox.setChecked(false);
                        member_checkbox.setEnabled(true);
                    }
                }

            }

            // Still enabled means the contact was not locked as a member, so its state comes from
            // the selection list, again set while disabled.
            if(member_checkbox.isEnabled()){
                member_checkbox.setEnabled(false);
                if(selectFriendList.contains(phoneContact)){
                    member_checkbox.setChecked(true);
                }else{
                    member_checkbox.setChecked(false);
                }

                member_checkbox.setEnabled(true);
            }

        }else{
            // Same disable-set-enable pattern, leaving the checkbox enabled and reflecting only
            // the selection list.
            member_checkbox.setEnabled(false);
            member_checkbox.setChecked(selectFriendList.contains(phoneContact));
            member_checkbox.setEnabled(true);
        }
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
     * Scans from the top for the first contact whose upper-cased first letter has the char code
     * sectionIndex, and returns -1 when none matches.
     */
    public int getPositionForSection1(int sectionIndex)
    {
        for(int i = 0; i < getCount(); i++)
        {
            String sortStr = phoneContacts.get(i).getFirstLetter();
            char firstChar = sortStr.toUpperCase().charAt(0);

            if(firstChar == sectionIndex)
                return i;
        }

        return -1;
    }


    @Override
    public int getPositionForSection(int sectionIndex) {
        // Walks from the requested section back toward index 0 and returns the first contact whose
        // first letter StringMatcher matches that section's letter; at index 0 it tries the digits
        // 0 to 9 instead of 'A', and returns 0 when nothing matches.
        for (int i = sectionIndex; i >= 0; i--) {
            for (int j = 0; j < getCount(); j++) {
                if (i == 0) {
                    for (int k = 0; k <= 9; k++) {
                        if (StringMatcher.match(String.valueOf(getItem(j).getFirstLetter().charAt(0)), String.valueOf(k)))
                            return j;
                    }
                } else {
                    if (StringMatcher.match(String.valueOf(getItem(j).getFirstLetter().charAt(0)),
                            String.valueOf(mSections.charAt(i))))
                        return j;
                }
            }
        }
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the raw char code of the first letter, for example 66 for "B", not an index into
        // getSections.
        return phoneContacts.get(position).getFirstLetter().charAt(0);
    }
}
