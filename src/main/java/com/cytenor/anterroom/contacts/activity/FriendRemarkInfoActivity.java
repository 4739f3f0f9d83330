/*
 * Edits a friend's remark name, phone, email and free-text remark, and saves them through
 * ModifyContactPresenter. onCreate first reads the friend from the intent and binds the views. It
 * then scans the device's phone contacts for numbers equal to the friend's registered mobile
 * number. If one matches and the friend has no mobile phone set, a banner offers to copy that
 * contact's name and number. On success the friend in GlobalData is updated, change listeners
 * fire, and the edited FriendInfo goes back as the activity result.
 */
package com.cytenor.anterroom.contacts.activity;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.FriendInfo;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.global.GlobalHelper;
import com.cytenor.anterroom.common.util.HanZiToPinYin;
import com.cytenor.anterroom.contacts.View.ModifyContactView;
import com.cytenor.anterroom.contacts.data.PhoneContact;
import com.cytenor.anterroom.contacts.presenter.ModifyContactPresenter;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/*修改好友备注和信息*/
public class FriendRemarkInfoActivity extends MyBaseActivity implements View.OnClickListener, ModifyContactView{
    /**
     * Friend being edited, resolved in setupData. Every later step uses it, including the number
     * match in getPhoneContacts.
     */
    private FriendInfo friendInfo;
    /**
     * Set only when the intent carried a MemberInfo. Its project, group and project group ids
     * decide which group listeners fire after a successful save.
     */
    private MemberInfo memberInfo;

    private EditText friendRemark,friendPhone,friendMail,friendRemarkInfo;
    private TextView btn_finish;
    private RelativeLayout rlt_remarkname_message;
    private TextView tv_remarkname_message;
    private Button btn_setting;
    private ModifyContactPresenter modifyContactPresenter;

