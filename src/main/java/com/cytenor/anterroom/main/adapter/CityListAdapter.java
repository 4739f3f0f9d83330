/*
 * Builds the rows of a city or province list. Each row shows the entry's name and a "more" image
 * for some entries. It also shows a selection mark on the row whose name equals the name passed in
 * at construction. The list and the selected name are fixed once the adapter is built.
 */
package com.cytenor.anterroom.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.project.BaseCityModuleInfo;

import java.util.ArrayList;

public class CityListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<BaseCityModuleInfo> provinceInfos;
    private String selectCityName;

    public CityListAdapter(String selectCityName, Context context, ArrayList<BaseCityModuleInfo>provinceInfos) {
        // A null list is replaced with an empty one, so getCount returns 0 and getItem is never
        // reached with a null list.
        if(provinceInfos != null){
            this.provinceInfos = provinceInfos;
        }else {
            this.provinceInfos = new ArrayList<>();
        }
        this.selectCityName = selectCityName;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return provinceInfos != null ? provinceInfos.size() : 0;
    }

    @Override
    public BaseCityModuleInfo getItem(int position) {
        return provinceInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            // Rows are inflated once and then recycled. The code below must reset each widget it
            // changes, or a reused row would keep an earlier entry's state.
            convertView = inflater.inflate(R.layout.city_item, null);
        }
        BaseCityModuleInfo provinceInfo = getItem(position);

        TextView cityName = AbViewHolder.get(convertView, R.id.city_item_cityname_text);
        ImageView moreCity = AbViewHolder.get(convertView, R.id.city_item_more_image);
        ImageView selectCity = AbViewHolder.get(convertView, R.id.city_item_select_image);
        cityName.setText(provinceInfo.getNameC());
        // The "more" image shows only when isHot is 0 and itemType is 1. For example, isHot 1 with
        // itemType 1 hides it, and so does isHot 0 with itemType 2.
        if(provinceInfo.getIsHot() == 0 &&  provinceInfo.getItemType() == 1){
            moreCity.setVisibility(View.VISIBLE);
        }else {
            moreCity.setVisibility(View.GONE);
        }
        // When no name was selected, the select image is not touched and keeps whatever visibility
        // the layout or a recycled row left it with.
        if(selectCityName != null){
            // The mark depends on the "more" image set just above: a row that shows that image is
            // never marked, even if its name matches. getNameC() must be non-null here.
            if( provinceInfo.getNameC().equals(selectCityName) && moreCity.getVisibility() == View.GONE){
                selectCity.setVisibility(View.VISIBLE);
            }else {
                selectCity.setVisibility(View.GONE);
            }
        }
        return convertView;
    }
}
