/*
 * Mutable serializable holder for one VIP tier: name, grade, description, icon and privilege-icon
 * strings plus a list of SonyVipInfo entries; each setter stores its argument as given and each
 * getter returns it unchanged, with no validation or copying.
 */
package com.zalvira.music.online.sony;

import java.io.Serializable;
import java.util.List;

public class SonyVipTypeInfo implements Serializable {
    private String description;
    private String grade;
    private String icon;
    /**
     * Java serialization of this object succeeds only if the list implementation and its elements
     * are serializable too.
     */
    private List<SonyVipInfo> list;
    private String name;
    private String privilegeIcons;

    public String getDescription() {
        return this.description;
    }

    public String getGrade() {
        return this.grade;
    }

    public String getIcon() {
        return this.icon;
    }

    public List<SonyVipInfo> getList() {
        return this.list;
    }

    public String getName() {
        return this.name;
    }

    public String getPrivilegeIcons() {
        return this.privilegeIcons;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setList(List<SonyVipInfo> list) {
        this.list = list;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrivilegeIcons(String privilegeIcons) {
        this.privilegeIcons = privilegeIcons;
    }
}
