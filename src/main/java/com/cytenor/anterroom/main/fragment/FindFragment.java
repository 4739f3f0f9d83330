/*
 * Lets a test button share fixed content. The button opens an action sheet whose share item opens
 * a bottom sheet of share targets, and picking a target starts ShareWhereActivity with the content
 * serialized to JSON by Gson. setupClick uses the button that setupView looks up, so setupView
 * must run first.
 */
package com.cytenor.anterroom.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.gson.Gson;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseFragment;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.find.activity.ShareWhereActivity;
import com.cytenor.anterroom.find.listener.OnShareBottomListener;
import com.cytenor.anterroom.find.widget.BottomSheetDialog;
import com.cytenor.anterroom.main.widget.ActionSheetDialog;

import java.util.HashMap;
import java.util.Map;

public class FindFragment extends MyBaseFragment implements OnShareBottomListener {

    /**
     * Code, Title, Abstract and Image are the fixed values packed into the descJson extra.
     */
    private int    Code       = 1;
    private String Title = "英国最近举行公投";
    private String Abstract     = "英国公投脱离欧盟，英国公投脱离欧盟，英国公投脱离欧盟，英国公投脱离欧盟，英国公投脱离欧盟，英国公投脱离欧盟，英国公投脱离欧盟，英国公投脱离欧盟，";
    private String Image   = "http://files.example/uploadimages/sample_100x100.png";
    Button btn_test_share;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_find, container, false);
    }

    @Override
    protected void setupPresenter() {

    }

    @Override
    protected void setupView() {
        btn_test_share = (Button) getView().findViewById(R.id.test_share);
    }

    @Override
    public void setupClick() {
        btn_test_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This first sheet cannot be dismissed by a back press or an outside touch, unlike
                // the bottom sheet it opens.
                new ActionSheetDialog(getActivity()).builder()
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .addSheetItem(FindFragment.this.getString(R.string.share),
                                ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {

                                        new BottomSheetDialog(getActivity())
                                                .builder()
                                                .setCancelable(true)
                                                .setCanceledOnTouchOutside(true)
                                                .setOnShareBottomListener(FindFragment.this)
                                                .show();
                                    }
                                }).show();

            }
        });
    }

    @Override
    public void OnShareBottomListener(Constant.GROUP_TYPE grouptype) {
        Intent toShareWhere = new Intent(getActivity(), ShareWhereActivity.class);
        toShareWhere.putExtra("shareType",grouptype);

        Map<String,Object> descMap = new HashMap<>();
        descMap.put("Code",Code);
        Map<String,String> data = new HashMap<>();
        data.put("Title",Title);
        data.put("Abstract",Abstract);
        data.put("Image",Image);
        descMap.put("Data",data);
        String descJson = new Gson().toJson(descMap);
        toShareWhere.putExtra("descJson",descJson);

        startActivity(toShareWhere);
    }

    @Override
    public void onFile() {

    }
}
