package com.media.its.mytvnet;

/**
 * Resource values that the code reaches by name instead of through R: the attribute arrays of
 * the custom views (R.styleable) and the view ids that the Kotlin screens used as synthetic
 * properties.
 */
public final class AppResources {

    private AppResources() {
    }

    /**
     * Attribute arrays for obtainStyledAttributes; entries are read by position.
     */
    public static final class Styleable {
        /** 0: curve. */
        public static final int[] CustomeBottomView = R.styleable.CustomeBottomView;
        /** 0: paymentType, 1: paymentText. */
        public static final int[] TagGameView = R.styleable.TagGameView;
    }

    /**
     * View ids used with findViewById.
     */
    public static final class ViewIds {
        public static final int mToolbar = R.id.mToolbar;
        public static final int vp_remote = R.id.vp_remote;
        public static final int wvRemoteIntro = R.id.wvRemoteIntro;
        public static final int bt_close = R.id.bt_close;
        public static final int bt_digi = R.id.bt_digi;
        public static final int txt_descrip_farewell = R.id.txt_descrip_farewell;
    }
}
