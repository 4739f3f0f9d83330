/*
 * Serializable entry with a group title, a name and an int Value, ordered only by Value.
 */
package com.cytenor.anterroom.common.data;

import java.io.Serializable;

public class Dictionary extends BaseInfo implements Serializable, Comparable<Dictionary> {
    private String GroupTitle = "";
    private String Name = "";
    private int Value = 0;

    public String getGroupTitle() {
        return GroupTitle;
    }

    public void setGroupTitle(String groupTitle) {
        GroupTitle = groupTitle;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getValue() {
        return Value;
    }

    public void setValue(int value) {
        Value = value;
    }

    @Override
    public int compareTo(Dictionary another) {
        // Compares values instead of subtracting them, so large opposite values cannot overflow;
        // for example 3 against 7 gives -1, equal values give 0, and names play no part.
        return Value < another.Value ? -1 : (Value == another.Value ? 0 : 1);
    }
}
