/*
 * Supplies a list widget with AppLogoImage rows, each showing an icon, a title and an optional
 * small point. The icon comes from AbImageLoader for remote items or from the item's ImageRes for
 * local ones. The point is visible only when first-pager mode is on and the item's hasPoint is
 * set. setAppLogoImages must be called before the adapter is attached, because getCount reads the
 * list without a null check.
 */
package com.cytenor.anterroom.firstpage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.image.AbImageLoader;
import com.ab.util.AbViewHolder;
import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.firstpage.data.AppLogoImage;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.List;

public class FirstPageAppLogoAdapter extends BaseAdapter {
    private Context context;
    private List<AppLogoImage> appLogoImages;
    /**
     * Defaults to false, so every point stays hidden until setInfirstPager(true) is called.
     */
    private boolean InfirstPager=false;
    public FirstPageAppLogoAdapter(Context context) {
        this.context = context;
    }
    public void setInfirstPager(boolean InfirstPager) {
        this.InfirstPager=InfirstPager;
    }

    @Override
    public int getCount() {
        return appLogoImages.size();
    }


    @Override
    public AppLogoImage getItem(int position) {
        return appLogoImages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell items apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflated rows are reused, so each branch below sets the image and the point visibility
        // explicitly to overwrite the previous item's state.
        if(null == convertView){
            convertView = View.inflate(context, R.layout.firstpage_applogo_item,null);
        }
        ImageView img_head = AbViewHolder.get(convertView, R.id.icon);// 头像
        TextView smallpoint = AbViewHolder.get(convertView, R.id.smallpoint);// 小黄点
        if (!getItem(position).isLocal) {
            AbImageLoader.getInstance(MyApplication.getInstance()).display(img_head, getItem(position).getImage());
        }else{
            //本地显示
            img_head.setImageResource(getItem(position).ImageRes);
        }

        if(InfirstPager) {
            if (getItem(position).hasPoint) {
                smallpoint.setVisibility(View.VISIBLE);
            } else {
                smallpoint.setVisibility(View.GONE);
            }
        }else{
            smallpoint.setVisibility(View.GONE);
        }

        TextView name = AbViewHolder.get(convertView, R.id.title);// 备注名或公司的名称
        String remarkname = getItem(position).getTitle();
        RUtils.setTextView(name,remarkname,5);
        return convertView;
    }


    public void setAppLogoImages(List<AppLogoImage> appLogoImages) {
        this.appLogoImages = appLogoImages;
    }


    }
