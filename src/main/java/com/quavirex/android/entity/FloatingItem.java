/*
 * Plain mutable holder that pairs an int resource value with display text, filled through its
 * setters rather than by JSON parsing.
 */
package com.quavirex.android.entity;

public class FloatingItem {

    private int resource;
    private String text;

    public int getResource() {
        return resource;
    }

    public String getText() {
        return text;
    }

    public void setResource(int resource) {
        this.resource = resource;
    }

    public void setText(String text) {
        this.text = text;
    }

}
