/*
 * Lets the user edit a device name in a dialog. newInstance stores the starting name in the
 * arguments, and onActivityCreated puts it in the text field with the cursor at the end and asks
 * for the keyboard. On OK, the trimmed text must be non-empty and pass checkName. If it does, the
 * error text is hidden, the listener gets the name and the dialog closes; otherwise the error text
 * is shown.
 */
package com.media.its.mytvnet.gui.remote

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.media.its.mytvnet.AppResources.ViewIds
import com.media.its.mytvnet.R
import java.util.regex.Pattern

class SaveDeviceDialogFragment : DialogFragment(), View.OnClickListener {
    companion object {
        @JvmStatic
        val TAG: String = SaveDeviceDialogFragment::class.java.simpleName
        /**
         * Argument key under which newInstance stores the starting name that onActivityCreated
         * reads back.
         */
        private const val EXTRA_NAME = "NAME"

        @JvmStatic
        fun newInstance(name: String): SaveDeviceDialogFragment {
            val fragment = SaveDeviceDialogFragment()
            val bundle = Bundle()
            bundle.putString(EXTRA_NAME, name)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Receives the trimmed name on OK; when it is null the dialog still closes, but the name is
     * not delivered.
     */
    internal var callback: OnSendListener? = null
    fun setOnSaveListener(callback: OnSendListener) {
        this.callback = callback
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_save_device, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<Button>(ViewIds.btOkSave).setOnClickListener(this)
        requireView().findViewById<Button>(ViewIds.btCancelSave).setOnClickListener(this)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val name = arguments?.getString(EXTRA_NAME)
        requireView().findViewById<EditText>(ViewIds.tvNewName).setText(name)
        // Moves the cursor to the end of the name, e.g. index 7 for "Kitchen"; skipped when no
        // name was passed.
        if (name != null) {
            requireView().findViewById<EditText>(ViewIds.tvNewName).setSelection(name.length)
        }
        // Asks for the soft keyboard to show when the dialog window gets focus, so typing can
        // start at once.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btOkSave -> {
                // The text is trimmed before the empty check, before checkName and
                // before it is passed on.
                if (requireView().findViewById<EditText>(ViewIds.tvNewName).text.toString().trim().isNotEmpty() && checkName(
                    requireView().findViewById<EditText>(ViewIds.tvNewName).text.toString().trim())
                ) {
                    requireView().findViewById<TextView>(ViewIds.tvError).visibility = View.GONE
                    callback?.onSaveEditName(
                        requireView().findViewById<EditText>(ViewIds.tvNewName).text.toString().trim())
                    dismiss()
                } else {
                    // The dialog stays open with the error shown until a valid name is submitted
                    // or Cancel is tapped.
                    requireView().findViewById<TextView>(ViewIds.tvError).visibility = View.VISIBLE
                }
            }
            R.id.btCancelSave -> dismiss()
        }
    }

    /**
     * Fails when any one of the listed punctuation characters, or a backslash, appears anywhere in
     * the string; e.g. "Living room" passes and "TV#2" fails.
     */
    fun checkName(inputString: String): Boolean {
        val pattern = Pattern.compile("[$&+,:;=\\\\?@#|/'<>.^*()%!]")
        val matcher = pattern.matcher(inputString)
        return !matcher.find()
    }

    interface OnSendListener {
        fun onSaveEditName(newName: String)
    }
}
