/*
 * Binds a list of verification requests into swipeable RecyclerView rows. Each row has a title, a
 * description, an icon, an accept button and a delete action revealed by swiping. The list and a
 * VerifyApplyLvListener are supplied through setters after construction, and every accept, delete,
 * long-press and row click is passed to that listener with the row's position and request. The
 * request's apply type picks the title source and icon, and its state decides whether the accept
 * button is active or shows a final label. GlobalData's user cache supplies avatar and profile
 * data for type 1 requests.
 */
package com.cytenor.anterroom.contacts.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.data.VerifyApplyInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.contacts.Listener.VerifyApplyLvListener;
import com.cytenor.anterroom.rcommon.RUtils;
import com.tubb.smrv.SwipeHorizontalMenuLayout;

import java.util.ArrayList;

public class VerifyApplyAdapter extends RecyclerView.Adapter<VerifyApplyAdapter.MyViewHolder> {
    private Context context;

    public VerifyApplyLvListener verifyApplyLvListener;
    /**
     * Set through setVerifyApplyInfos, which keeps the caller's list reference, so later changes
     * made by the caller show up once the adapter is notified.
     */
    public ArrayList<VerifyApplyInfo> verifyApplyInfos;

    /**
     * Called from onBindViewHolder for each bound position. The click listeners created here
     * capture index and read verifyApplyInfos at click time, so they act on whatever request sits
     * at that position when tapped.
     */
    public void setViewHolder(MyViewHolder myViewHolder,int index) {
        // The inflated row root is a SwipeHorizontalMenuLayout; the delete handler needs it to
        // close the swiped-open menu.
        SwipeHorizontalMenuLayout itemView = (SwipeHorizontalMenuLayout)myViewHolder.itemView;
        // The description defaults to the request message; type 3 overwrites it below.
        myViewHolder.verifyApplyDesc.setText(verifyApplyInfos.get(index).getMessage());
        // Defaults for an apply type no case matches: the sender's nick name and the contact head
        // icon.
        String holder = verifyApplyInfos.get(index).getNickName();
        int holdre = R.mipmap.contacts_head_icon;
        // The type picks the title and icon: 1 nick name, 2 company name, 3 project name, 4 nick
        // name with the group chat icon, and 5 or 6 nick name with the contact icon.
        switch (verifyApplyInfos.get(index).getApplyType()){
            case 1:
                holder = verifyApplyInfos.get(index).getNickName();
                holdre = R.mipmap.contacts_head_icon;
                break;
            case 2:
                holder = verifyApplyInfos.get(index).getCompanyName();
                holdre = R.mipmap.company_icon;
                break;
            case 3:
                holder = verifyApplyInfos.get(index).getProjectName();
                holdre = R.mipmap.show_project;
                // For project invitations, the sender's nick name is passed through filerEmpty,
                // cut by getSubString with length 8, and followed by the localized
                // invite_you_to_join_the_project text.
                String temp = RUtils.getSubString(RUtils.filerEmpty(verifyApplyInfos.get(index).getNickName()),8)+context.getString(R.string.invite_you_to_join_the_project);
                myViewHolder.verifyApplyDesc.setText(temp);
                break;
            case 4:
                holder = verifyApplyInfos.get(index).getNickName();
                holdre = R.mipmap.group_chat_icon;
                break;
            case 5:
                // There is no break here, so type 5 falls through into type 6 and gets the same
                // title and the contact head icon.
                holder = verifyApplyInfos.get(index).getNickName();
            case 6:
                holder = verifyApplyInfos.get(index).getNickName();
                holdre = R.mipmap.contacts_head_icon;
                break;
            default:
                break;
        }
        myViewHolder.verifyApplyTitle.setText(holder);
        // Sets the type's static icon first; type 1 then replaces it with the user's avatar below.
        myViewHolder.verifyApplyIcon.setImageDrawable(MyApplication.getInstance().getResources().getDrawable(holdre));

        // Stays true only for state 0 or an unrecognized state, and decides whether an accept
        // click listener is attached.
        Boolean boo = true;
        // For type 1, the face image from the cached user record is preferred, falling back to the
        // one carried in the request.
        if(verifyApplyInfos.get(index).getApplyType() == 1){
            String userid = verifyApplyInfos.get(index).getSenderId();
            UserInfo userInfo = GlobalData.getInstace().getUserFromAllByUserId(userid);
            if (userInfo != null){
                RUtils.setSmallHead(myViewHolder.verifyApplyIcon,userInfo.getFaceImage());
            }else {
                RUtils.setSmallHead(myViewHolder.verifyApplyIcon,verifyApplyInfos.get(index).getFaceImage());
            }
        }
        // States 1 and 2 turn the button into non-clickable black text on a transparent
        // background, labelled already added or refused. State 0 shows the clickable
        // white-on-drawable verify button.
        if (verifyApplyInfos.get(index).getState() == 1){
            myViewHolder.verifyAcceptBtn.setClickable(false);
            myViewHolder.verifyAcceptBtn.setBackgroundResource(android.R.color.transparent);
            myViewHolder.verifyAcceptBtn.setTextColor(Color.rgb(0,0,0));
            myViewHolder.verifyAcceptBtn.setText(R.string.already_add_friend);
            boo = false;
        }else if(verifyApplyInfos.get(index).getState() == 0){
            myViewHolder.verifyAcceptBtn.setBackgroundResource(R.drawable.btn_verify_bg);
            myViewHolder.verifyAcceptBtn.setClickable(true);
            myViewHolder.verifyAcceptBtn.setTextColor(Color.rgb(255,255,255));
            myViewHolder.verifyAcceptBtn.setText(R.string.verified);
        }else if(verifyApplyInfos.get(index).getState() == 2){
            myViewHolder.verifyAcceptBtn.setBackgroundResource(android.R.color.transparent);
            myViewHolder.verifyAcceptBtn.setClickable(false);
            myViewHolder.verifyAcceptBtn.setTextColor(Color.rgb(0,0,0));
            myViewHolder.verifyAcceptBtn.setText(R.string.refused);
            boo = false;
        }
        if(boo){
            myViewHolder.verifyAcceptBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (verifyApplyLvListener != null){
                        verifyApplyLvListener.onAcceptVerifyApplyListener(v,verifyApplyInfos.get(index),index);
                    }
                }
            });
        }
        // Delete closes the swipe menu first and then calls the listener; without a listener the
        // tap does nothing.
        myViewHolder.verifyDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (verifyApplyLvListener != null) {
                    itemView.smoothCloseMenu();
                    verifyApplyLvListener.onDeleteVerifyApplyListener(index,verifyApplyInfos.get(index));
                }
            }
        });
        // A long press triggers the same delete callback without closing a menu. Returning true
        // consumes the event, so no ordinary click follows.
        myViewHolder.llt_frind.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (verifyApplyLvListener != null) {
                    verifyApplyLvListener.onDeleteVerifyApplyListener(index,verifyApplyInfos.get(index));
                }
                return true;
            }
        });
        // Only type 1 rows open the sender's profile. Other types clear the click listener, so a
        // recycled row does not keep a type 1 handler.
        switch (verifyApplyInfos.get(index).getApplyType()){
            case 1:
                myViewHolder.llt_frind.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String userid = verifyApplyInfos.get(index).getSenderId();
                        // userInfo is null when the sender is not cached, which is why the raw id
                        // is passed along with it.
                        UserInfo userInfo = GlobalData.getInstace().getUserFromAllByUserId(userid);
                        verifyApplyLvListener.onClickItemVerifyFriendInfo(userInfo,userid);
                    }
                });
                break;
            default:
                myViewHolder.llt_frind.setOnClickListener(null);
                break;
        }
    }

    public VerifyApplyAdapter(Context context){
        this.context = context;
    }

    public void setVerifyApplyInfos(ArrayList<VerifyApplyInfo> verifyApplyInfos) {
        this.verifyApplyInfos = verifyApplyInfos;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    public void setVerifyApplyLvListener(VerifyApplyLvListener verifyApplyLvListener) {
        this.verifyApplyLvListener = verifyApplyLvListener;
    }

    @Override
    public int getItemCount() {
        // A null list, as before setVerifyApplyInfos is called, shows as empty.
        if(verifyApplyInfos != null){
            return verifyApplyInfos.size();
        }else {
            return 0;
        }
    }

    @Override
    public VerifyApplyAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        // create a new view
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Passing attachToRoot false lets RecyclerView add the view itself while still applying
        // the parent's layout params.
        View v = inflater.inflate(R.layout.verify_apply_item, parent, false);
        VerifyApplyAdapter.MyViewHolder vh = new VerifyApplyAdapter.MyViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder,int index) {
        setViewHolder(myViewHolder, index);
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder{
        public ImageView verifyApplyIcon;
        public TextView verifyApplyTitle;
        public TextView verifyApplyDesc;
        public Button verifyAcceptBtn;
        public TextView verifyDelete;
        public RelativeLayout llt_frind;

        /**
         * Looks up the child views once per holder, so binding reuses these references instead of
         * searching the tree again.
         */
        public MyViewHolder(View v) {
            super(v);
            verifyApplyIcon = v.findViewById(R.id.add_contact_head);
            verifyApplyTitle = v.findViewById(R.id.verify_name);
            verifyApplyDesc = v.findViewById(R.id.verify_desc);
            verifyAcceptBtn = v.findViewById(R.id.verify_accept_button);
            verifyDelete = v.findViewById(R.id.verify_btn_delete);
            llt_frind = v.findViewById(R.id.llt_frind);
        }
    }
}
