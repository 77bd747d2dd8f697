/*
 * Gson fills result from the JSON "result" field; it stays null when that field is absent.
 */
package com.media.its.mytvnet.model

import com.google.gson.annotations.SerializedName

class ResultResponse {
    @SerializedName("result")
    val result: Int? = null
}
