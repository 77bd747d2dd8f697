package com.media.its.mytvnet.utils;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;

/**
 * Setup of the bottom navigation bar once its menu items are added.
 */
public class BottomNavigationHelper {

    /** Icon size of the bar's items, in dp. */
    private static final int ICON_SIZE_DP = 24;

    /**
     * Turns off the shifting mode: every item keeps its label and its place, also with more than
     * three items.
     */
    public static void setup(BottomNavigationView view) {
        view.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
        view.setItemHorizontalTranslationEnabled(false);
    }

    /**
     * Gives every item the same icon size.
     */
    public static void applyStyle(BottomNavigationView view) {
        view.setItemIconSize(Math.round(AppUtils.dpToPx(view.getContext(), ICON_SIZE_DP)));
    }
}
