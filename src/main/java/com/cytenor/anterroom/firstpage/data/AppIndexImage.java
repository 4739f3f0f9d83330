/*
 * Plain holder for an image reference and a URL, with public fields and two getters.
 */
package com.cytenor.anterroom.firstpage.data;

public class AppIndexImage {

    public String Image;

    public String Url;

    public String getImage() {
        return this.Image;
    }

    public String getUrl() {
        return this.Url;
    }
}
