/*
 * Drives the pairing screen for a remote: the user types a code, and button taps become calls on
 * an OnConnectListener supplied by the host. The host reports results back through connectSuccess,
 * reConnect, connectFail, btnShowResend and rePlaceName, which swap the layout between the code
 * entry row and the paired device row. Two fields hold the shared state: isConneced decides
 * whether the connect button pairs or disconnects, and countClick gates sending so one code goes
 * out per cycle until a reset.
 */
package com.media.its.mytvnet.gui.remote

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.media.its.mytvnet.R

class PairFragment : Fragment(), View.OnClickListener {
    companion object {
        fun newInstance() = PairFragment()
    }

    internal var callback: OnConnectListener? = null
    /**
     * Reset to 0 after a send, in connectFail and in reConnect; a tap while connected goes to
     * onDisconnect without resetting it.
     */
    private var countClick = 0
    private var isConneced = false;
    fun setOnConnectListener(callback: OnConnectListener) {
        this.callback = callback
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_pair, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showSoftKeyboard()
        requireView().findViewById<Button>(R.id.bt_connect).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.bt_save).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvConnectIntro).setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.bt_connect -> {
                countClick = ++countClick
                // Pairing needs a trimmed code of at least six characters, no current connection,
                // and this being the first counted tap. For example, "123456" on a fresh screen
                // raises countClick to 1, is sent, and the counter drops back to 0.
                if ((requireView().findViewById<EditText>(R.id.edt_confirm_password).text.toString().trim().length >= 6) && !isConneced && countClick == 1) {
                    callback?.onSendPair(requireView().findViewById<EditText>(R.id.edt_confirm_password).text.toString().trim())
                    countClick = 0
                } else {
                    // While not connected, a trimmed code under six characters, such as "12345",
                    // opens the error dialog.
                    if (requireView().findViewById<EditText>(R.id.edt_confirm_password).text.toString().trim().length < 6 && !isConneced) {
                        val mess = getString(R.string.bt_remote_error_wrong_6_letters)
                        connectFail(mess)
                    } else {
                        if (isConneced) {
                            callback?.onDisconnect()
                        }
                    }
                }
            }
            R.id.bt_save -> {
                callback?.onSaveDevice()
            }
            R.id.tvConnectIntro -> {
                callback?.onIntroRemote()
            }
        }
    }


    fun showSoftKeyboard() {
        // Only asks for the keyboard while the code entry row is showing.
        if ((requireView().findViewById(R.id.llPairCode) as LinearLayout).visibility == View.VISIBLE) {
            val imm =
                activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(
                requireView().findViewById(R.id.edt_confirm_password),
                InputMethodManager.SHOW_IMPLICIT
            )
        }
    }


    /**
     * Called by the host after pairing: locks the code field and marks the state connected so the
     * next connect tap disconnects. It also swaps the entry row for the device row, with its name
     * and save button.
     */
    fun connectSuccess(nameDevice: String) {
        requireView().findViewById<Button>(R.id.bt_connect).text =
            getString(R.string.bt_remote_disconnect_pair)
        requireView().findViewById<EditText>(R.id.edt_confirm_password).isEnabled = false
        isConneced = true
        (requireView().findViewById(R.id.llDevice) as LinearLayout).visibility = View.VISIBLE
        (requireView().findViewById(R.id.llPairCode) as LinearLayout).visibility = View.GONE
        (requireView().findViewById(R.id.bt_save) as Button).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tvNameDevice).text = nameDevice
        requireView().findViewById<Button>(R.id.bt_connect).setBackgroundResource(R.drawable.bg_selector_connect)
    }

    /**
     * Undoes connectSuccess: clears and re-enables the code field, hides the device row and save
     * button, and resets the counter so a new code can be sent.
     */
    fun reConnect() {
        requireView().findViewById<Button>(R.id.bt_connect)?.text =
            getString(R.string.bt_remote_connect_pair)
        requireView().findViewById<EditText>(R.id.edt_confirm_password).isEnabled = true
        requireView().findViewById<EditText>(R.id.edt_confirm_password).setText("")
        isConneced = false
        (requireView().findViewById(R.id.llDevice) as LinearLayout).visibility = View.GONE
        (requireView().findViewById(R.id.llPairCode) as LinearLayout).visibility = View.VISIBLE
        (requireView().findViewById(R.id.bt_save) as Button).visibility = View.GONE
        countClick = 0
        requireView().findViewById<Button>(R.id.bt_connect).setBackgroundResource(R.drawable.bg_selector_save)
    }

    fun connectFail(content: String) {
        // The dialog goes on the child fragment manager, so it belongs to this fragment; clearing
        // both fields lets the next tap try again.
        val fragmentTransaction = childFragmentManager.beginTransaction()
        val pairFail = ErrorRemoteDialogFragment.newInstance(content)
        pairFail.show(fragmentTransaction, ErrorRemoteDialogFragment.TAG)
        countClick = 0
        isConneced = false
    }

    /**
     * After three failed codes the box shows a new one: the code field is cleared and the
     * connect button asks for the new code.
     */
    fun btnShowResend() {
        requireView().findViewById<EditText>(R.id.edt_confirm_password).setText("")
        requireView().findViewById<Button>(R.id.bt_connect).text = getString(R.string.remote_resend_code)
    }

    fun rePlaceName(nameDevice: String) {
        requireView().findViewById<TextView>(R.id.tvNameDevice).text = nameDevice
    }

    /**
     * Implemented by the host; onSendPair receives the trimmed code.
     */
    interface OnConnectListener {
        fun onIntroRemote()
        fun onSendPair(keyCode: String)
        fun onDisconnect()
        fun onSaveDevice()
    }
}
