/*
 * Presents an on-screen TV remote whose buttons turn taps and holds into key-code strings for an
 * OnSelectItemListener that the host sets through setOnSelectItemListener. Plain taps go through
 * onClick. Channel, volume and arrow buttons use touch listeners that start a Timer on press and
 * repeat the key on the main thread until release or cancel. A bottom sheet holds a text input
 * row: keyWord opens it and asks the listener for the keyboard, and the send button hands over the
 * trimmed text and collapses the sheet. Mute and volume stay gated by flags, and voice input fills
 * the text field from the speech recognizer result.
 */
package com.media.its.mytvnet.gui.remote

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.speech.RecognizerIntent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment

import com.facebook.FacebookSdk
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.media.its.mytvnet.AppResources.ViewIds
import com.media.its.mytvnet.R
import com.media.its.mytvnet.common.LogUtil

import java.util.Timer
import java.util.TimerTask

class RemoteControlFragment : Fragment(), View.OnClickListener {
    /**
     * While null, every key press, text send and keyboard request is silently dropped, since all
     * uses go through safe calls.
     */
    internal var callback: OnSelectItemListener? = null
    /**
     * Assigned by initSheet() during onViewCreated, so expandCloseSheet() and collapsSheet() throw
     * if called before the view exists.
     */
    private lateinit var sheetBehavior: BottomSheetBehavior<LinearLayout>
    /**
     * Mute and volume start disabled and show the warning dialog until setMuteVolumeEnabled() is
     * passed true.
     */
    private var isVisibleMute = false
    /**
     * Read on ACTION_DOWN of the volume buttons to choose between repeating the key and showing
     * the warning dialog.
     */
    private var isVisibleVolume = false
    private var isVisibleKeyBoard = false
    /**
     * The Timer driving the current repeat; stopTimer() cancels it but leaves the reference set.
     */
    private var mTimer: Timer? = null
    private var mTimerTask: TimerTask? = null
    /**
     * Bound to the main looper in onViewCreated; until then it is null and posts are skipped.
     */
    private var handler: Handler? = null

    /**
     * Key codes travel as plain names such as "KEY_HOME", and onShowKeyboard receives the
     * edt_keyboard_number EditText.
     */
    interface OnSelectItemListener {
        fun onSendContent(number: String)
        fun onKeyCode(keyCode: String)
        fun onShowKeyboard(view: View)
        fun onHideKeyboard()
    }

    fun setOnSelectItemListener(callback: OnSelectItemListener) {
        this.callback = callback
    }

