/*
 * Plain data holder for one menu entry, with a title, an image, an action code, an id and a
 * MenuParams carrying a URL, all read and written through getters and setters.
 */
package com.cytenor.anterroom.common.container;

import com.cytenor.anterroom.common.global.Constant;

public class Menu {
    public String Title;
    public String Image;
    public int Action;
    public int Id;
    public MenuParams Params;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getImage() {
        // Image holds only a suffix, and the getter prefixes Constant.SPACE_IMAGE_URL; a null
        // Image yields a string ending in "null".
        return Constant.SPACE_IMAGE_URL+Image;
    }

    public void setImage(String Image) {
        this.Image = Image;
    }

    public int getAction() {
        return Action;
    }

    public void setAction(int Action) {
        this.Action = Action;
    }

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public MenuParams getParams() {
        return Params;
    }

    public void setParams(MenuParams Params) {
        this.Params = Params;
    }
}
