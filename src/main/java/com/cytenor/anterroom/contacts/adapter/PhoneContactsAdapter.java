/*
 * Lists phone contacts alphabetically in a ListView, showing a letter header on the first contact
 * of each initial and, for each contact, whether it maps to a registered user and whether that
 * user is already a friend. adapterFunction picks the mode: "recommend" hides the action button
 * and sends row taps to onSelectPhoneListener, and any other non-empty value drives the add or
 * invite button and opens FriendInfoActivity or InviteUsersActivity directly. An empty value binds
 * only the name, header and button visibility. The SectionIndexer methods map between letters and
 * positions for the headers and fast scrolling. setPhoneContacts must be called before the list
 * asks for a count.
 */
package com.cytenor.anterroom.contacts.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.util.StringMatcher;
import com.cytenor.anterroom.contacts.Listener.PhoneContactsSearchListener;
import com.cytenor.anterroom.contacts.activity.FriendInfoActivity;
import com.cytenor.anterroom.contacts.activity.InviteUsersActivity;
import com.cytenor.anterroom.contacts.data.PhoneContact;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.List;

public class PhoneContactsAdapter extends BaseAdapter implements SectionIndexer{
    private Context context;
    /**
     * Section labels in order, 26 letters then "#"; getSections splits this into 27 one-character
     * strings.
     */
    private String mSections = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
    /**
     * Header placement relies on contacts with the same initial being adjacent, because only the
     * first index with that initial shows the letter.
     */
    private List<PhoneContact> phoneContacts;
    public String adapterFunction = "";//界面调用， 如果是”recommend“调用这个adapter， 显示推荐联系人，不在显示添加请求信息

    public PhoneContactsAdapter(Context context) {
        this.context = context;
    }

    private onSelectPhoneListener onSelectPhoneListener;
    private PhoneContactsSearchListener phoneContactsSearchListener;

    public List<PhoneContact> getPhoneContacts() {
        return phoneContacts;
    }

    public void setPhoneContacts(List<PhoneContact> phoneContacts) {
        this.phoneContacts = phoneContacts;
    }

    public void setOnSelectPhoneListener(PhoneContactsAdapter.onSelectPhoneListener onSelectPhoneListener) {
        this.onSelectPhoneListener = onSelectPhoneListener;
    }

    public PhoneContactsSearchListener getPhoneContactsSearchListener() {
        return phoneContactsSearchListener;
    }

    public void setPhoneContactsSearchListener(PhoneContactsSearchListener phoneContactsSearchListener) {
        this.phoneContactsSearchListener = phoneContactsSearchListener;
    }

    @Override
    public int getCount() {
        return phoneContacts.size();
    }

    @Override
    public PhoneContact getItem(int position) {
        return phoneContacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reuses convertView when the ListView supplies one; otherwise it inflates a new row with
        // no parent.
        if(convertView == null)
        {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_phone_contact, null);
        }
        RelativeLayout llt_frind = AbViewHolder.get(convertView, R.id.llt_frind);
        TextView letter = AbViewHolder.get(convertView, R.id.letter);
        TextView name = AbViewHolder.get(convertView, R.id.name);
        TextView btn_ask_friend = AbViewHolder.get(convertView, R.id.btn_ask_friend);
        // Visibility is reset on every bind, which also undoes the INVISIBLE state set for
        // unloaded contacts in the non-recommend branch.
        if(adapterFunction.equals("recommend")){
            btn_ask_friend.setVisibility(View.GONE);
        }else {
            btn_ask_friend.setVisibility(View.VISIBLE);
        }
        TextView app_name = (TextView)AbViewHolder.get(convertView, R.id.app_name);
        final ImageView head = AbViewHolder.get(convertView, R.id.head);
        final PhoneContact phoneContact = getItem(position);

