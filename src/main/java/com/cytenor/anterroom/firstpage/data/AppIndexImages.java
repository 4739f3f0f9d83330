/*
 * Holds one keyed setting entry whose value is a list of AppIndexImage items. FirstPageModelImpl
 * parses JSON arrays of these with Gson and uses only the first entry's list.
 */
package com.cytenor.anterroom.firstpage.data;

import java.util.List;

public class AppIndexImages {


    public String AnteroomKey;

    public List<AppIndexImage> AnteroomValue;

    public String getAnteroomKey() {
        return this.AnteroomKey;
    }

    public void setAnteroomKey(String AnteroomKey) {
        this.AnteroomKey = AnteroomKey;
    }

    public List<AppIndexImage> getAnteroomValue() {
        return this.AnteroomValue;
    }

    public void setAnteroomValue(List<AppIndexImage> AnteroomValue) {
        this.AnteroomValue = AnteroomValue;
    }
}
