/*
 * Holds one keyed setting entry whose value is a list of AppLogoImage items. FirstPageModelImpl
 * parses JSON arrays of these with Gson and uses only the first entry's list.
 */
package com.cytenor.anterroom.firstpage.data;

import java.util.List;

public class AppLogoImages {


    public String AnteroomKey;
    public List<AppLogoImage> AnteroomValue;

    public String getAnteroomKey() {
        return this.AnteroomKey;
    }

    public void setAnteroomKey(String AnteroomKey) {
        this.AnteroomKey = AnteroomKey;
    }

    public List<AppLogoImage> getAnteroomValue() {
        return this.AnteroomValue;
    }

    public void setAnteroomValue(List<AppLogoImage> AnteroomValue) {
        this.AnteroomValue = AnteroomValue;
    }
}