        name.setText(phoneContact.getLocalName());
        // getSectionForPosition returns the char code of the initial (66 for 'B'), and the header
        // shows only if this row is the first with that initial; with Adam, Bob and Bill, rows 0
        // and 1 show "A" and "B" and row 2 hides its letter.
        int section = getSectionForPosition(position);
        if(position == getPositionForSection1(section)){
            letter.setVisibility(View.VISIBLE);
            letter.setText(phoneContact.getFirstLetter());
        }else{
            letter.setVisibility(View.GONE);
        }
        // With no mode set, app name, avatar and click listeners are not bound here, so they keep
        // whatever a recycled view already had.
        if(RUtils.isEmpty(adapterFunction))
        {

        }else
        if(adapterFunction.equals("recommend"))
        {
            // Only contacts with isload true get a tap target; the others show a blank app name
            // and the default avatar.
            if(phoneContact.isload())
            {
                if(phoneContact.getUserInfo() != null)
                {
                    // Registered contacts show the app-name string followed by the user's
                    // nickname, along with the user's avatar.
                    RUtils.setTextView(app_name, context.getText(R.string.heyiju) + ":" + phoneContact.getUserInfo().getNickName(), 20);
                    RUtils.setSmallHead(head, phoneContact.getUserInfo().getFaceImage());
                    final FriendInfo friendInfo = GlobalData.getInstace().getFriend(phoneContact.getUserInfo().getId());
                    // In recommend mode, taps go to onSelectPhoneListener with the row position
                    // whether or not the user is already a friend.
                    if(friendInfo != null){
                        llt_frind.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(onSelectPhoneListener != null){
                                    onSelectPhoneListener.onSelectPhone(position);
                                }
                            }
                        });
                    }
                    else{
                        llt_frind.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(onSelectPhoneListener != null){
                                    onSelectPhoneListener.onSelectPhone(position);
                                }
                            }
                        });
                    }

                }else{
                    // Loaded contacts without user info still get a tap target, but show no app
                    // name and the default avatar.
                    app_name.setText("");
                    head.setImageResource(R.mipmap.contacts_head_icon);
                    llt_frind.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(onSelectPhoneListener != null){
                                onSelectPhoneListener.onSelectPhone(position);
                            }
                        }
                    });
                }
            }else{
                llt_frind.setOnClickListener(null);
                app_name.setText("");
                head.setImageResource(R.mipmap.contacts_head_icon);
            }

        }else{
            if(phoneContact.isload())
            {
                if(phoneContact.getUserInfo() != null)
                {
                    RUtils.setTextView(app_name, context.getText(R.string.heyiju) + ":" + phoneContact.getUserInfo().getNickName(), 20);
                    RUtils.setSmallHead(head, phoneContact.getUserInfo().getFaceImage());
                    final FriendInfo friendInfo = GlobalData.getInstace().getFriend(phoneContact.getUserInfo().getId());
                    // For known friends the button is restyled and made unclickable, and a row tap
                    // opens FriendInfoActivity with the friend record from GlobalData under the
                    // key "friendInfo" inside the "bd" bundle. The context must be an Activity,
                    // since startActivity is called through a cast.
                    if(friendInfo != null){
                        btn_ask_friend.setBackgroundResource(R.drawable.common_normal_selector);
                        btn_ask_friend.setClickable(false);
                        btn_ask_friend.setTextColor(Color.rgb(0, 0, 0));
                        btn_ask_friend.setText(R.string.already_add_friend);
                        llt_frind.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context,FriendInfoActivity.class);
                                Bundle bd = new Bundle();
                                bd.putSerializable("friendInfo",friendInfo);
                                intent.putExtra("bd", bd);
                                ((Activity)context).startActivity(intent);
                            }
                        });
                    }
                    else{
                        // For registered non-friends, both the button and the row open
                        // FriendInfoActivity with the contact's own user info rather than a
                        // FriendInfo from GlobalData.
                        btn_ask_friend.setEnabled(true);
                        btn_ask_friend.setText(R.string.add);
                        btn_ask_friend.setBackgroundResource(R.drawable.btn_addfriend_bg);
                        btn_ask_friend.setTextColor(Color.rgb(255, 255, 255));
                        btn_ask_friend.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, FriendInfoActivity.class);
                                Bundle bd = new Bundle();
                                bd.putSerializable("friendInfo", phoneContact.getUserInfo());
                                intent.putExtra("bd", bd);
                                ((Activity) context).startActivity(intent);
                            }
                        });
                        llt_frind.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, FriendInfoActivity.class);
                                Bundle bd = new Bundle();
                                bd.putSerializable("friendInfo", phoneContact.getUserInfo());
                                intent.putExtra("bd", bd);
                                ((Activity) context).startActivity(intent);
                            }
                        });
                    }

                }else{
                    // Loaded contacts with no user info get an invite button that opens
                    // InviteUsersActivity with the phone number and mHomePage set to "invite"; the
                    // row itself takes no taps.
                    llt_frind.setOnClickListener(null);
                    app_name.setText("");
                    head.setImageResource(R.mipmap.contacts_head_icon);
                    btn_ask_friend.setEnabled(true);
                    btn_ask_friend.setTextColor(Color.rgb(255, 255, 255));
                    btn_ask_friend.setText(R.string.ask_register);
                    btn_ask_friend.setBackgroundResource(R.drawable.btn_askfriend_bg);
                    btn_ask_friend.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, InviteUsersActivity.class);
                            intent.putExtra("phoneNumber", phoneContact.getPhoneNumber());
                            intent.putExtra("mHomePage","invite");
                            ((Activity) context).startActivity(intent);
                        }
                    });
                }
            }else{
                // For contacts not yet loaded, the button is hidden but keeps its space, and all
                // taps are cleared.
                llt_frind.setOnClickListener(null);
                app_name.setText("");
                head.setImageResource(R.mipmap.contacts_head_icon);
                btn_ask_friend.setVisibility(View.INVISIBLE);
                btn_ask_friend.setOnClickListener(null);
            }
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
     * Scans for the first contact whose uppercased initial equals section, a char code as returned
     * by getSectionForPosition, and returns -1 if none matches. Example: section 66 with contacts
     * Adam and Bob gives 1.
     */
    public int getPositionForSection1(int section) {
        int position = -1;
        for (int i = 0; i < getCount(); i++) {
            String sortStr=phoneContacts.get(i).getFirstLetter();
            char firstChar=sortStr.toUpperCase().charAt(0);
            if(firstChar==section) {
                position=i;
                break;
            }
        }
        return position;
    }

    @Override
    public int getPositionForSection(int section) {
        // section indexes mSections; if no contact starts with that letter, the search steps back
        // through earlier sections. Index 0 is checked against the digits 0 to 9 instead of a
        // letter. Example: section 2 with no "C" contacts tries "B", then the digits, and returns
        // 0 if nothing matches.
        for (int i = section; i >= 0; i--) {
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
        // Returns the raw char code of the initial rather than an index into getSections, and
        // throws if getFirstLetter is empty.
        return phoneContacts.get(position).getFirstLetter().charAt(0);
    }

    /**
     * Receives the tapped row position in recommend mode.
     */
    public interface onSelectPhoneListener
    {
        void onSelectPhone(int position);
    }
}
