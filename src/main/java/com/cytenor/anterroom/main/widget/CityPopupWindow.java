/*
 * Shows a full-width popup, four fifths of the screen tall, listing cities from a caller-supplied
 * adapter. The constructor stores popupType, inflates and sizes the popup, then wires the close
 * icon and list item clicks. A tapped item goes one of two ways. A non-hot entry of item type 1
 * goes to ShowPopupWindowListener, so the caller can open a child popup. Any other entry goes to
 * OnSelectCityListener together with popupType. Both listeners must be set before the user taps an
 * item, because they are called without a null check.
 */
package com.cytenor.anterroom.main.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.project.BaseCityModuleInfo;
import com.cytenor.anterroom.common.util.Utils;
import com.cytenor.anterroom.main.adapter.CityListAdapter;

public class CityPopupWindow extends PopupWindow implements View.OnClickListener,AdapterView.OnItemClickListener
{
    private View cityView;
    private ImageView mCloseImage;
    private ListView mCityListView;
    private int popupType;

    private ShowPopupWindowListener showPopupWindowListener;

    private OnSelectCityListener onSelectCityListener;

    /**
     * Receives the tapped row position when a non-hot entry of item type 1 needs a further popup
     * instead of a final selection.
     */
    public interface ShowPopupWindowListener
    {
        void showChildPopWindow(int position);
    }

    public void setShowPopupWindowListener(ShowPopupWindowListener popupWindowListener)
    {
        this.showPopupWindowListener = popupWindowListener;
    }

    /**
     * Receives the chosen row position plus the popupType given to the constructor, so one
     * listener can serve several popups.
     */
    public interface OnSelectCityListener
    {
        void selectCity(int position,int type);
    }

    public void setOnSelectCityListener(OnSelectCityListener onSelectCityListener)
    {
        this.onSelectCityListener = onSelectCityListener;
    }

    public CityPopupWindow(Context context,CityListAdapter cityListAdapter, int popupType) {

        this.popupType = popupType;
        setupView(context,cityListAdapter);
        setupOnClick();
    }

    private void setupView(Context context,CityListAdapter cityListAdapter) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        cityView = inflater.inflate(R.layout.popupwindow_city,null);

        this.setWidth(Utils.getScreenWidth(context));
        // Multiplication happens before the integer division, so a 1999-pixel screen gives 7996 /
        // 5 = 1599.
        this.setHeight(Utils.getScreenHeight(context) * 4/5);

        this.setFocusable(true);
        this.setOutsideTouchable(true);
        // A non-null background drawable, together with outside touch, lets a tap outside the
        // popup or the back key dismiss it.
        this.setBackgroundDrawable(new BitmapDrawable());

        this.setContentView(cityView);

        mCloseImage = cityView.findViewById(R.id.popupwindow_city_close);
        mCityListView = cityView.findViewById(R.id.popupwindow_city_lv);
        mCityListView.setAdapter(cityListAdapter);
    }

    public void setupOnClick() {

        mCloseImage.setOnClickListener(this);
        mCityListView.setOnItemClickListener(this);
    }

    public void showPopupWindow(View parent)
    {
        // Calling this a second time closes the popup, so one button can both open and close it.
        if (!this.isShowing())
        {
            // Centred horizontally at the bottom of the parent's window with zero offsets, so the
            // popup rises from the bottom edge.
            this.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
        else
        {
            this.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the close icon is handled here, and clicks with any other id are ignored.
        switch (v.getId())
        {
            case R.id.popupwindow_city_close:
                this.dismiss();
                break;

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The cast assumes every adapter item is a BaseCityModuleInfo, and any other item type
        // throws ClassCastException.
        BaseCityModuleInfo provinceInfo = (BaseCityModuleInfo) parent.getItemAtPosition(position);

        // For example, isHot 0 with itemType 1 opens a child popup, while isHot 1 or itemType 0
        // ends in a selection.
        if(provinceInfo.getIsHot() == 0 && provinceInfo.getItemType() == 1)
        {
            showPopupWindowListener.showChildPopWindow(position);
        }
        else
        {
            onSelectCityListener.selectCity(position,popupType);
        }

    }
}