    companion object {
        /**
         * Request code sent with the speech intent and matched again in onActivityResult.
         */
        private var REQ_CODE_SPEECH_INPUT = 100
        /**
         * Builds the fragment with no arguments bundle; all state arrives later through the
         * setters.
         */
        fun newInstance(): RemoteControlFragment {
            return RemoteControlFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_remote_control, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The sheet must be set up first, because several handlers below end in expandCloseSheet()
        // or collapsSheet(), and initMuteVolume() paints the gated controls in their disabled
        // color.
        initSheet()
        initMuteVolume()
        handler = Handler(Looper.getMainLooper())
        requireView().findViewById<FrameLayout>(ViewIds.flRemoteMain).isClickable = false
        // Consumes every touch that reaches this overlay, so nothing underneath reacts; the
        // overlay is shown when the sheet expands and hidden when it collapses.
        requireView().findViewById<FrameLayout>(ViewIds.flRemoteMain).setOnTouchListener { _, event -> true }
        requireView().findViewById<View>(ViewIds.ll_home).setOnClickListener(this)
        requireView().findViewById<View>(ViewIds.ll_ok).setOnClickListener(this)
        requireView().findViewById<View>(ViewIds.ll_back).setOnClickListener(this)
        requireView().findViewById<View>(ViewIds.ll_mute).setOnClickListener(this)
        requireView().findViewById<View>(ViewIds.ll_search).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(ViewIds.ll_number_0).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(ViewIds.ll_number_1).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(ViewIds.ll_number_2).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(ViewIds.ll_number_3).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(ViewIds.ll_number_4).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(ViewIds.ll_number_5).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(ViewIds.ll_number_6).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(ViewIds.ll_number_7).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(ViewIds.ll_number_8).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(ViewIds.ll_number_9).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(ViewIds.llLive).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(ViewIds.llTvod).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(ViewIds.llVod).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(ViewIds.llSetting).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(ViewIds.llPast).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(ViewIds.llNext).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(ViewIds.llNextPlay).setOnClickListener(this)
        requireView().findViewById<ImageView>(ViewIds.imgVoice).setOnClickListener(this)
        requireView().findViewById<ImageView>(ViewIds.imgSend).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(ViewIds.llPause).setOnClickListener(this)
        requireView().findViewById<ConstraintLayout>(ViewIds.cl_top_sheet).setOnClickListener(this)
        // The listener takes the ScrollView's own touch handling, so drags do not scroll it, while
        // its child buttons still get their touches through normal dispatch.
        requireView().findViewById<ScrollView>(ViewIds.scrollView).setOnTouchListener { _, event -> true }
        // Returning true consumes the whole gesture, so these hold buttons never reach onClick;
        // ACTION_DOWN starts the repeat and ACTION_UP or ACTION_CANCEL ends it.
        requireView().findViewById<ImageView>(ViewIds.bt_ch_up).setOnTouchListener {_, event ->
            if (event != null) {
                if (event.action == MotionEvent.ACTION_DOWN) {
                    startTimer("KEY_CHUP")
                }
            }
            if (event != null) {
                if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                    stopTimer()
                }
            }
            return@setOnTouchListener true
        }
        requireView().findViewById<ImageView>(ViewIds.bt_ch_down).setOnTouchListener { _, event ->
            if (event != null) {
                if (event.action == MotionEvent.ACTION_DOWN) {
                    startTimer("KEY_CHDOWN")
                }
            }
            if (event != null) {
                if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                    stopTimer()
                }
            }
            return@setOnTouchListener true
        }

