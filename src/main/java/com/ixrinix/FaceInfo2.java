/*
 * Plain data holder with the same five string properties as EmojiInfo: resource name, code, label,
 * extra and group. Each has a getter and setter with no checks, so every property stays null until
 * set and accepts any value, including null.
 */
package com.ixrinix;

public class FaceInfo2 {
    private String resourceName;
    private String code;
    private String label;
    private String extra;
    private String group;

    public String getResourceName() {
        return this.resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public String getLabel() {
        return this.label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getCode() {
        return this.code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getGroup() {
        return this.group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getExtra() {
        return this.extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
