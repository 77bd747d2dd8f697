/*
 * Shows a popup that cannot be cancelled, whose message and button labels come from a
 * FarewellPopup placed in the arguments Bundle by newInstance. Tapping either button calls the
 * matching method on the optional FarewellDialogCallback and then dismisses; the back key ends the
 * process instead. setCallback must be called before the dialog is shown, since the callback is
 * read only on click. It is not kept in the arguments, so a re-created fragment has none.
 */
package com.media.its.mytvnet.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.media.its.mytvnet.AppResources.ViewIds
import com.media.its.mytvnet.R
import com.media.its.mytvnet.model.FarewellPopup

/**
 * Show Dialog
 */
class FarewellDialogFragment : DialogFragment(), View.OnClickListener {

    companion object {
        private val TAG = FarewellDialogFragment::class.java.simpleName

        @JvmStatic
        fun newInstance(data: FarewellPopup): FarewellDialogFragment {
            val dialogFragment = FarewellDialogFragment()
            val args = Bundle()
            // Stored as Serializable in the arguments, the popup data outlives fragment
            // re-creation, unlike the callback field.
            args.putSerializable("FareWellPopUp", data)
            dialogFragment.arguments = args
            return dialogFragment
        }
    }

    private var callback: FarewellDialogCallback? = null

    fun setCallback(callback: FarewellDialogCallback) {
        this.callback = callback
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_farewell_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        isCancelable = false
        // Both settings are needed: neither a back-press cancel nor an outside touch closes the
        // dialog, so only the buttons and the key listener below can.
        dialog!!.setCanceledOnTouchOutside(false)

        val data = arguments?.getSerializable("FareWellPopUp") as FarewellPopup
        requireView().findViewById<Button>(ViewIds.bt_close)!!.text = data.cancelButton
        requireView().findViewById<Button>(ViewIds.bt_digi)!!.text = data.okButton
        requireView().findViewById<TextView>(ViewIds.txt_descrip_farewell)!!.text = data.message

        // With buttonNumber 1 only the bt_digi button, labelled okButton, stays; any other value
        // shows both buttons.
        if (data.buttonNumber == 1) {
            requireView().findViewById<Button>(ViewIds.bt_close)!!.visibility = View.GONE
        }

        requireView().findViewById<Button>(ViewIds.bt_close)!!.setOnClickListener(this)
        requireView().findViewById<Button>(ViewIds.bt_digi)!!.setOnClickListener(this)

        // Only back is consumed here, and it ends the process; other keys reach the dialog's
        // default handling.
        dialog!!.setOnKeyListener{ _ : DialogInterface, keyCode: Int, _: KeyEvent ->
            if(keyCode == KeyEvent.KEYCODE_BACK){
                System.exit(0)
                dismiss()
            }
            keyCode == KeyEvent.KEYCODE_BACK
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.bt_close -> {
                callback?.onCloseClicked()
                dismiss()
            }
            R.id.bt_digi -> {
                callback?.onDigiClicked()
                dismiss()
            }

        }
    }

    interface FarewellDialogCallback {
        fun onCloseClicked()
        fun onDigiClicked()
    }
}