    /**
     * Concatenation of the four field texts taken right after loading. On finish it is compared
     * with the same concatenation, so an untouched form closes without sending a request.
     */
    private String remarks;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_remark_info);

        setupData();
        setupView();
        setupOnClick();

        setupViewContent();
    }

    /**
     * Columns read from the phone data table. The *_INDEX constants below are positions in this
     * array, so reordering it means changing them too.
     */
    private final static String[] PHONES_PROJECTION = new String[] {
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.PHOTO_ID,ContactsContract.CommonDataKinds.Phone.CONTACT_ID};

    private final static int PHONES_DISPLAY_NAME_INDEX = 0;
    private final static int PHONES_NUMBER_INDEX = 1;
    private final static int PHONES_PHOTO_ID_INDEX = 2;
    private final static int PHONES_CONTACT_ID_INDEX = 3;

    private ArrayList<PhoneContact> phoneContacts;

    /**
     * Fills the form and decides on the banner. The banner shows only when at least one device
     * contact matched the registered number and the friend's mobile phone is empty; it names the
     * first contact after sorting.
     */
    private void setupViewContent() {
        phoneContacts = new ArrayList<>();
        getPhoneContacts();
        if (phoneContacts.size() != 0 && RUtils.isEmpty(friendInfo.getMobilePhone()) ){
            rlt_remarkname_message.setVisibility(View.VISIBLE);
            // Replaces the "@@" placeholder in the string resource with the matched contact's
            // local name.
            tv_remarkname_message.setText(getString(R.string.phone_remarkname_message).replace("@@",phoneContacts.get(0).getLocalName()));
        }else {
            rlt_remarkname_message.setVisibility(View.GONE);
        }
        if (friendInfo.RemarkName != null){
            friendRemark.setText(friendInfo.RemarkName);
        }
        if (friendInfo.getMobilePhone() != null){
            friendPhone.setText(friendInfo.getMobilePhone());
        }

        friendRemark.requestFocus();

        // Remark info is saved as "@@" followed by JSON, as built in the finish branch, so every
        // "@@" is stripped before parsing. If parsing fails, the email and remark fields keep
        // their layout text and the error is only logged.
        if (friendInfo.getRemarkInfo() != null){
            String info = friendInfo.getRemarkInfo().replace("@@", "");
            try {
                JSONObject jsonInfo = new JSONObject(info);
                if (jsonInfo.has("Email")) {
                    friendMail.setText(jsonInfo.get("Email").toString());
                }else {
                    friendMail.setText("");
                }
                if (jsonInfo.has("Remark")) {
                    friendRemarkInfo.setText(jsonInfo.get("Remark").toString());
                }else {
                    friendRemarkInfo.setText("");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Taken after every field is filled, so the snapshot holds the loaded values.
        remarks = friendRemark.getText().toString() + friendPhone.getText().toString() + friendMail.getText().toString() + friendRemarkInfo.getText().toString();
    }

    private void setupView() {
        friendRemark = (EditText) findViewById(R.id.friend_remark_name);
        friendPhone = (EditText) findViewById(R.id.friend_phone);
        friendMail = (EditText) findViewById(R.id.friend_email);
        friendRemarkInfo = (EditText) findViewById(R.id.friend_remark_info);
        modifyContactPresenter = new ModifyContactPresenter(this);
        btn_finish = (TextView) findViewById(R.id.remark_finish_btn);
        rlt_remarkname_message = (RelativeLayout) findViewById(R.id.rlt_remarkname_message);
        btn_setting = (Button) findViewById(R.id.btn_setting);
        tv_remarkname_message = (TextView) findViewById(R.id.tv_remarkname_message);
    }

    private void setupOnClick() {
        btn_finish.setOnClickListener(this);
        btn_setting.setOnClickListener(this);
    }

    /**
     * Resolves friendInfo from the "friendInfo" extra. A MemberInfo is looked up in GlobalData by
     * its user id, a FriendInfo is used as passed, and any other UserInfo is looked up by its id.
     * A missing extra matches no branch and leaves friendInfo unset.
     */
    private void setupData() {
        UserInfo userInfo = (UserInfo) getIntent().getSerializableExtra("friendInfo");
        if (userInfo instanceof MemberInfo){
            memberInfo = (MemberInfo)userInfo;
            friendInfo = GlobalData.getInstace().getFriend(((MemberInfo) userInfo).getUserId());
        }else if (userInfo instanceof FriendInfo){
            friendInfo = (FriendInfo) userInfo;
        }else if (userInfo instanceof UserInfo){
            friendInfo = GlobalData.getInstace().getFriend(userInfo.getId());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;

            // Copies the first matched contact, the same one the banner names, into the name and
            // phone fields, then hides the banner.
            case R.id.btn_setting:
                friendRemark.setText(phoneContacts.get(0).getLocalName());
                friendPhone.setText(phoneContacts.get(0).getPhoneNumber());
                friendRemark.requestFocus();
                // Moves the cursor to the end of the copied name.
                friendRemark.setSelection(friendRemark.getText().length());
                rlt_remarkname_message.setVisibility(View.GONE);
                break;

            case R.id.remark_finish_btn:
                // Empty phone and email are allowed. A non-empty value must pass the RUtils check,
                // or the save stops with a toast.
                if (!(friendPhone.getText().toString().trim().length() <= 0) && !RUtils.isMobileNO(friendPhone.getText().toString().trim()) ){
                    showToast(getString(R.string.phone_number_not_correct));
                    return;
                }
                if (!(friendMail.getText().toString().trim().length() <= 0) && !RUtils.isEmail(friendMail.getText().toString().trim())){
                    showToast(getString(R.string.email_not_correct));
                    return;
                }

                // Same concatenation as remarks. If the two are equal, nothing was edited and the
                // screen just closes.
                String editRemarks = friendRemark.getText().toString() + friendPhone.getText().toString() + friendMail.getText().toString() + friendRemarkInfo.getText().toString();
                if (editRemarks.equals(remarks)){
                    finish();
                    return;
                }
                // The edited values go into friendInfo before the request, and
                // onModifyContactSuccess copies these values to the friend held in GlobalData.
                friendInfo.setRemarkName(friendRemark.getText().toString());
                friendInfo.setMobilePhone(friendPhone.getText().toString());
                String userId = friendInfo.getContactId();
                String remarkName = friendInfo.RemarkName;
                String phone = friendInfo.getMobilePhone();
                String strInfo;
                // Builds JSON with "Email" and "Remark" keys and prefixes it with "@@", the format
                // setupViewContent strips and parses. For example, email x and remark hi are
                // stored as "@@" followed by JSON holding Email x and Remark hi.
                JSONObject jsonInfo = new JSONObject();
                String email = friendMail.getText().toString();
                String remarkInfo = friendRemarkInfo.getText().toString();
                try {
                    jsonInfo.put("Email", email);
                    jsonInfo.put("Remark", remarkInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                strInfo = jsonInfo.toString();
                strInfo.replace("\n", "");
                strInfo.replace(" ", "");
                strInfo = "@@" + strInfo;
                friendInfo.setRemarkInfo(strInfo);
                modifyContactPresenter.modifyContact(userId,remarkName,phone,strInfo);
                break;

                default:
                    break;
        }
    }

    @Override
    public void onModifyContactSuccess() {
        FriendInfo friend = GlobalData.getInstace().getFriend(friendInfo.getContactId());
        friend.setRemarkName(friendInfo.RemarkName);
        friend.setMobilePhone(friendInfo.getMobilePhone());
        friend.setRemarkInfo(friendInfo.getRemarkInfo());
        GlobalHelper.getInstance().executeFriendChangeListener();
        GlobalHelper.getInstance().executeProjectChangeListener();
        if (memberInfo != null){
            if (!RUtils.isEmpty(memberInfo.getProjectId())){
                GlobalHelper.getInstance().executeGroupInfoChangeListener(memberInfo.getProjectId());
                GlobalHelper.getInstance().executeProjectChangeListener();
            }

            if (!RUtils.isEmpty(memberInfo.getGroupId())){
                GlobalHelper.getInstance().executeGroupInfoChangeListener(memberInfo.getGroupId());
            }

            if (!RUtils.isEmpty(memberInfo.getProjectGroupId())){
                GlobalHelper.getInstance().executeGroupInfoChangeListener(memberInfo.getProjectGroupId());
            }
        }
        setResult(RESULT_OK,new Intent().putExtra("friendInfo",friendInfo));
        finish();
    }

    /**
     * Queries every phone row, cleans each number and keeps only rows equal to the friend's
     * registered mobile phone, then sorts them by PhoneContact's own ordering. Any exception, such
     * as missing contacts permission, shows a toast and keeps whatever was added before it.
     */
    private void getPhoneContacts() {
        Cursor phoneCursor = null;
        try {
            ContentResolver resolver = getContentResolver();
            // 获取手机联系人
            phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,PHONES_PROJECTION, null, null, null);

            if (phoneCursor != null) {
                while (phoneCursor.moveToNext()) {
                    //得到手机号码
                    String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
                    //当手机号码为空或者为空字段 跳过当前循环
                    if (TextUtils.isEmpty(phoneNumber))
                        continue;

                    //得到联系人名称
                    String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);

                    //得到联系人ID
                    Long contactid = phoneCursor.getLong(PHONES_CONTACT_ID_INDEX);
                    //得到联系人头像ID
                    Long photoid = phoneCursor.getLong(PHONES_PHOTO_ID_INDEX);

                    Uri uri = null;
                    //photoid 大于0 表示联系人有头像
                    if (photoid > 0) {
                        uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI,contactid);
                    }
                    // Number cleaning removes "+86" first, then every non-digit. For example, "+86
                    // 12-34" becomes "1234".
                    String regEx="[^0-9]";
                    Pattern p = Pattern.compile(regEx);
                    phoneNumber = phoneNumber.replace("+86","");
                    Matcher m = p.matcher(phoneNumber);

                    PhoneContact phoneContact = new PhoneContact();
                    phoneContact.setLocalName(contactName == null ? "" : contactName);
                    phoneContact.setPhoneNumber(m.replaceAll("").trim());
                    if (uri != null){
                        phoneContact.setLocalImagePath(uri.getPath());
                    }
                    // The sort letter is the pinyin of the name's first character, upper-cased. An
                    // empty name, or any result outside A-Z, gives "#".
                    String pinyin = TextUtils.isEmpty(contactName) ? "#" : HanZiToPinYin.toPinYin(contactName.charAt(0));

                    String sortString = pinyin.substring(0, 1).toUpperCase();

                    //正则表达式，判断首字母是否是英文字母
                    if (sortString.matches("[A-Z]")) {
                        phoneContact.setFirstLetter(sortString.toUpperCase());
                    } else {
                        phoneContact.setFirstLetter("#");
                    }
                    // Keeps only contacts whose cleaned number equals the registered one, so every
                    // kept entry carries that same number.
                    if (phoneContact.getPhoneNumber().equals(friendInfo.getRegisterMobilePhone())){
                        phoneContacts.add(phoneContact);
                    }

                }
                Collections.sort(phoneContacts);
                phoneCursor.close();
            }
        } catch (Exception e) {
            showToast(getString(R.string.no_contacts_permission_tips));
        }finally {
            if (phoneCursor != null){
                phoneCursor.close();
            }
        }
    }
}
