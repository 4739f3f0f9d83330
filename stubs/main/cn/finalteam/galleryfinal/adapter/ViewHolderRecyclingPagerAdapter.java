// Replacement for GalleryFinal's ViewHolderRecyclingPagerAdapter: a PagerAdapter over a data list that creates pages through view holders and reuses the views of destroyed pages.
package cn.finalteam.galleryfinal.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class ViewHolderRecyclingPagerAdapter<VH extends ViewHolderRecyclingPagerAdapter.ViewHolder, T> extends PagerAdapter {
    private final List<T> datas;
    private final LayoutInflater inflater;
    private final Deque<VH> recycled = new ArrayDeque<>();
    private final Map<View, VH> holders = new HashMap<>();

    public ViewHolderRecyclingPagerAdapter(Context context, List<T> datas) {
        this.datas = datas;
        this.inflater = LayoutInflater.from(context);
    }

    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindViewHolder(VH holder, int position);

    public List<T> getDatas() {
        return datas;
    }

    public LayoutInflater getLayoutInflater() {
        return inflater;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        VH holder = recycled.poll();
        if (holder == null) {
            holder = onCreateViewHolder(container, 0);
            holders.put(holder.itemView, holder);
        }
        onBindViewHolder(holder, position);
        container.addView(holder.itemView);
        return holder.itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        VH holder = holders.get(view);
        if (holder != null) {
            recycled.push(holder);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public static class ViewHolder {
        final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }
}
