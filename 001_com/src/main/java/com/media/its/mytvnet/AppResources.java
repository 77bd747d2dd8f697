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
        public static final int bottom_sheet = R.id.bottom_sheet;
        public static final int btCancelSave = R.id.btCancelSave;
        public static final int btOkSave = R.id.btOkSave;
        public static final int bt_ch_down = R.id.bt_ch_down;
        public static final int bt_ch_up = R.id.bt_ch_up;
        public static final int bt_close = R.id.bt_close;
        public static final int bt_digi = R.id.bt_digi;
        public static final int bt_ok = R.id.bt_ok;
        public static final int bt_vol_down = R.id.bt_vol_down;
        public static final int bt_vol_up = R.id.bt_vol_up;
        public static final int cl_top_sheet = R.id.cl_top_sheet;
        public static final int edt_keyboard_number = R.id.edt_keyboard_number;
        public static final int flRemoteMain = R.id.flRemoteMain;
        public static final int imgSend = R.id.imgSend;
        public static final int imgVoice = R.id.imgVoice;
        public static final int iv_down = R.id.iv_down;
        public static final int iv_left = R.id.iv_left;
        public static final int iv_right = R.id.iv_right;
        public static final int iv_sound = R.id.iv_sound;
        public static final int iv_up = R.id.iv_up;
        public static final int llExit = R.id.llExit;
        public static final int llLive = R.id.llLive;
        public static final int llNext = R.id.llNext;
        public static final int llNextPlay = R.id.llNextPlay;
        public static final int llPast = R.id.llPast;
        public static final int llPause = R.id.llPause;
        public static final int llSetting = R.id.llSetting;
        public static final int llTvod = R.id.llTvod;
        public static final int llVod = R.id.llVod;
        public static final int ll_back = R.id.ll_back;
        public static final int ll_home = R.id.ll_home;
        public static final int ll_input_keyboard = R.id.ll_input_keyboard;
        public static final int ll_mute = R.id.ll_mute;
        public static final int ll_number_0 = R.id.ll_number_0;
        public static final int ll_number_1 = R.id.ll_number_1;
        public static final int ll_number_2 = R.id.ll_number_2;
        public static final int ll_number_3 = R.id.ll_number_3;
        public static final int ll_number_4 = R.id.ll_number_4;
        public static final int ll_number_5 = R.id.ll_number_5;
        public static final int ll_number_6 = R.id.ll_number_6;
        public static final int ll_number_7 = R.id.ll_number_7;
        public static final int ll_number_8 = R.id.ll_number_8;
        public static final int ll_number_9 = R.id.ll_number_9;
        public static final int ll_ok = R.id.ll_ok;
        public static final int ll_search = R.id.ll_search;
        public static final int rvDevice = R.id.rvDevice;
        public static final int scrollView = R.id.scrollView;
        public static final int swipeFresh = R.id.swipeFresh;
        public static final int tvError = R.id.tvError;
        public static final int tvNewName = R.id.tvNewName;
        public static final int tvNoDevice = R.id.tvNoDevice;
        public static final int tv_volume = R.id.tv_volume;
        public static final int txt_descrip_farewell = R.id.txt_descrip_farewell;
    }
}
