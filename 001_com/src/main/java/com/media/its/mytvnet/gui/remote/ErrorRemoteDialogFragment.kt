/*
 * Shows a dismissible error dialog whose message comes in through the fragment arguments.
 * newInstance stores the text in a Bundle, onAttach copies it into contentError, and onViewCreated
 * later writes it into the layout's text view, so the text is ready before the view is filled. The
 * cancel button only dismisses the dialog.
 */
package com.media.its.mytvnet.gui.remote

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.media.its.mytvnet.R

class ErrorRemoteDialogFragment : DialogFragment(), View.OnClickListener {
    companion object {
        @JvmStatic
        val TAG: String = ErrorRemoteDialogFragment::class.java.simpleName
        @JvmStatic
        fun newInstance(content: String): ErrorRemoteDialogFragment {
            val dialog = ErrorRemoteDialogFragment()
            val bundle  = Bundle()
            // The key is an instance property, so it is read from the new dialog object; onAttach
            // reads the argument back with the same key.
            bundle.putString(dialog.CONTENT_ERROR, content)
            dialog.arguments = bundle
            return dialog
        }
    }

    private var contentError: String = ""
    private val CONTENT_ERROR = "CONTENT_ERROR"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_error_remote, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.tv_error_content).text = contentError;
        requireView().findViewById<Button>(R.id.bt_cancel).setOnClickListener(this)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // If the argument is missing, contentError stays the empty string and the dialog shows no
        // message.
        arguments?.getString(CONTENT_ERROR)?.run {
            contentError = this
        }
    }

    override fun onClick(view: View?) {
        when(view?.id) {
            R.id.bt_cancel -> {
                dismiss()
            }
        }
    }
}
