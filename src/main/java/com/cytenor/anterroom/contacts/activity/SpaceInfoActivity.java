/*
 * Shows a space's profile and lets the user follow, enter, share or unfollow it. setupData looks
 * the id up first among the followed spaces and then among the user's own spaces. If neither holds
 * it, the follow button is shown and the presenter fetches the details, which come back through
 * getSpacesInfoSuccess. If the space is known and the screen was not opened from WebActivity, the
 * user is sent straight into the space's web page and this screen closes. The sharing entries
 * build a JSON description in GetDesc from the loaded spaceInfo, so the details must have arrived
 * first.
 */
package com.cytenor.anterroom.contacts.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.image.AbImageLoader;
import com.google.gson.Gson;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.SpaceInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.global.GlobalHelper;
import com.cytenor.anterroom.common.util.CommonHelper;
import com.cytenor.anterroom.contacts.View.SpaceInfoView;
import com.cytenor.anterroom.contacts.adapter.GroupInfoAdapter;
import com.cytenor.anterroom.contacts.adapter.GroupMemberGridAdapter;
import com.cytenor.anterroom.contacts.presenter.SpaceInfoPresenter;
import com.cytenor.anterroom.contacts.widget.XCRoundImageView;
import com.cytenor.anterroom.find.activity.NewShareWhereActivity;
import com.cytenor.anterroom.find.activity.WebActivity;
import com.cytenor.anterroom.main.widget.ActionSheetDialog;
import com.cytenor.anterroom.mine.activity.QrcodeActivity;
import com.cytenor.anterroom.rcommon.RUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 空间详情界面
 */

public class SpaceInfoActivity extends MyBaseActivity implements View.OnClickListener,SpaceInfoView {

    private XCRoundImageView img_space_head;
    private TextView tv_space_name;
    private TextView tv_space_sign;
    private Button btn_more;
    private TextView btn_into_space;
    public ListView groupInfo_list;

    public GridView member_gridView;

    /**
     * This stays empty until setupData reads the "spaceId" extra, and every URL and presenter call
     * in this class uses it.
     */
    private String spaceId = "";
    /**
     * This field is set only in getSpacesInfoSuccess. GetDesc reads its name and face image, so
     * sharing needs that callback to have run.
     */
    private SpaceInfo spaceInfo;

    private SpaceInfoPresenter spaceInfoPresenter;

