/*
 * Company record built on BaseInfo with id, name, logo and description strings. Each one starts
 * empty, so its getter returns "" and not null until it is set.
 */
package com.cytenor.anterroom.common.data;

public class CompanyInfo extends BaseInfo {
    private String Id = "";
    private String Name = "";
    private String Logo = "";
    private String Description = "";

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getLogo() {
        return Logo;
    }

    public void setLogo(String logo) {
        Logo = logo;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }
}
