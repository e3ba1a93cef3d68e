/*
 * Plain data holder for a selectable text entry: a name, a value, display text, an enabled flag, a
 * position and an extra string.
 */
package com.ixrinix;

public class TextItem {
    private String value;
    private String text;
    /**
     * The name is set only through the full constructor and has no getter.
     */
    private String name;
    /**
     * Defaults to true, so items built with the empty constructor start out enabled.
     */
    private boolean enabled=true;
    private int position;
    private String extra;


    public TextItem(){

    }
    public TextItem(String name, String value, String text, boolean enabled, int position) {
        this.name = name;
        this.value = value;
        this.text = text;
        this.enabled = enabled;
        this.position = position;
    }

    /**
     * Fields follow their labels with no separator, e.g. text "On" and name "a" give
     * "text:Onname:a".
     */
    public String toString() {
        return "text:" + text + "name:" + name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }


}
