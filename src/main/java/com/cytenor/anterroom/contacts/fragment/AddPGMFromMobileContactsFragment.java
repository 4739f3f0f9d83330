/*
 * Loads the device's phone contacts into a sorted list of PhoneContact entries, lets the user
 * filter them by text, and lets the user toggle contacts into a selection list. setupView reads
 * the contacts provider synchronously, keeps a full copy in allPhoneContacts and a filtered view
 * in phoneContacts, then hands the filtered list to PhoneContactsPresenter. The adapter is
 * attached to the list view only when the presenter calls back onGetPhoneContactsSuccess(). Search
 * methods rebuild phoneContacts in place from allPhoneContacts and refresh the adapter.
 * subProjectInfo must be assigned before setupView runs, because it is passed to the adapter
 * there.
 */
package com.cytenor.anterroom.contacts.fragment;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseFragment;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.common.util.HanZiToPinYin;
import com.cytenor.anterroom.contacts.Listener.PhoneContactsSearchListener;
import com.cytenor.anterroom.contacts.Listener.SelectAddMemberListener;
import com.cytenor.anterroom.contacts.View.PhoneContactsView;
import com.cytenor.anterroom.contacts.adapter.AddPGMFromMobileContactsAdapter;
import com.cytenor.anterroom.contacts.data.PhoneContact;
import com.cytenor.anterroom.contacts.presenter.PhoneContactsPresenter;
import com.cytenor.anterroom.contacts.widget.IndexableListView;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddPGMFromMobileContactsFragment extends MyBaseFragment implements PhoneContactsView, PhoneContactsSearchListener, SelectAddMemberListener {

	/**
	 * The column order here fixes the cursor indices below, so reordering this array means
	 * changing the four index constants to match.
	 */
	private static final String[] PHONES_PROJECTION = new String[] { Phone.DISPLAY_NAME, Phone.NUMBER, Photo.PHOTO_ID, Phone.CONTACT_ID };
	private static final int PHONES_DISPLAY_NAME_INDEX = 0;
	private static final int PHONES_NUMBER_INDEX = 1;
	private static final int PHONES_PHOTO_ID_INDEX = 2;
	private static final int PHONES_CONTACT_ID_INDEX = 3;

	private AddPGMFromMobileContactsAdapter phoneContactsAdapter;
	private IndexableListView lv_phone_contacts;
	private ArrayList<PhoneContact> phoneContacts;
	/**
	 * Full, unfiltered result of the contacts query; phoneContacts is rebuilt from it on every
	 * search or reset, so filtering must never modify it.
	 */
	private ArrayList<PhoneContact> allPhoneContacts;
	private PhoneContactsPresenter phoneContactsPresenter;
	/**
	 * Contacts the user has ticked; given to the adapter in setupView and toggled in
	 * SelectAddMemberListener.
	 */
	public List<PhoneContact> selectFriendList;
	public SubProjectInfo subProjectInfo;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_phone_contacts, container,false);
	}

	@Override
	protected void setupPresenter() {
		phoneContactsPresenter = new PhoneContactsPresenter(this);
	}

	@Override
	protected void setupView() {
		phoneContacts = new ArrayList<PhoneContact>();
		allPhoneContacts = new ArrayList<PhoneContact>();
		selectFriendList = new ArrayList<>();
		lv_phone_contacts =  (IndexableListView)getView().findViewById(R.id.listView);
		phoneContactsAdapter = new AddPGMFromMobileContactsAdapter(getActivity());
		phoneContactsAdapter.setSelectAddMemberListener(this);
		phoneContactsAdapter.setSubProjectInfo(subProjectInfo);
		phoneContactsAdapter.setSelectFriendList(selectFriendList);
		getPhoneContacts();
		// The presenter is asked to look up contacts only when at least one mobile number was
		// found, so with no contacts the adapter is never attached to the list.
		if(phoneContacts.size() != 0)
			phoneContactsPresenter.getPhoneContactsByPhones(phoneContacts);
		lv_phone_contacts.setFastScrollEnabled(true);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void setupClick() {

	}

	/**
	 * Restores the filtered list to the full list without notifying the adapter;
	 * resetBlackContacts adds the refresh.
	 */
	public void getAllBlackContactInfos() {
		phoneContacts.clear();
		phoneContacts.addAll(allPhoneContacts);
	}

	public void searchBlackContacts(String condition) {
		setSearchBlackContacts(condition);
		phoneContactsAdapter.notifyDataSetChanged();
	}

	/**
	 * Filtering is a case-sensitive substring match on the number, the local name or the linked
	 * user's nickname. A condition that RUtils.isEmpty accepts leaves the list empty instead of
	 * showing all contacts; a condition such as "138" keeps every contact whose digits contain
	 * 138.
	 */
	public void setSearchBlackContacts(String condition) {
		if(phoneContacts == null)
			phoneContacts = new ArrayList<PhoneContact>();
		phoneContacts.clear();
		if(!RUtils.isEmpty(condition)) {
			for(PhoneContact phoneContact : allPhoneContacts) {
				if(phoneContact.getPhoneNumber().contains(condition) ||
						(phoneContact.getLocalName() != null && phoneContact.getLocalName().contains(condition)) ||
						(phoneContact.getUserInfo() != null && phoneContact.getUserInfo().getNickName().contains(condition)))
					phoneContacts.add(phoneContact);
			}
		}
	}

	public void resetBlackContacts() {
		getAllBlackContactInfos();
		phoneContactsAdapter.notifyDataSetChanged();
	}

	@Override
	public void onFile() {

	}

	/**
	 * 得到手机通讯录联系人信息
	 **/
	private void getPhoneContacts() {
		Cursor phoneCursor = null;
		try {
			ContentResolver resolver = getActivity().getContentResolver();
			// 获取手机联系人
			phoneCursor = resolver.query(Phone.CONTENT_URI,PHONES_PROJECTION, null, null,null);
			if (phoneCursor != null) {
				while (phoneCursor.moveToNext()) {
					//得到手机号码
					String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
					//当手机号码为空的或者为空字段 跳过当前循环
					if (TextUtils.isEmpty(phoneNumber))
						continue;
					//得到联系人名称
					String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);
					//得到联系人ID
					Long contactid = phoneCursor.getLong(PHONES_CONTACT_ID_INDEX);
					//得到联系人头像ID
					Long photoid = phoneCursor.getLong(PHONES_PHOTO_ID_INDEX);
					Uri icon = null;
					//photoid 大于0 表示联系人有头像
					if(photoid > 0 ) {
						Uri uri =ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI,contactid);
						icon = uri;
					}
					// Normalises the number: the literal "+86" prefix is removed, then every
					// non-digit character, so "+86 (12) 345-678" becomes "12345678".
					String regEx="[^0-9]";
					Pattern p = Pattern.compile(regEx);
					Matcher m = p.matcher(phoneNumber.replace("+86", ""));

					PhoneContact phoneContact = new PhoneContact();
					phoneContact.setLocalName(contactName);
					phoneContact.setPhoneNumber(m.replaceAll("").trim());
					if(icon != null)
						phoneContact.setLocalImagePath(icon.getPath());

					// Section letter for the fast-scroll index. A contact with no name gets "#";
					// otherwise the first character goes through HanZiToPinYin.toPinYin and the
					// first letter of the result is uppercased, so a result starting with "z"
					// gives "Z", while a digit or symbol falls back to "#".
					String pinyin = TextUtils.isEmpty(contactName) ? "#" : HanZiToPinYin.toPinYin(contactName.charAt(0));
					String sortString = pinyin.substring(0, 1).toUpperCase();
					if (sortString.matches("[A-Z]")) {
						phoneContact.setFirstLetter(sortString.toUpperCase());
					} else {
						phoneContact.setFirstLetter("#");
					}
					// Only numbers that RUtils.isMobileNO accepts are kept; any other number is
					// dropped after all the work above.
					if(RUtils.isMobileNO(phoneContact.getPhoneNumber())) {
						phoneContacts.add(phoneContact);
					}
				}
				// Sorted by PhoneContact's own natural ordering before the full copy is taken, so
				// both lists start in the same order.
				Collections.sort(phoneContacts);
				allPhoneContacts.addAll(phoneContacts);
				phoneCursor.close();
			}
		} catch (Exception e) {
			// An exception such as a refused contacts permission shows this toast; if it happens
			// mid-loop, phoneContacts keeps the partial entries while allPhoneContacts stays
			// empty.
			showToast(getString(R.string.no_contacts_permission_tips));
		}finally {
			if(phoneCursor != null)
				phoneCursor.close();
		}
	}

	/**
	 * Refreshes the rows without replacing the list the adapter holds.
	 */
	@Override
	public void onGetPhoneContactsSuccess(PhoneContact phoneContact) {
		phoneContactsAdapter.notifyDataSetChanged();
	}

	/**
	 * Attaches the adapter with the filtered list; until this runs the list view has no adapter.
	 */
	@Override
	public void onGetPhoneContactsSuccess() {
		phoneContactsAdapter.setPhoneContacts(phoneContacts);
		lv_phone_contacts.setAdapter(phoneContactsAdapter);
	}

	/**
	 * Forwards a single contact to the presenter for lookup.
	 */
	@Override
	public void onPhoneContactsSearchListener(PhoneContact phoneConract) {
		phoneContactsPresenter.getPhoneContactsByPhone(phoneConract);
	}

	/**
	 * Toggles the contact at the given adapter position in selectFriendList; membership depends on
	 * PhoneContact equality, so tapping the same contact twice removes it again.
	 */
	@Override
	public void SelectAddMemberListener(int position) {
		PhoneContact phoneContact = phoneContactsAdapter.getItem(position);
		if(selectFriendList.contains(phoneContact)){
			selectFriendList.remove(phoneContact);
		}else{
			selectFriendList.add(phoneContact);
		}
	}
}