    public GroupInfoAdapter groupInfoAdapter;
    public GroupMemberGridAdapter groupMemberGridAdapter;
    /**
     * Holds the rows of the info list, one map per row, built by setGroupInfoData. A row is
     * recognised by which keys it holds.
     */
    private List<HashMap<String, String>> maps;
    /**
     * Created in initWX and passed to RUtils.shareWX for every WeChat share.
     */
    private IWXAPI wxapi;
    /**
     * Holds the JSON text last built by GetDesc, and each caller invokes GetDesc right before
     * reading it.
     */
    private String Desc;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_space_info);

        // The presenter is created before setupData, which may call getSpaceInfo on it
        // immediately.
        spaceInfoPresenter = new SpaceInfoPresenter(this);
        initWX();
        setupView();
        setupClick();
        setupData();

    }
    /*初始化微信*/
    public void initWX() {
      wxapi= RUtils.initWX(this);
    }

    private void setupView() {
        btn_more = (Button) findViewById(R.id.btn_more);
        tv_space_sign = (TextView) findViewById(R.id.space_sign);
        btn_into_space = (TextView) findViewById(R.id.btn_into_space);
        img_space_head = (XCRoundImageView) findViewById(R.id.space_head);
        tv_space_name = (TextView) findViewById(R.id.space_name);
        member_gridView = (GridView) findViewById(R.id.gv_members);
        // The member grid starts hidden, and its adapter is filled later in getSpacesInfoSuccess.
        member_gridView.setVisibility(View.GONE);
        groupMemberGridAdapter = new GroupMemberGridAdapter(member_gridView, this);

        groupInfo_list = (ListView) findViewById(R.id.lv_groupinfo);
        groupInfoAdapter = new GroupInfoAdapter(this);

    }

    private void setupClick() {
        btn_into_space.setOnClickListener(this);

        member_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object object = parent.getAdapter().getItem(position);
                // Only MemberInfo items open a profile; clicking any other item does nothing.
                if (object instanceof MemberInfo) {
                    Intent intent = new Intent(SpaceInfoActivity.this, FriendInfoActivity.class);
                    Bundle bd = new Bundle();
                    bd.putSerializable("friendInfo", (MemberInfo) object);
                    // from_space is set only when this space is among the followed spaces in
                    // GlobalData.spaceInfos; otherwise the extra is left out.
                    for (SpaceInfo spanceInfo:GlobalData.getInstace().spaceInfos){
                        if(spanceInfo.getSpaceId().equals(spaceId)){
                            bd.putBoolean("from_space", true);
                            break;
                        }
                    }
                    intent.putExtra("bd", bd);
                    startActivity(intent);
                }
            }
        });
        groupInfo_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onGroupInfoItemClick(position);
            }
        });



    }

    private void setupData() {
        Intent intent = getIntent();
        spaceId = intent.getStringExtra("spaceId");
        boolean from_webActivity=intent.getBooleanExtra("from_webActivity",false);
        // This local variable shadows the field, which is filled only when getSpacesInfoSuccess
        // receives a space.
        SpaceInfo spaceInfo = GlobalData.getInstace().getSpaceBySpaceId(spaceId);
        if (spaceInfo == null) {
            spaceInfo = GlobalData.getInstace().getMySpaceBySpaceId(spaceId);
        }
        // For an unknown space, the screen offers to follow it, hides the menu and loads its
        // details through the presenter.
        if (spaceInfo == null) {
            btn_into_space.setText(R.string.attention_into_space);
            btn_more.setVisibility(View.GONE);
            spaceInfoPresenter.getSpaceInfo(spaceId);
        } else {
            // When coming back from the web page, the cached details are shown instead of
            // redirecting into the space again.
            if(from_webActivity){
                btn_more.setVisibility(View.GONE);
                getSpacesInfoSuccess(spaceInfo);
            }else {
                // Otherwise this screen is skipped: the space page opens and this activity closes
                // right away.
                inSpace(null);
                finish();
            }
        }
    }

    @Override
    public void back(View v) {
        finish();
    }

    public void inSpace(String moduleId) {
        // For example, moduleId "2" gives DESIGNER_URL + "?spaceId=" + spaceId + "&moduleId=2". A
        // null or empty moduleId leaves out the module part.
        String url = Constant.DESIGNER_URL+"?spaceId="+spaceId;
        if(!RUtils.isEmpty(moduleId))
            url+="&moduleId="+moduleId;
        String finalUrl = url;
        if (finalUrl != null) {

            Intent intent = new Intent(this, WebActivity.class);
            // CLEAR_TOP together with SINGLE_TOP reuses a WebActivity already in the task instead
            // of stacking a new copy. The intent is delivered to that instance and the activities
            // above it are removed.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Uri content_url = Uri.parse(finalUrl);
            intent.setData(content_url);
            intent.putExtra("spaceId",spaceId);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == btn_into_space) {

              // A followed space is entered at once. An own space is entered only if myspaceInfos
              // is non-empty and holds it. Anything else asks the presenter to follow the space,
              // and addUserAttentionSpacesSuccess then enters it.
              SpaceInfo  spacesInfo = GlobalData.getInstace().getSpaceBySpaceId(spaceId);
                if (spacesInfo == null) {
                    spacesInfo = GlobalData.getInstace().getMySpaceBySpaceId(spaceId);
                    if (GlobalData.getInstace().myspaceInfos.size() > 0 && spacesInfo != null) {
                        inSpace(null);
                    } else {
                        spaceInfoPresenter.addSpaceAttention(spaceId);
                    }
                } else {
                    inSpace(null);
            }
        }
    }

    private void onGroupInfoItemClick(int position) {
        // maps is assigned in getSpacesInfoSuccess before the list gets its adapter, so it exists
        // by the time a row can be clicked. The row is matched by its key, which must be the same
        // string setGroupInfoData put in.
        if (maps.get(position).keySet().contains(getString(R.string.space_business_card))) {
            // The QR code encodes the same space URL that inSpace opens when no module id is
            // given.
            String url = Constant.DESIGNER_URL+"?spaceId="+spaceId;
            Intent intent = new Intent(SpaceInfoActivity.this, QrcodeActivity.class);
            intent.putExtra("qrcode", url);
            intent.putExtra("title", getString(R.string.space_card));
            startActivity(intent);
        }
    }


    @Override
    public void getSpacesInfoSuccess(SpaceInfo spaceInfo) {
        if (spaceInfo != null) {
            this.spaceInfo = spaceInfo;
            String faceImage = spaceInfo.getSpaceFaceImage();
            // Relative image paths get the cloud prefix, so "a/b.png" becomes SPACE_CLOUD_URL +
            // "a/b.png". Values starting with "http" are used as they are, and faceImage must not
            // be null for startsWith to work.
            if (!faceImage.startsWith("http"))
                faceImage = Constant.SPACE_CLOUD_URL + faceImage;
            RUtils.setSmallHead(img_space_head,faceImage);

            tv_space_name.setText(spaceInfo.getName());
            tv_space_sign.setText(spaceInfo.getSignText());

            groupMemberGridAdapter.setUserInfos(spaceInfo.members);
            groupMemberGridAdapter.setGroupInfo(spaceInfo);
            // Disables adding members in the grid adapter for this screen.
            groupMemberGridAdapter.setCanaAddMember(false);
            member_gridView.setAdapter(groupMemberGridAdapter);

            // setGroupInfoData must run before setMaps, because it is the method that fills maps.
            setGroupInfoData(spaceInfo);
            groupInfoAdapter.setMaps(maps);
            groupInfo_list.setAdapter(groupInfoAdapter);
        }
    }

    @Override
    public void getSpacesInfoByConditionsSuccess(ArrayList<SpaceInfo> spaceInfo) {

    }

    protected void setGroupInfoData(SpaceInfo spaceInfo) {
        List<HashMap<String, String>> maps = new ArrayList<>();
        HashMap<String, String> hashMap = new HashMap<>();
        //空间二维码

        hashMap = new HashMap<>();
        // This is a single row, and its key is what onGroupInfoItemClick checks for.
        hashMap.put(getString(R.string.space_business_card), "show");
        maps.add(hashMap);

        this.maps = maps;
    }



    @Override
    public void addUserAttentionSpacesSuccess(SpaceInfo spaceInfo) {
        btn_more.setVisibility(View.GONE);
        btn_into_space.setText(R.string.into_space);
        // Runs the registered group-change listeners, then enters the newly followed space.
        GlobalHelper.getInstance().executeGroupChangeListener();
        inSpace(null);
    }

    @Override
    public void removeSpaceAttentionSuccess(SpaceInfo spaceInfo) {
        // Runs the group-change listeners and then closes, since the space is no longer followed.
        GlobalHelper.getInstance().executeGroupChangeListener();
        finish();
    }

    /**
     * These methods take a View, the signature Android requires for a layout onClick handler. They
     * open the space at module 4, 2 or 1.
     */
    public void inSpace4(View v){
        String moduleId="4";
        inSpace(moduleId);
    }

    public void inSpace2(View v){
        String moduleId="2";
        inSpace(moduleId);
    }

    public void inSpace1(View v){
        String moduleId="1";
        inSpace(moduleId);
    }

    public void more(View v) {
        // Each share entry checks the network first and only then builds the description. GetDesc
        // relies on spaceInfo, so these entries work only after getSpacesInfoSuccess has stored
        // it.
        ActionSheetDialog sheetDialog = new ActionSheetDialog(this)
                .builder()
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .addSheetItem(getString(R.string.recommend_to_friend), ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                if(!CommonHelper.GetNetWorkStatus(getBaseContext()))
                                {
                                    Toast.makeText(getBaseContext(), R.string.notify_no_network, Toast.LENGTH_LONG).show();
                                }else{
                                    Recommend_Friend();
                                }
                            }
                        })
                .addSheetItem(getString(R.string.recommend_to_wx_friend), ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                if(!CommonHelper.GetNetWorkStatus(getBaseContext()))
                                {
                                    Toast.makeText(getBaseContext(), R.string.notify_no_network, Toast.LENGTH_LONG).show();
                                }else{
                                    GetDesc();
                                    // 0 is passed for the WeChat-friend entry and 1 for the
                                    // friend-circle entry, and shareWX passes the value through to
                                    // RUtils.shareWX.
                                    shareWX(0,Desc);
                                }
                            }
                        })
                .addSheetItem(getString(R.string.share_to_friend_circle), ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                if(!CommonHelper.GetNetWorkStatus(getBaseContext()))
                                {
                                    Toast.makeText(getBaseContext(), R.string.notify_no_network, Toast.LENGTH_LONG).show();
                                }else{
                                    GetDesc();
                                    shareWX(1,Desc);
                                }
                            }
                        });
        // The unfollow entry appears only when the space is not one of the user's own spaces.
        if((GlobalData.getInstace().getMySpaceBySpaceId(spaceId))==null)
            sheetDialog.addSheetItem(getString(R.string.remove_attention_space),  ActionSheetDialog.SheetItemColor.Blue,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            AlertDialog alertDialog=new AlertDialog.Builder(SpaceInfoActivity.this, AlertDialog.THEME_HOLO_LIGHT)
                                    .setTitle(R.string.warm_tips)
                                    .setMessage(R.string.whether_noattention_space)
                                    .setNegativeButton(R.string.cancel,null)
                                    .setPositiveButton(R.string.comfirm, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The network is checked when the user confirms, not
                                            // when the dialog opens.
                                            if(!CommonHelper.GetNetWorkStatus(getBaseContext()))
                                            {
                                                Toast.makeText(getBaseContext(), R.string.notify_no_network, Toast.LENGTH_LONG).show();
                                            }else {
                                                spaceInfoPresenter.removeSpaceAttention(spaceId);
                                            }
                                        }
                                    })
                                    .setCancelable(true)
                                    .create();
                            alertDialog.setCanceledOnTouchOutside(true);
                            alertDialog.show();
                        }
                    });

        // These calls override the setCancelable(false) and setCanceledOnTouchOutside(false) set
        // while building, so the sheet can be dismissed.
        sheetDialog.setCanceledOnTouchOutside(true)
                .setCancelable(true)
                .show();
    }

    public void shareWX(final int flag, String Desc)
    {
        Gson gson = new Gson();
        // Reads back the JSON from GetDesc: Data.Title, Data.Abstract, Data.Url and Data.Image. A
        // Desc without a Data object fails at this point.
        Map jsonMap = gson.fromJson(Desc, Map.class);
        Map dataMap = (Map)jsonMap.get("Data");
        String title = (String) dataMap.get("Title");
        String description = (String) dataMap.get("Abstract");
        String url = (String) dataMap.get("Url");
        String Image =(String) dataMap.get("Image");
        // The prefix is added unconditionally here, unlike getSpacesInfoSuccess, which keeps URLs
        // that start with "http".
        Image = Constant.SPACE_CLOUD_URL+Image;

        final WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        final WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;

        // The download is asynchronous, and the share fires from the callback with the bitmap. On
        // an error or an empty result it fires with null, so the share still happens without a
        // thumbnail.
        AbImageLoader.getInstance(this).download(null, Image, -1, -1,new AbImageLoader.OnImageListener() {
            @Override
            public void onSuccess(ImageView view, Bitmap bitmap) {
                shareWX(msg,bitmap,flag);
            }

            @Override
            public void onLoading(ImageView view) {
            }

            @Override
            public void onError(ImageView view) {
                shareWX(msg,null,flag);
            }

            @Override
            public void onEmpty(ImageView view) {
                shareWX(msg,null,flag);
            }
        });
    }

    public void shareWX(WXMediaMessage msg, Bitmap bm, final int flag) {
        // The download callbacks end here, using the wxapi created in initWX.
        RUtils.shareWX(this,wxapi,msg,bm,flag);
    }

    private void Recommend_Friend(){
        // Rebuilds Desc before it is passed on as descJson.
        GetDesc();

        Intent intent = new Intent(this, NewShareWhereActivity.class);
        intent.putExtra("descJson", Desc);
        intent.putExtra("shareType", Constant.GROUP_TYPE.GROUP_TYPE_FRIEND);
        startActivity(intent);
    }

    public void GetDesc()
    {
        // Uses the same URL as inSpace without a module. The text has the shape
        // {"Data":{"Title","Url","Abstract" (the space name),"Image" (the face image
        // path)},"Code":4}.
        String url = Constant.DESIGNER_URL+"?spaceId="+spaceId;
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObject1 = new JSONObject();
        try {
            jsonObject.put("Title", getString(R.string.space_business_card));
            jsonObject.put("Url", url);
            jsonObject.put("Abstract", spaceInfo.getName());
            jsonObject.put("Image", spaceInfo.getSpaceFaceImage());
            jsonObject1.put("Data", jsonObject);
            jsonObject1.put("Code", 4);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Desc = jsonObject1.toString();
    }
}
