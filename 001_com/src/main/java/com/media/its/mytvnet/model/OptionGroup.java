/*
 * Pairs a title with a list of ToggleOption entries, storing both as passed without copying.
 */
package com.media.its.mytvnet.model;

import java.util.List;

public class OptionGroup {
    private String title;
    private List<ToggleOption> options;

    public OptionGroup(String title, List<ToggleOption> item) {
        this.title = title;
        this.options = item;
    }

    public List<ToggleOption> getOptions() {
        return options;
    }
}