        // The enable flag is checked only on ACTION_DOWN, so a disabled button shows the dialog
        // once per press; the release still calls stopTimer(), which only cancels whatever timer
        // is held.
        requireView().findViewById<ImageView>(ViewIds.bt_vol_up).setOnTouchListener { view, event ->
            if (event != null) {
                if (event.action == MotionEvent.ACTION_DOWN) {
                    if (isVisibleVolume) {
                        startTimer("KEY_VOLUP")
                    } else {
                        showNotSupportedDialog(getString(R.string.text_warning_smart_tv_not_support_func))
                    }
                }
            }
            if (event != null) {
                if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL){
                    stopTimer()
                }
            }
            return@setOnTouchListener true
        }

        requireView().findViewById<ImageView>(ViewIds.bt_vol_down).setOnTouchListener { view, event ->
            if (event != null) {
                if (event.action == MotionEvent.ACTION_DOWN) {
                    if (isVisibleVolume) {
                        startTimer("KEY_VOLDOWN")
                    } else {
                        showNotSupportedDialog(getString(R.string.text_warning_smart_tv_not_support_func))
                    }
                }
            }
            if (event != null) {
                if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL){
                    stopTimer()
                }
            }
            return@setOnTouchListener true
        }

        requireView().findViewById<ImageView>(ViewIds.iv_up).setOnTouchListener { view, event ->
            if (event != null) {
                if (event.action == MotionEvent.ACTION_DOWN) {
                    startTimer("KEY_UP")
                }
            }
            if (event != null) {
                if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL){
                    stopTimer()
                }
            }
            return@setOnTouchListener true
        }

        requireView().findViewById<ImageView>(ViewIds.iv_right).setOnTouchListener { view, event ->
            if (event != null) {
                if (event.action == MotionEvent.ACTION_DOWN) {
                    startTimer("KEY_RIGHT")
                }
            }
            if (event != null) {
                if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                    stopTimer()
                }
            }
            return@setOnTouchListener true
        }

        requireView().findViewById<ImageView>(ViewIds.iv_down).setOnTouchListener { view, event ->
            if (event != null) {
                if (event.action == MotionEvent.ACTION_DOWN) {
                    startTimer("KEY_DOWN")
                }
            }
            if (event != null) {
                if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL){
                    stopTimer()
                }
            }
            return@setOnTouchListener true
        }

        requireView().findViewById<ImageView>(ViewIds.iv_left).setOnTouchListener { view, event ->
            if (event != null) {
                if (event.action == MotionEvent.ACTION_DOWN) {
                    startTimer("KEY_LEFT")
                }
            }
            if (event != null) {
                if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                    stopTimer()
                }
            }
            return@setOnTouchListener true
        }
    }

    override fun onClick(view: View?) {
        val viewId = view?.id
        // A local val is stable, which lets the send branch call onSendContent without a safe call
        // inside let and gives every branch the same listener.
        val callback = callback
        when (viewId){
            // Clicked ids are matched against R.id constants; a view with no branch here, such as
            // the touch-driven hold buttons, does nothing.
            R.id.ll_home -> callback?.onKeyCode("KEY_HOME")
            R.id.ll_ok -> callback?.onKeyCode("KEY_ENTER")
            R.id.ll_back -> {
                callback?.onKeyCode("KEY_RETURN")
                // KEY_RETURN is sent first; the collapse that follows does nothing unless the
                // sheet is fully expanded.
                collapsSheet()
            }
            R.id.ll_mute -> {
                if (isVisibleMute) {
                    callback?.onKeyCode("KEY_MUTE")
                } else {
                    showNotSupportedDialog(getString(R.string.text_warning_smart_tv_not_support_func))
                }
            }
            // Tapping the sheet header leaves text-input mode: it drops the keyboard, hides the
            // input and exit rows, then collapses.
            R.id.cl_top_sheet -> {
                callback?.onHideKeyboard()
                requireView().findViewById<LinearLayout>(ViewIds.llExit).visibility = View.GONE
                requireView().findViewById<LinearLayout>(ViewIds.ll_input_keyboard).visibility = View.GONE
                collapsSheet()
            }
            R.id.ll_number_0 -> callback?.onKeyCode("KEY_0")
            R.id.ll_number_1 -> callback?.onKeyCode("KEY_1")
            R.id.ll_number_2 -> callback?.onKeyCode("KEY_2")
            R.id.ll_number_3 -> callback?.onKeyCode("KEY_3")
            R.id.ll_number_4 -> callback?.onKeyCode("KEY_4")
            R.id.ll_number_5 -> callback?.onKeyCode("KEY_5")
            R.id.ll_number_6 -> callback?.onKeyCode("KEY_6")
            R.id.ll_number_7 -> callback?.onKeyCode("KEY_7")
            R.id.ll_number_8 -> callback?.onKeyCode("KEY_8")
            R.id.ll_number_9 -> callback?.onKeyCode("KEY_9")
            R.id.ll_search -> callback?.onKeyCode("KEY_SEARCH")
            R.id.llLive -> callback?.onKeyCode("KEY_LIVE")
            R.id.llTvod -> callback?.onKeyCode("KEY_TVOD")
            R.id.llVod -> callback?.onKeyCode("KEY_VOD")
            R.id.llSetting -> callback?.onKeyCode("KEY_SETTING")
            R.id.llPast -> callback?.onKeyCode("KEY_PREVIOUS")
            R.id.llNext -> callback?.onKeyCode("KEY_NEXT")
            R.id.llNextPlay -> callback?.onKeyCode("KEY_PAUSE")
            R.id.llPause -> callback?.onKeyCode("KEY_STOP")
            R.id.imgVoice -> promptSpeechInput()
            R.id.imgSend -> {
                callback?.let {
                    val edtKeyboardNumber = requireView().findViewById<EditText>(ViewIds.edt_keyboard_number)
                    // Text is trimmed before sending, so "  abc  " goes out as "abc" and an empty
                    // field sends "".
                    callback.onSendContent(edtKeyboardNumber.text.toString().trim())
                }
                // The cleanup from here down runs whether or not a listener is set, so the field
                // is always cleared and the sheet closed after a send.
                hideKeyboard()
                collapsSheet()
                requireView().findViewById<EditText>(ViewIds.edt_keyboard_number).setText("")
                requireView().findViewById<LinearLayout>(ViewIds.ll_input_keyboard).visibility = View.GONE
                requireView().findViewById<LinearLayout>(ViewIds.llExit).visibility = View.GONE
            }
        }
    }

    /**
     * Paints the mute and volume controls in the disabled color. It runs on each view creation
     * while the flags survive, so only a later setMuteVolumeEnabled() call repaints enabled
     * controls.
     */
    fun initMuteVolume(){
        requireView().findViewById<TextView>(ViewIds.tv_volume).setTextColor(resources.getColor(R.color.text_color))
        requireView().findViewById<ImageView>(ViewIds.bt_vol_up).setColorFilter(resources.getColor(R.color.text_color))
        requireView().findViewById<ImageView>(ViewIds.bt_vol_down).setColorFilter(resources.getColor(R.color.text_color))
        requireView().findViewById<ImageView>(ViewIds.iv_sound).setColorFilter(resources.getColor(R.color.text_color))
    }

    fun setKeyboardActive(isVisible: Boolean){
        isVisibleKeyBoard = isVisible
    }

    /**
     * Passing true enables the control.
     */
    fun setMuteVolumeEnabled(isMute: Boolean, isVolume: Boolean){
        this.isVisibleMute = isMute
        this.isVisibleVolume = isVolume
        // The flags are stored before repainting, and the repaint uses requireView(), so this call
        // needs the view to exist.
        updateViewAvailble()
    }

    fun hideKeyboard(){
        callback?.onHideKeyboard()
    }

    fun keyWord(inputKeyWord: String){
        // An empty keyword keeps the field's current text but still opens the input row; "news"
        // replaces the text, takes focus and puts the cursor at index 4.
        if (inputKeyWord.isNotEmpty()){
            requireView().findViewById<EditText>(ViewIds.edt_keyboard_number).setText(inputKeyWord)
            requireView().findViewById<EditText>(ViewIds.edt_keyboard_number).requestFocus()
            requireView().findViewById<EditText>(ViewIds.edt_keyboard_number).setSelection(inputKeyWord.length)
        }
        requireView().findViewById<LinearLayout>(ViewIds.ll_input_keyboard).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(ViewIds.llExit).visibility = View.VISIBLE
        expandCloseSheet()
        // The keyboard request runs 300 ms later on the main handler, after the expand has been
        // requested, and it still needs the view when it fires because requireView() is called
        // then.
        handler?.postDelayed(Runnable {
            callback?.onShowKeyboard(requireView().findViewById<EditText>(ViewIds.edt_keyboard_number))
        }, 300)
    }

    private fun initSheet() {
        // BottomSheetBehavior.from() needs the bottom_sheet view to be a CoordinatorLayout child
        // with a bottom sheet behavior attached, or it throws.
        sheetBehavior = BottomSheetBehavior.from(requireView().findViewById<LinearLayout>(ViewIds.bottom_sheet))
        sheetBehavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // dragging
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    // Each drag is turned back into the expanded state, so the user cannot drag
                    // the sheet closed; closing is left to collapsSheet().
                    sheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })
    }

    fun expandCloseSheet() {
        // Acts only when the sheet is not already expanded, so the overlay becomes visible only on
        // a real transition and repeated calls do nothing.
        if(sheetBehavior.state != BottomSheetBehavior.STATE_EXPANDED) {
            sheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            requireView().findViewById<FrameLayout>(ViewIds.flRemoteMain).visibility = View.VISIBLE
        }
    }

    fun collapsSheet() {
        // Only the fully expanded state collapses; a sheet that is settling or already collapsed
        // is left alone, and so is the overlay.
        if(sheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
            sheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            requireView().findViewById<FrameLayout>(ViewIds.flRemoteMain).visibility = View.GONE
        }
    }

    fun showNotSupportedDialog(content: String){
        // Using the child fragment manager ties the dialog to this fragment; each call adds a new
        // dialog under the same tag, even if one is already showing.
        val fragmentManager = childFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        val fragment = ErrorRemoteDialogFragment.newInstance(content)
        fragment.show(fragmentTransaction, ErrorRemoteDialogFragment.TAG)
    }

    fun updateViewAvailble(){
        // Only switches controls to the enabled color; a false flag leaves whatever color is
        // already applied.
        if (isVisibleMute) {
            requireView().findViewById<ImageView>(ViewIds.iv_sound).setColorFilter(resources.getColor(R.color.dark_text_color))
        }
        if (isVisibleVolume) {
            requireView().findViewById<TextView>(ViewIds.tv_volume).setTextColor(resources.getColor(R.color.dark_text_color))
            requireView().findViewById<ImageView>(ViewIds.bt_vol_up).setColorFilter(resources.getColor(R.color.dark_text_color))
            requireView().findViewById<ImageView>(ViewIds.bt_vol_down).setColorFilter(resources.getColor(R.color.dark_text_color))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // A cancelled or data-less result is ignored. On success the first recognition
            // hypothesis goes into the text field and is not sent until the send button is
            // pressed.
            REQ_CODE_SPEECH_INPUT -> if (resultCode == Activity.RESULT_OK && null != data) {
                val result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
                requireView().findViewById<EditText>(ViewIds.edt_keyboard_number).setText(result!![0])
            }
        }
    }

    private fun promptSpeechInput() {
        // Asks for free-form recognition with the "vi_VN" locale tag and the app's prompt string.
        val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "vi_VN")
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speech_prompt))
        try {
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT)
        } catch (e: ActivityNotFoundException) {
            // Without a recognizer activity, startActivityForResult throws
            // ActivityNotFoundException, which is reported with a short toast instead of crashing.
            Toast.makeText(
                    FacebookSdk.getApplicationContext(),
                    getString(R.string.speech_not_supported),
                    Toast.LENGTH_SHORT
            ).show()
        }
    }

    private fun stopTimer(){
        // cancel() stops further runs and purge() clears cancelled tasks from the queue, but
        // runnables already posted to the handler still run, so one more key code can arrive after
        // release.
        mTimer?.let {
            it.cancel()
            it.purge()
            LogUtil.logInfo("TAG", "END")
            return
        }
    }

    // Repeats the key code every 200 ms on the main thread until stopTimer() is called
    private fun startTimer(keyCode: String){
        // Clearing the previous timer first keeps a single repeat alive, so pressing a second hold
        // button replaces the first one's repeat.
        stopTimer()
        mTimer = Timer()
        mTimerTask = object : TimerTask() {
            override fun run() {
                // TimerTask.run executes on the Timer's own background thread, so the listener
                // call is posted to the main-looper handler.
                handler?.post (Runnable {
                    callback?.onKeyCode(keyCode)
                    LogUtil.logInfo("TAG", "START")
                })
            }
        }
        mTimer?.also {
            // The first run comes after 1 ms and then every 200 ms, so a 450 ms hold sends the key
            // at about 1, 201 and 401 ms, three times in all.
            it.schedule(mTimerTask, 1, 200)
        }
    }
}
