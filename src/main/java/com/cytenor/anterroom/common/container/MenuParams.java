/*
 * Holds the single URL value carried in a Menu's Params field.
 */
package com.cytenor.anterroom.common.container;

public class MenuParams {
    public String Url;

    public String getUrl() {
        return Url;
    }

    public void setUrl(String Url) {
        this.Url = Url;
    }
}
