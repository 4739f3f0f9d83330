/*
 * Holds one Image string, exposed both as a public field and through accessors.
 */
package com.cytenor.anterroom.common.data;

public class VersionFeature {
    public String Image;

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }
}
