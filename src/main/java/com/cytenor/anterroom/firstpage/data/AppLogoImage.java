/*
 * Holds one logo tile's data parsed from JSON: a relative image path, title, action code, command
 * string, local resource id and two flags, on top of BaseInfo. Gson fills the public fields
 * directly. getImage hands out the path joined to a base URL.
 */
package com.cytenor.anterroom.firstpage.data;

import com.cytenor.anterroom.common.data.BaseInfo;
import com.cytenor.anterroom.common.global.Constant;

public class AppLogoImage extends BaseInfo{

    public String Image = "";
    public String Title = "";
    /**
     * Gson keeps these initial values when the JSON leaves a field out, so Action stays 1 and
     * sourceType stays -1.
     */
    public int Action = 1;
    public String Cmd = "";
    public int ImageRes;
    public boolean isLocal = false;
    public boolean hasPoint = false;
    public int sourceType = -1;

    public boolean isHasPoint() {
        return hasPoint;
    }

    public void setHasPoint(boolean hasPoint) {
        this.hasPoint = hasPoint;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    public int getImageRes() {
        return ImageRes;
    }

    public void setImageRes(int imageRes) {
        ImageRes = imageRes;
    }

    /**
     * Builds the result by concatenating Constant.ANTEROOM_IMAGE_URL and the stored path, so an
     * empty Image gives just the base URL. setImage stores the path without the prefix, and
     * calling setImage(getImage()) would prefix it twice.
     */
    public String getImage() {
        return Constant.ANTEROOM_IMAGE_URL+Image;
    }

    public void setImage(String Image) {
        this.Image = Image;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public int getAction() {
        return Action;
    }

    public void setAction(int Action) {
        this.Action = Action;
    }

    public String getCmd() {
        return Cmd;
    }

    public void setCmd(String Cmd) {
        this.Cmd = Cmd;
    }
}
