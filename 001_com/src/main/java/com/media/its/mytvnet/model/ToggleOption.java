/*
 * Pairs a position with a selected flag; both are fixed at construction, since the class has no
 * setters.
 */
package com.media.its.mytvnet.model;

public class ToggleOption {
    private int position;
    private boolean selected;

    public ToggleOption(int position, boolean selected) {
        this.position = position;
        this.selected = selected;
    }

    public int getPosition() {
        return position;
    }

    public boolean getSelected() {
        return selected;
    }
}
