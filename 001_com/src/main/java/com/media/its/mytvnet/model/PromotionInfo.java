/*
 * Reads a single promotion description from the PROMOTION_DESC key of a JSON reply.
 */
package com.media.its.mytvnet.model;

import com.google.gson.annotations.SerializedName;

public class PromotionInfo {
    @SerializedName("PROMOTION_DESC")
    private String promotionDesc;

    public String getPromotionDesc() {
        return promotionDesc;
    }
}
