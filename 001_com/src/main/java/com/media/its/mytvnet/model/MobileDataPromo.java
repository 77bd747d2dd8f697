/*
 * Mobile data promotion settings read by Gson: two flags, a promotion type code and two nested
 * popup objects.
 */
package com.media.its.mytvnet.model;

import com.google.gson.annotations.SerializedName;

public class MobileDataPromo {


    public static final int PROMO_TYPE_SHOW_TEXT = 0;
    public static final int PROMO_TYPE_SHOW_IMAGE = 1;
    public static final int PROMO_TYPE_ERROR = 653;



    /**
     * The flags are boxed Booleans, so a missing key gives null and callers must check before
     * unboxing.
     */
    @SerializedName("is_3g_vinaphone")
    private Boolean isVinaphone;

    @SerializedName("is_3g_usage")
    private Boolean isUsage;

    /**
     * A missing key leaves 0, the same value as PROMO_TYPE_SHOW_TEXT.
     */
    @SerializedName("3g_promotion_type")
    private int promotionType;

    @SerializedName("3g_promotion")
    private PopupMessage promotion;

    @SerializedName("popup_content")
    private Popup3GInfo popupContent;


    public Boolean getIsVinaphone() {
        return isVinaphone;
    }

    public Boolean getIsUsage() {
        return isUsage;
    }

    public int getPromotionType() {
        return promotionType;
    }

    public PopupMessage getPromotion() {
        return promotion;
    }

    public Popup3GInfo getPopupContent() {
        return popupContent;
    }
}
