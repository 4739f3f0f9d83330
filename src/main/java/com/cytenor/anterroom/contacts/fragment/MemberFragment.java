/*
 * Lists the members of one group. groupId must be set before setupView, which looks the group up
 * in GlobalData across all group types. Tapping any member other than the logged-in user opens a
 * one-to-one chat with them.
 */
package com.cytenor.anterroom.contacts.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseFragment;
import com.cytenor.anterroom.common.data.GroupInfo;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.communicate.activity.ChatNewActivity;
import com.cytenor.anterroom.contacts.adapter.MemberAdapter;

import java.util.List;

public class MemberFragment extends MyBaseFragment{

    public String groupId;
    private ListView listView;
    private MemberAdapter memberAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_member, container, false);
    }

    @Override
    protected void setupPresenter() {

    }

    @Override
    protected void setupView() {

        listView = (ListView)getView().findViewById(R.id.members);
        memberAdapter = new MemberAdapter(getActivity());
        // When no group matches groupId, no adapter is set and the list stays empty.
        GroupInfo groupInfo = GlobalData.getInstace().getAllTypeGroupById(groupId);
        if (groupInfo != null){
            memberAdapter.setMemberInfoList((List) groupInfo.members);

            listView.setAdapter(memberAdapter);
        }

    }

    @Override
    public void setupClick() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MemberInfo memberInfo = memberAdapter.getItem(position);
                // The current user's own entry is ignored, so a user cannot open a chat with
                // themselves.
                if (!memberInfo.getUserId().equals(GlobalData.getInstace().user.getId())){
                    Intent intent = new Intent(getActivity(), ChatNewActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("chatType", ChatNewActivity.CHATTYPE_C2C);
                    intent.putExtra("userName", memberInfo.getTXUserId());
                    // The chat receives both the messaging user id and the whole MemberInfo
                    // object.
                    intent.putExtra("userinfo", memberInfo);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onFile() {

    }


}
