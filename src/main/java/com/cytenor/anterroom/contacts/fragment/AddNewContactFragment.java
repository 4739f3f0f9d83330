/*
 * Shows search results for adding a new contact, with addType limiting the search to users (1),
 * companies (5) or projects (6). A caller sets addType before setupView runs, then calls
 * setSearchText, which asks the presenter to search. Results return through
 * searchNewContactSuccess, which raises isSearching and fires the global add-new-contact change
 * broadcast through GlobalHelper. The fragment registers for that broadcast in setupView and
 * unregisters in onDestroy, and it refreshes its adapter only while the flag is raised. Tapping a
 * result opens the matching detail activity.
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
import com.cytenor.anterroom.common.data.BaseInfo;
import com.cytenor.anterroom.common.data.CompanyInfo;
import com.cytenor.anterroom.common.data.FriendInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.global.GlobalHelper;
import com.cytenor.anterroom.common.listener.OnAddNewContactChangeListener;
import com.cytenor.anterroom.contacts.Listener.AddNewContactLvListener;
import com.cytenor.anterroom.contacts.Listener.FriendAdapterListener;
import com.cytenor.anterroom.contacts.View.AddNewContactView;
import com.cytenor.anterroom.contacts.activity.CompanyInfoActivity;
import com.cytenor.anterroom.contacts.activity.FriendInfoActivity;
import com.cytenor.anterroom.contacts.activity.ProjectInfoActivity;
import com.cytenor.anterroom.contacts.adapter.AddNewContactAdapter;
import com.cytenor.anterroom.contacts.presenter.AddNewContactPresenter;

import java.util.ArrayList;

public class AddNewContactFragment extends MyBaseFragment implements AddNewContactLvListener, OnAddNewContactChangeListener, AddNewContactView, FriendAdapterListener, AdapterView.OnItemClickListener {

    private AddNewContactAdapter addNewContactAdapter;
    private AddNewContactPresenter addNewContactPresenter;
    private ListView addNewContactList;
    /**
     * Read in setupView when the adapter is built, and again on each search and result; only 1, 5
     * and 6 start a search.
     */
    public int addType;

    public String searchText;
    /**
     * The raw list handed over by the presenter; for user searches the current user is removed
     * from it in place before display.
     */
    public ArrayList resultList;

    private Boolean isSearching = false;   // 是否正在搜素

    @Override
    public void onDestroy(){
        super.onDestroy();
        unregisterAddNewContactChangeListener();
    }

    @Override
    protected void setupPresenter() {
        addNewContactPresenter = new AddNewContactPresenter(this);
    }

    @Override
    protected void setupView() {
        addNewContactList = (ListView) getView().findViewById(R.id.add_new_contact);
        addNewContactAdapter = new AddNewContactAdapter(getActivity(), addType);
        addNewContactAdapter.setAddNewContactLvListener(this);
        addNewContactAdapter.setFriendAdapterListener(this);
        addNewContactList.setAdapter(addNewContactAdapter);
        addNewContactList.setOnItemClickListener(this);
        registerAddNewContactChangeListener();
    }

    @Override
    public void setupClick() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_new_contact, container, false);
    }

    @Override
    public void onFile() {

    }

    @Override
    public void onAddClickedListener(BaseInfo info) {
        Bundle bundle = new Bundle();
        Intent intent = null;
        if(info instanceof UserInfo){
            bundle.putSerializable("friendInfo",(UserInfo)info);
            bundle.putInt("ApplyType",1);
            intent = new Intent(getActivity(),FriendInfoActivity.class);
        }else if (info instanceof CompanyInfo){
            intent = new Intent(getActivity(), CompanyInfoActivity.class);
            bundle.putInt("ApplyType",5);
            bundle.putSerializable("group",(CompanyInfo)info);
            bundle.putSerializable("companyInfo",(CompanyInfo)info);
            intent.putExtra("bundle",bundle);
        }else if(info instanceof ProjectInfo){
            intent = new Intent(getActivity(), ProjectInfoActivity.class);
            bundle.putInt("ApplyType",6);
            bundle.putSerializable("group",(ProjectInfo)info);
        }
        // Any other BaseInfo type leaves intent null, and nothing opens.
        if (intent != null){
            intent.putExtra("bd",bundle);
            startActivity(intent);
        }
    }

    @Override
    public void searchNewContactSuccess(ArrayList resultList) {
        // isSearching is true only while executeAddNewContactChangeListener runs, so
        // onAddNewContactChangeListener acts on a callback made during that call and ignores ones
        // arriving at other times.
        isSearching = true;
        this.resultList = resultList;
        executeAddNewContactChangeListener();
        isSearching = false;
    }

    @Override
    public void onAddNewContactChangeListener() {
        if(isSearching){
            // User searches drop the logged-in user by id. With no match, remove(null) is called,
            // which changes nothing unless the list holds a null entry.
            if (addType == 1){
                UserInfo userInfo1 = null;
                for (UserInfo userInfo : (ArrayList<UserInfo>)resultList){
                    if (userInfo.getId().equals(GlobalData.getInstace().user.getId())){
                        userInfo1 = userInfo;
                        break;
                    }
                }
                resultList.remove(userInfo1);
            }
            addNewContactAdapter.setResultInfos(resultList);
            addNewContactAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Empties resultList itself, which the adapter also holds. A prior search result is required,
     * since resultList starts null.
     */
    public void clear() {
        resultList.clear();
        addNewContactAdapter.setResultInfos(resultList);
        addNewContactAdapter.notifyDataSetChanged();
    }
    public void registerAddNewContactChangeListener(){
        GlobalHelper.getInstance().registerAddNewContactChangeListener(this);
    }

    public void unregisterAddNewContactChangeListener(){
        GlobalHelper.getInstance().unregisterAddNewContactChangeListener(this);
    }

    public void executeAddNewContactChangeListener(){
        GlobalHelper.getInstance().executeAddNewContactChangeListener();
    }

    public void setSearchText(String searchText) {
        // Requires setupPresenter to have run; for any addType other than 1, 5 or 6 only the text
        // is stored.
        this.searchText = searchText;
        if (addType == 1){
            addNewContactPresenter.searchUserInfoByString(this.searchText);
        }else if (addType == 5){
            addNewContactPresenter.searchCompanyInfoByString(this.searchText);
        }else if(addType == 6){
            addNewContactPresenter.searchProjectInfoByString(this.searchText);
        }
    }

    @Override
    public void onDeleteFriendListener(FriendInfo friendInfo, int index) {

    }

    @Override
    public void onDisplayFriendInfoListener(FriendInfo friendInfo) {

    }

    @Override
    public void onFriendInfoListener(UserInfo userInfo) {
        Intent intent = new Intent(getActivity(), FriendInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("friendInfo", userInfo);
        intent.putExtra("bd", bundle);
        startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping a user opens their profile only if GlobalData already has them as a friend;
        // other rows and non-friends do nothing here.
        if(addNewContactAdapter.getItem(position) instanceof UserInfo) {
            UserInfo mUserInfo = (UserInfo) addNewContactAdapter.getItem(position);
             if(GlobalData.getInstace().getFriend(mUserInfo.getId()) != null){
                Intent intent = new Intent(getActivity(), FriendInfoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("friendInfo", mUserInfo);
                intent.putExtra("bd", bundle);
                startActivity(intent);
            }
        }
    }
}
