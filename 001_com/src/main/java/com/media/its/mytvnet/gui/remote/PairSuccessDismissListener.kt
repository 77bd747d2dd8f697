/*
 * Dialog button handler that only dismisses the dialog, whichever button was pressed.
 */
package com.media.its.mytvnet.gui.remote

import android.content.DialogInterface

class PairSuccessDismissListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
    }

}
