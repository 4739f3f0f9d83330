// Replaces AndBase's com.ab.util.AbViewHolder for this app: caches a list item's child views in the item's tag.
package com.ab.util;

import android.util.SparseArray;
import android.view.View;

public class AbViewHolder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        Object tag = view.getTag();
        SparseArray<View> holder;
        if (tag instanceof SparseArray) {
            holder = (SparseArray<View>) tag;
        } else if (tag == null) {
            holder = new SparseArray<>();
            view.setTag(holder);
        } else {
            return (T) view.findViewById(id);
        }
        View child = holder.get(id);
        if (child == null) {
            child = view.findViewById(id);
            holder.put(id, child);
        }
        return (T) child;
    }
}
