/*
 * Plain mutable holder for a key, path, label, value and size, filled through setters after the
 * no-argument constructor; size defaults to 0 and the strings stay null until set.
 */
package com.media.its.mytvnet.model;

public class KeyValueLabel {
    private String key;
    private String path;
    private String label;
    private String value;
    private int size;

    public KeyValueLabel() {

    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public String getLabel() {
        return label;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
