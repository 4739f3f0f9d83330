/*
 * Reads the device's phone contacts, keeps the entries whose digits form a mobile number, and
 * shows them sorted in an indexable list from which the user picks one to return to the calling
 * activity. setupView loads the contacts once into phoneContacts and keeps an unfiltered copy in
 * allPhoneContacts, then asks PhoneContactsPresenter to look them up. The adapter is attached only
 * in the no-argument success callback. Search refills phoneContacts from allPhoneContacts, and
 * reset copies the full list back; both work on phoneContacts, the list handed to the adapter.
 */
package com.cytenor.anterroom.contacts.fragment;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseFragment;
import com.cytenor.anterroom.common.util.HanZiToPinYin;
import com.cytenor.anterroom.contacts.Listener.PhoneContactsSearchListener;
import com.cytenor.anterroom.contacts.View.PhoneContactsView;
import com.cytenor.anterroom.contacts.adapter.PhoneContactsAdapter;
import com.cytenor.anterroom.contacts.data.PhoneContact;
import com.cytenor.anterroom.contacts.presenter.PhoneContactsPresenter;
import com.cytenor.anterroom.contacts.widget.IndexableListView;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneContactsFragment extends MyBaseFragment implements PhoneContactsView, PhoneContactsSearchListener, PhoneContactsAdapter.onSelectPhoneListener {

    private IndexableListView lv_phone_contacts;
    public PhoneContactsAdapter phoneContactsAdapter;

    private PhoneContactsPresenter phoneContactsPresenter;

    private ArrayList<PhoneContact> phoneContacts;
    /**
     * Unfiltered copy filled once by getPhoneContacts; search and reset read from it but never
     * change it.
     */
    private ArrayList<PhoneContact> allPhoneContacts;
    /**
     * Passed to the adapter only when non-empty, at the moment the adapter is attached.
     */
    public String adapterFunction="";

    private static final String[] PHONES_PROJECTION = new String[] {
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.PHOTO_ID, ContactsContract.CommonDataKinds.Phone.CONTACT_ID};

    /**
     * Column positions within PHONES_PROJECTION; they must follow the order of that array.
     */
    private static final int PHONES_DISPLAY_NAME_INDEX = 0;
    private static final int PHONES_NUMBER_INDEX = 1;
    private static final int PHONES_PHOTO_ID_INDEX = 2;
    private static final int PHONES_CONTACT_ID_INDEX = 3;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_phone_contacts, container, false);
    }

    @Override
    protected void setupPresenter() {
        phoneContactsPresenter = new PhoneContactsPresenter(this);
    }

    @Override
    protected void setupView() {
        lv_phone_contacts = (IndexableListView)getView().findViewById(R.id.listView);

        phoneContactsAdapter = new PhoneContactsAdapter(getActivity());
        phoneContactsAdapter.setPhoneContactsSearchListener(this);
        phoneContactsAdapter.setOnSelectPhoneListener(this);

        phoneContacts = new ArrayList<PhoneContact>();
        allPhoneContacts = new ArrayList<PhoneContact>();
        getPhoneContacts();
        // The batch lookup runs only when at least one mobile number was found; with none, it is
        // not started from here and the list gets no adapter.
        if(phoneContacts.size() != 0){
            phoneContactsPresenter.getPhoneContactsByPhones(phoneContacts);
        }

        lv_phone_contacts.setFastScrollEnabled(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Tests whether the event's coordinates lie inside the view's bounds, edges included. getLeft
     * and getTop are relative to the parent, so the event must use the same coordinates, e.g. left
     * 10 and width 100 accept x from 10 to 110.
     */
    public boolean inRangeOfView(View view, MotionEvent ev){
        int x = view.getLeft();
        int y = view.getTop();
        int width2 = view.getWidth();
        int height2 = view.getHeight();
        double x1 = ev.getX();
        double y1 = ev.getY();
        if(ev.getX() < x || ev.getX() > x+view.getWidth() || ev.getY() < y || ev.getY() > y+view.getHeight()){
            return false;
        }
        return true;
    }

    @Override
    public void setupClick() {

    }

    public void getAllBlackContactInfos(){
        phoneContacts.clear();
        phoneContacts.addAll(allPhoneContacts);
    }

    public void searchBlackContacts(String sTag){
        setSearchBlackContacts(sTag);
        phoneContactsAdapter.notifyDataSetChanged();
    }

    /**
     * Matches the tag as a substring of the phone number, the local name or the linked user's
     * nickname; an empty tag leaves the list empty instead of showing everyone.
     */
    public void setSearchBlackContacts(String sTag){
        if(phoneContacts == null)
            phoneContacts = new ArrayList<PhoneContact>();
        phoneContacts.clear();
        if(!RUtils.isEmpty(sTag)){
            for(PhoneContact phoneContact: allPhoneContacts){
                if(phoneContact.getPhoneNumber().contains(sTag) || (phoneContact.getLocalName() != null && phoneContact.getLocalName().contains(sTag))
                        || (phoneContact.getUserInfo() != null && phoneContact.getUserInfo().getNickName().contains(sTag))
                        ){
                    phoneContacts.add(phoneContact);
                }
            }
        }
    }

    /**
     * Undoes any search by copying the full list back, then redraws.
     */
    public void resetBlackContacts(){
        getAllBlackContactInfos();
        phoneContactsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFile() {

    }

    private void getPhoneContacts(){
        Cursor phoneCursor = null;
        try {
            // Any failure, such as a denied contacts permission, lands in the catch and shows a
            // toast; contacts read before the failure stay in phoneContacts but are neither sorted
            // nor copied into allPhoneContacts.
            ContentResolver resolver = getActivity().getContentResolver();
            // 获取手机联系人
            phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,PHONES_PROJECTION, null, null,null);

            if(phoneCursor != null){
                // Each row is one phone number, so a contact with several numbers yields several
                // entries.
                while(phoneCursor.moveToNext()){

                    //得到手机号码
                    String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
                    //当手机号码为空的或者为空字段 跳过当前循环
                    if(TextUtils.isEmpty(phoneNumber))
                        continue;

                    //得到联系人名称
                    String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);

                    //得到联系人ID
                    Long contactid = phoneCursor.getLong(PHONES_CONTACT_ID_INDEX);

                    //得到联系人头像ID
                    Long photoid = phoneCursor.getLong(PHONES_PHOTO_ID_INDEX);

                    android.net.Uri uri = null;

                    //photoid 大于0 表示联系人有头像
                    if(photoid > 0) {
                        // The URI is built from the contact id rather than the photo id, and only
                        // its path, e.g. /contacts/42, is stored.
                        uri =ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI,contactid);
                    }
                    String regEx="[^0-9]";
                    Pattern p = Pattern.compile(regEx);
                    // Removes the +86 prefix and then every non-digit, e.g. "+86 138-0000-0000"
                    // becomes "13800000000".
                    String phone = phoneNumber.replace("+86","");
                    Matcher m = p.matcher(phone);
                    PhoneContact phoneContact = new PhoneContact();
                    phoneContact.setLocalName(contactName);
                    phoneContact.setPhoneNumber(m.replaceAll("").trim());
                    if(uri != null)
                        phoneContact.setLocalImagePath(uri.getPath());

                    // Only the first character's pinyin is used, and an empty name gives "#". Its
                    // upper-cased first letter becomes the index key when it is A to Z, otherwise
                    // "#".
                    String pinyin = TextUtils.isEmpty(contactName) ? "#" : HanZiToPinYin.toPinYin(contactName.charAt(0));
                    String sortString = pinyin.substring(0, 1).toUpperCase();
                    //正则表达式，判断首字母是否是英文字母
                    if(sortString.matches("[A-Z]")){
                        phoneContact.setFirstLetter(sortString.toUpperCase());
                    }else {
                        phoneContact.setFirstLetter("#");
                    }
                    // Only numbers that RUtils.isMobileNO accepts after cleaning are kept; all
                    // others are dropped.
                    if(RUtils.isMobileNO(phoneContact.getPhoneNumber())){
                        phoneContacts.add(phoneContact);
                    }
                }
                // Sorted by PhoneContact's own ordering before the full copy is taken, so search
                // results keep that order.
                Collections.sort(phoneContacts);
                allPhoneContacts.addAll(phoneContacts);
                phoneCursor.close();
            }
        }catch (Exception e){
            showToast(getString(R.string.no_contacts_permission_tips));
        }finally {
            if(phoneCursor != null){
                phoneCursor.close();
            }
        }
    }

    @Override
    public void onGetPhoneContactsSuccess(PhoneContact phoneContact) {
        // Only redraws the existing rows; the list itself is not changed here.
        phoneContactsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGetPhoneContactsSuccess() {
        // Attaching the adapter here rather than in setupView means the list appears only once the
        // presenter reports the batch lookup done.
        phoneContactsAdapter.setPhoneContacts(phoneContacts);
        if(!RUtils.isEmpty(adapterFunction)){
            phoneContactsAdapter.adapterFunction = adapterFunction;
        }
        lv_phone_contacts.setAdapter(phoneContactsAdapter);
    }

    @Override
    public void onPhoneContactsSearchListener(PhoneContact phoneContact) {
        // Passes a single contact from the adapter on to the presenter for lookup.
        phoneContactsPresenter.getPhoneContactsByPhone(phoneContact);
    }

    @Override
    public void onSelectPhone(int position) {
        // Returns the chosen row's cleaned number under the phoneNumber extra with RESULT_OK and
        // closes the host activity.
        PhoneContact phoneContact = phoneContactsAdapter.getItem(position);
        Intent intent = new Intent();
        intent.putExtra("phoneNumber", phoneContact.getPhoneNumber());
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }
}
