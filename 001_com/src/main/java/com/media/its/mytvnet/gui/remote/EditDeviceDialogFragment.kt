/*
 * Asks for a new device name and, when OK is tapped, hands the trimmed text to OnSendListener and
 * then dismisses. Input that is empty or only whitespace is ignored and the dialog stays open. The
 * soft keyboard is requested as visible for the dialog's window.
 */
package com.media.its.mytvnet.gui.remote

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import com.media.its.mytvnet.AppResources.ViewIds
import com.media.its.mytvnet.R

/**
 * Show edit Dialog
 */
class EditDeviceDialogFragment : DialogFragment(), View.OnClickListener {
    internal var callback: OnSendListener? = null

    fun setOnSendListener(callback: OnSendListener) {
        this.callback = callback
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_edit_device, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<Button>(ViewIds.bt_ok).setOnClickListener(this)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // SOFT_INPUT_STATE_VISIBLE asks the system to show the keyboard as the dialog opens, so
        // the name field can be typed into at once.
        dialog!!.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)

    }

    override fun onClick(view: View?) {
        if (view?.id == R.id.bt_ok) {
            // For example, "  TV  " passes and is sent as "TV"; "   " trims to length 0, so
            // nothing is sent and the dialog stays open.
            if (requireView().findViewById<EditText>(ViewIds.tvNewName).text.trim().length > 0) {
                callback?.onSendEditName(requireView().findViewById<EditText>(ViewIds.tvNewName).text.toString().trim())
                dismiss()
            }
        }
    }

    interface OnSendListener {
        fun onSendEditName(newName: String)
    }

    companion object {
        @JvmStatic
        val TAG = EditDeviceDialogFragment::class.java.simpleName

        @JvmStatic fun newInstance(): EditDeviceDialogFragment{
            return EditDeviceDialogFragment()
        }
    }
}
