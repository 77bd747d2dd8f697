/*
 * Applies a keyboard event on the UI thread. It reads data.keyword, marks the keyboard active, and
 * passes the keyword to the RemoteControlFragment at index 0 of the activity's fragment list.
 */
package com.media.its.mytvnet.gui.remote

import androidx.fragment.app.Fragment
import org.json.JSONException
import org.json.JSONObject

class ListenKeyboardRunnable(
    private val listener: ListenKeyboardListener,
    private val args: Array<out Any?>
) : Runnable {

    override fun run() {
        val data = args[0] as JSONObject
        // Only a missing "keyword" is caught, because this lookup of "data" sits outside the try.
        val obj = data.getJSONObject("data")
        try {
            val keyWord = obj.getString("keyword")
            val fragments = listener.activity.listFragment.value as List<Fragment>?

            val remote = fragments?.get(0) as RemoteControlFragment
            remote.setKeyboardActive(true)
            remote.keyWord(keyWord)

        } catch (e: JSONException) {
            // Key not found
        }
    }
}
