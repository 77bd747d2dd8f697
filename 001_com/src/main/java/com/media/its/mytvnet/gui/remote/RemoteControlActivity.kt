/*
 * Hosts a three-tab remote for a TV box (remote keys, pairing, saved devices) and drives it over a
 * socket.io connection shared through MainApp. Requests are data classes turned into JSON by Gson
 * and sent with emit, and replies arrive either as acks or as pushed events; both switch to the UI
 * thread before touching views. Pairing acks fill tvId, clientKeyPair, clientNamePair and
 * isConnect, and later key sends, unpair and save calls read them. closeTab locks or unlocks the
 * remote tab from isConnect. After any teardown (server error, screen off), initSocket must run
 * before the listen methods, because each one registers its handlers on mSocket.
 */
package com.media.its.mytvnet.gui.remote

import io.socket.client.Ack
import io.socket.client.Socket
import io.socket.emitter.Emitter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.media.its.mytvnet.R
import com.media.its.mytvnet.adapter.FragmentListPagerAdapter
import com.media.its.mytvnet.common.MainApp
import com.media.its.mytvnet.dialog.PopupDialogs
import com.media.its.mytvnet.model.DeviceModel
import com.media.its.mytvnet.gui.BaseActivity
import com.media.its.mytvnet.widget.NonSwipeableViewPager
import androidx.appcompat.widget.Toolbar
import org.json.JSONArray
import org.json.JSONObject

/**
 * Implements the callbacks of its tab and dialog fragments; onAttachFragment hands this activity
 * to each fragment as it attaches, so every user action in a tab ends up in one of the override
 * methods below.
 */
class RemoteControlActivity : BaseActivity(),
        PairFragment.OnConnectListener, RemoteControlFragment.OnSelectItemListener,
        DeviceConnectedFragment.OnSelectItemListener, EditDeviceDialogFragment.OnSendListener,
        SaveDeviceDialogFragment.OnSendListener {
    /**
     * The app-wide socket from MainApp. Every use is null-safe, so with a null socket each emit
     * and listener call does nothing.
     */
    private var mSocket: Socket? = null
    /**
     * Counts connect_error events so that serverError runs only for the first one. Nothing in this
     * class resets it, so any later connect errors during this activity's life are only logged.
     */
    private var isError = 0
    /**
     * Registered on the application context in registBroadcastReceiver and removed again in
     * onDestroy.
     */
    private var mPowerKeyReceiver: BroadcastReceiver? = null

    /**
     * Request body for phone:pairv2. Gson uses the property names as JSON keys, so renaming any
     * property in these data classes changes what the server receives.
     */
    data class PairObj(
            val authenCode: String,
            val remoteName: String,
            val clientType: String,
            val manufacturerId: String)

    /**
     * Body for phone:sendKey: one key code aimed at the paired box.
     */
    data class SendCodeObj(
            val keyCode: String,
            val tvId: String)

    /**
     * Body for phone:sendTextKeyboard: typed text for the paired box.
     */
    data class KeyBoardObj(
            val content: String,
            val tvId: String)

    /**
     * Body for phone:getClientList, identifying this phone by type and Android id.
     */
    data class DeviceRemoteObj(
            val clientType: String,
            val manufacturerId: String)

    /**
     * Body for phone:deleteClient.
     */
    data class DeleteDeviceObj(val clientId: String,
                               val clientType: String,
                               val manufacturerId: String)

    /**
     * Body for phone:pairClient, which re-pairs with a saved device without a code.
     */
    data class ReConnectDeviceObj(val clientKey: String,
                                  val clientName: String,
                                  val clientType: String,
                                  val manufacturerId: String,
                                  val remoteName: String)

    /**
     * Body for phone:saveClient.
     */
    data class SaveDeviceObj(val clientId: String,
                             val clientKey: String,
                             val clientName: String,
                             val clientType: String,
                             val manufacturerId: String)

    /**
     * Body for phone:renameClient.
     */
    data class RenameDeviceObj(val clientId: String,
                               val clientType: String,
                               val manufacturerId: String,
                               val newClientName: String)

    /**
     * Body for phone:unpair, keyed by the client key from the last pairing.
     */
    data class UnPairObj(val clientKey: String,
                         val clientType: String,
                         val manufacturerId: String)

    /**
     * Main-looper handler created in onCreate and used for delayed UI work in onDisconnect and
     * serverError.
     */
    internal var handler: Handler? = null
    /**
     * Its currentFragment is how acks find the visible tab; most replies are dropped when a
     * different tab is showing.
     */
    internal lateinit var adapter: FragmentListPagerAdapter
    /**
     * Set from args[2] of the pairv2 ack or args[0] of the pairClient ack. Sent with every key and
     * text, and passed as the clientId in saveDevice.
     */
    var tvId = ""
    /**
     * Client key from the last successful pairing, or the value "empty" when the ack lacked a key
     * or name; unPair sends whatever value it holds.
     */
    var clientKeyPair = ""
    var clientNamePair = ""
    /**
     * Holds the device id between onEditName and onSendEditName, because the edit dialog returns
     * only the new name.
     */
    private var clientIdDevice = ""
    private var URL_SOCKET = ""
    var activeVolume: Boolean = false
    var activeMute: Boolean = false
    /**
     * True after a successful pair or reconnect ack, false after an unpair ack, a server
     * disconnect, screen off or a server error; closeTab reads it.
     */
    var isConnect: Boolean = false
    /**
     * Fixed order: 0 remote, 1 pair, 2 devices. The index-based casts in pairFragment,
     * activeKeyboard and listenInActiveKeyboard depend on this order.
     */
    var listFragment: MutableLiveData<MutableList<Fragment?>> = MutableLiveData()
    // The layout's views, looked up by id
    private val vp_remote get() = findViewById<NonSwipeableViewPager>(R.id.vp_remote)
    private val tl_remote get() = findViewById<TabLayout>(R.id.tl_remote)
    private val toolbar get() = findViewById<Toolbar>(R.id.toolbar)
    private val flProgress get() = findViewById<FrameLayout>(R.id.flProgress)
    // The pair tab (index 1), whichever tab is current
    private val pairFragment get() = listFragment.value?.get(1) as PairFragment

    /**
     * The order of steps matters: the handler must exist before anything posts to it, the tabs
     * must exist before socket callbacks look up fragments, and initSocket must set mSocket before
     * the listen methods register on it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_remote)
        handler = Handler(Looper.getMainLooper())
        addTab()
        addToolBar()
        initSocket()
        listenPairSuccess()
        listenCommon()
        listenKeyboard()
        listenInActiveKeyboard()
        registBroadcastReceiver()
    }

    /**
     * Builds the pager from listFragment, labels and tints the tabs, and hooks selection so that
     * the pager, the keyboard and the device list follow the chosen tab.
     */
    private fun addTab() {
        listFragment.value = arrayListOf()
        listFragment.value?.add(RemoteControlFragment.newInstance())
        listFragment.value?.add(PairFragment.newInstance())
        listFragment.value?.add(DeviceConnectedFragment.newInstance())
        // The adapter expects read-only LiveData of non-null fragments, so the mutable list of
        // nullable fragments is cast to that type.
        adapter = FragmentListPagerAdapter(this, supportFragmentManager, listFragment as LiveData<List<Fragment>>)
        vp_remote.adapter = adapter
        // With three pages, a limit of 3 keeps every page alive while another page is showing.
        vp_remote.offscreenPageLimit = 3
        // Opens on the pair tab, because the remote tab is unusable until a TV is paired.
        vp_remote.currentItem = 1
        vp_remote.setSwipePagingEnabled(false)
        tl_remote.setupWithViewPager(vp_remote)
        tl_remote.getTabAt(0)?.setText(getString(R.string.remote_control_title))
        tl_remote.getTabAt(1)?.setText(getString(R.string.remote_pair_title))
        tl_remote.getTabAt(2)?.setText(getString(R.string.remote_pair_device))
        tl_remote.getTabAt(0)?.setIcon(R.drawable.ic_remote_control)
        tl_remote.getTabAt(1)?.setIcon(R.drawable.ic_pair)
        tl_remote.getTabAt(2)?.setIcon(R.drawable.ic_my_device)
        // Tab 1 starts out selected, so its icon gets the selected tint here.
        tl_remote.getTabAt(1)?.icon?.setColorFilter(resources.getColor(R.color.color_organe),
                PorterDuff.Mode.SRC_IN)
        tl_remote.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                tab.icon?.setColorFilter(resources.getColor(R.color.tab_text_unselected),
                        PorterDuff.Mode.SRC_IN)
            }

            // Keeps the pager on the chosen tab. The pair tab raises the keyboard for code entry,
            // and the device tab fetches a fresh list every time it is selected.
            override fun onTabSelected(tab: TabLayout.Tab) {
                vp_remote.currentItem = tab.position
                val fr = adapter.currentFragment
                tab.icon?.setColorFilter(resources.getColor(R.color.color_organe),
                        PorterDuff.Mode.SRC_IN)

                if (fr is PairFragment)
                    fr.showSoftKeyboard()
                else if (fr is DeviceConnectedFragment) {
                    hideKeyboard()
                    getListDevice()
                } else
                    hideKeyboard()
            }
        })
        // Must run after setupWithViewPager, because closeTab reads the tab views through
        // tl_remote.touchables.
        closeTab()
    }

    /**
     * Locks or unlocks the remote tab from isConnect. When not connected, a listener that consumes
     * every touch goes on touchables[0], the first tab's view. When connected, all touchables get
     * a listener that lets touches through, and a UI-thread post jumps the pager to the remote
     * tab.
     */
    internal fun closeTab() {
        if (!isConnect) {
            // Block the remote control tab while no TV is paired
            tl_remote.touchables[0].setOnTouchListener { _, _ -> true }
        } else {
            for (view in tl_remote.touchables)
                view.setOnTouchListener { _, _ -> false }
            runOnUiThread {
                vp_remote.currentItem = 0
            }
        }
    }


    /**
     * The toolbar's up arrow hides the soft keyboard and closes the activity.
     */
    private fun addToolBar() {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        toolbar.setNavigationOnClickListener {
            hideKeyboard()
            finish()
        }
    }

    /**
     * Reuses the shared socket and asks it to connect. On connect_error it logs args[0], and on
     * the first such error only it runs serverError. Each call adds one more connect_error
     * listener, because nothing here removes the previous one.
     */
    private fun initSocket() {
        mSocket = (applicationContext as MainApp).getmSocket()
        mSocket?.connect()
        if (mSocket != null) {
            mSocket?.connected()
            Log.d("TAG", "Connect")
        }
        mSocket?.on("connect_error", object : Emitter.Listener {
            override fun call(vararg args: Any) {
                Log.d("TAG", args[0].toString())
                if (isError == 0) {
                    serverError()
                    isError++
                }
            }
        })
    }

    /**
     * The server can end the remote session; the handler then relocks the remote tab.
     */
    private fun listenCommon() {
        mSocket?.on("common:disconnectRemote", onRetrieveData)
    }

    /**
     * Runs on the socket thread, so the state change and closeTab are posted to the UI thread.
     */
    private val onRetrieveData = Emitter.Listener {
        runOnUiThread {
            isConnect = false
            closeTab()
        }
    }

    /**
     * Also catches the edit and save dialog fragments when showDialog or showDialogSave attach
     * them, so their results come back through onSendEditName and onSaveEditName.
     */
    override fun onAttachFragment(fragment: Fragment) {
        if (fragment is PairFragment)
            fragment.setOnConnectListener(this)
        if (fragment is RemoteControlFragment)
            fragment.setOnSelectItemListener(this)
        if (fragment is DeviceConnectedFragment)
            fragment.setOnSelectItemListener(this)
        if (fragment is EditDeviceDialogFragment)
            fragment.setOnSendListener(this)
        if (fragment is SaveDeviceDialogFragment)
            fragment.setOnSaveListener(this)
    }

    /**
     * Shows the spinner. If the socket is connected, the code is emitted with the device model as
     * the name and the spinner hides at once, leaving the result to the pairv2 ack. Otherwise,
     * after 10 seconds the pair tab, if it is still current, shows a retry message.
     */
    override fun onSendPair(keyCode: String) {
        flProgress.visibility = View.VISIBLE
        if (mSocket != null && mSocket!!.connected()) {
            val deviceName = Build.MODEL
            sendPair(keyCode, deviceName)
            flProgress.visibility = View.GONE
        } else
            Handler().postDelayed({
                val fr = adapter.currentFragment
                if (fr is PairFragment) {
                    fr.connectFail(getString(R.string.text_error_connect_fail_try_again))
                }
                flProgress.visibility = View.GONE
            },
                    10000)
    }

    /**
     * Key presses are dropped without notice while the socket is not connected.
     */
    override fun onKeyCode(keyCode: String) {
        if (mSocket != null && mSocket!!.connected())
            sendKey(keyCode, tvId)
    }

    /**
     * Re-registers the inactive-keyboard listener after each text send; off inside that method
     * keeps a single handler.
     */
    override fun onSendContent(content: String) {
        sendContent(content)
        listenInActiveKeyboard()
    }

    override fun onShowKeyboard(view: View) {
        showSoftKeyboard(view)
    }

    override fun onHideKeyboard() {
        hideKeyboard()
    }

    /**
     * Sends the unpair first, then after 500 ms removes the device from the device tab, if that
     * was the visible tab when this ran. A second runnable built from the same fragment is posted
     * with the same delay.
     */
    override fun onDisconnect() {
        unPair()
        val frag = adapter.currentFragment
        handler?.postDelayed({
            if (frag is DeviceConnectedFragment)
                frag.removeDevice()

        },
                500)
        handler?.postDelayed(OnDisconnectRunnable(frag), 500)
    }

    /**
     * Drops all socket listeners and the connection, then the screen receiver.
     */
    override fun onDestroy() {
        super.onDestroy()
        disconnectSocket()
        unregisterReceiver()
    }

    /**
     * Back also disconnects right away, before onDestroy repeats it.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        disconnectSocket()
    }

    /**
     * The ack is not used; key presses get no success or failure feedback.
     */
    private fun sendKey(keyCode: String, tvId: String) {
        val sendCodeObj = SendCodeObj(keyCode = keyCode, tvId = tvId)
        val jsonObj = JSONObject(Gson().toJson(sendCodeObj))
        mSocket?.emit("phone:sendKey", jsonObj,
                object : Ack {
                    override fun call(vararg args: Any?) {
                        runOnUiThread {
                        }
                    }
                })
    }

    /**
     * Ack positions read here: args[2] tv id, args[3] success flag as text, args[4] client key,
     * args[5] client name, args[6] a number. When args[6] is 0, a non-null key and name mean
     * success plus a save-device dialog, and missing values mean "empty" and an unpair. When
     * args[6] is any other number, the values are taken and the socket listeners are rebuilt. On
     * failure a string counter in shared preferences grows; for example, "2" becomes "3", which
     * reaches 3 and shows the resend button, then resets to "0".
     */
    private fun sendPair(authenCode: String, deviceName: String) {
        val androidId = MainApp.getAndroidId()
        val pairObj = PairObj(authenCode = authenCode,
                remoteName = deviceName,
                clientType = "SmartPhone",
                manufacturerId = androidId)
        val json = Gson().toJson(pairObj)
        val jsonObj = JSONObject(json)
        mSocket?.emit("phone:pairv2", jsonObj, object : Ack {
            override fun call(vararg args: Any?) {
                runOnUiThread {
                    if (args[3].toString() == "true") {
                        isConnect = true
                        closeTab()
                        if (args[6].toString().toInt() == 0) {

                            if (args[4] != null && args[5] != null) {
                                clientKeyPair = args[4].toString()
                                clientNamePair = args[5].toString()
                            } else {
                                // "empty" is used as a marker and checked on the next line, so a
                                // real key or name equal to "empty" would take the unpair path.
                                clientKeyPair = "empty"
                                clientNamePair = "empty"
                            }
                            if (clientNamePair != "empty" && clientKeyPair != "empty") {
                                tvId = args[2].toString()
                                pairFragment.connectSuccess(clientNamePair)
                                showDialogSave(clientNamePair)
                            } else {
                                tvId = args[2].toString()
                                // Unpairs using the "empty" key just stored, and hides the spinner
                                // that onSendPair may have left visible.
                                unPair()
                                val flProgress = findViewById<FrameLayout>(R.id.flProgress)
                                flProgress?.visibility = View.GONE
                            }
                        } else {
                            tvId = args[2].toString()
                            clientKeyPair = args[4].toString()
                            clientNamePair = args[5].toString()
                            pairFragment.connectSuccess(clientNamePair)
                            initSocket()
                            listenKeyboard()
                            receiveSystem()
                        }
                    } else {
                        val fr = adapter.currentFragment
                        if (fr is PairFragment) {
                            // The counter is only increased while the pair tab is current.
                            val numberAttemptFail = MainApp.sharedPreferences.getString(MainApp.NUMBER_ATTEMPT_PAIR,
                                    "0")
                            MainApp.sharedPreferences.edit().putString(MainApp.NUMBER_ATTEMPT_PAIR,
                                    (numberAttemptFail.toInt() + 1).toString()).apply()
                            fr.connectFail(getString(R.string.text_error_connect_fail))
                        }
                        // The limit is checked whatever tab is current, but the counter only
                        // resets when the pair tab can show its resend button, so from another tab
                        // it stays at 3 or more.
                        if (MainApp.sharedPreferences.getString(MainApp.NUMBER_ATTEMPT_PAIR, "0").toInt() >= 3) {
                            val fr = adapter.currentFragment
                            if (fr is PairFragment) {
                                fr.btnShowResend()
                                MainApp.sharedPreferences.edit().putString(MainApp.NUMBER_ATTEMPT_PAIR,
                                        "0").apply()
                            }
                        }
                        val fl = findViewById<FrameLayout>(R.id.flProgress)
                        fl?.visibility = View.GONE
                    }
                }
            }
        })

    }

    /**
     * The ack is ignored; text goes to the box in tvId.
     */
    private fun sendContent(content: String) {
        val keyboardObj = KeyBoardObj(content = content, tvId = tvId)
        val jsonObj = JSONObject(Gson().toJson(keyboardObj))
        mSocket?.emit("phone:sendTextKeyboard", jsonObj, object : Ack {
            override fun call(vararg args: Any?) {

            }
        })
    }

    /**
     * Calls off first so that calling this again after a reconnect leaves exactly one handler. A
     * payload without a "keyboard" key still opens the keyboard, with empty text.
     */
    private fun listenKeyboard() {
        mSocket?.off("phone:keyboard")
        mSocket?.on("phone:keyboard", object : Emitter.Listener {
            override fun call(vararg args: Any?) {
                if (!args.isEmpty()) {
                    val jsonObject = JSONObject(args[0].toString())
                    var keyboard = ""
                    if (jsonObject.has("keyboard")) {
                        keyboard = jsonObject.opt("keyboard").toString()
                    }
                    activeKeyboard(keyboard)
                }
            }
        })
    }

    /**
     * The box asks for text: the remote tab (index 0) opens its keyboard sheet with the box's
     * current text. Called from the socket thread, so the views change on the UI thread.
     */
    internal fun activeKeyboard(keyboard: String) {
        runOnUiThread {
            val fr = listFragment.value?.get(0) as RemoteControlFragment
            fr.setKeyboardActive(true)
            fr.keyWord(keyboard)
        }
    }

    fun toast(message: String, duration: Int = Toast.LENGTH_SHORT) {
        Toast.makeText(this, message, duration).show()
    }

    /**
     * Closes the remote tab's keyboard sheet when the box stops asking for text. Calls off first
     * for the same reason as listenKeyboard.
     */
    private fun listenInActiveKeyboard() {
        mSocket?.off("phone:inactiveKeyboard")
        mSocket?.on("phone:inactiveKeyboard", object : Emitter.Listener {
            override fun call(vararg args: Any?) {
                runOnUiThread {
                    val fr = listFragment.value?.get(0) as RemoteControlFragment
                    fr.hideKeyboard()
                    fr.setKeyboardActive(false)
                    fr.collapsSheet()
                }
            }
        })
    }

    /**
     * The off call removes both handlers added below, so repeated calls do not stack them.
     */
    internal fun receiveSystem() {
        // args[0] carries the box's mute and volume support, applied to the remote tab
        mSocket?.off("phone:receiveSystemConfigTV")
        mSocket?.on("phone:receiveSystemConfigTV", ReceiveSystemListener(this))
        // This second handler treats args[5] == "false" as a failed attempt, using the same
        // counter as sendPair. For example, "1" becomes "2", which is below 3, so it unpairs; at 3
        // the pair tab shows resend and the counter resets. Any other value resets the counter to
        // "0". Either way the spinner hides.
        mSocket?.on("phone:receiveSystemConfigTV", Emitter.Listener { args ->
            runOnUiThread {
                if (args[5].toString() == "false") {
                    val numberAttemptFail = MainApp.sharedPreferences.getString(MainApp.NUMBER_ATTEMPT_PAIR, "0")
                    MainApp.sharedPreferences.edit().putString(MainApp.NUMBER_ATTEMPT_PAIR, (numberAttemptFail.toInt() + 1).toString()).apply()
                    val numberAttemptPin = MainApp.sharedPreferences.getString(MainApp.NUMBER_ATTEMPT_PAIR, "0")
                    if (numberAttemptPin.toInt() >= 3) {
                        val fr = adapter.currentFragment
                        if (fr is PairFragment) {
                            fr.btnShowResend()
                            MainApp.sharedPreferences.edit().putString(MainApp.NUMBER_ATTEMPT_PAIR, "0").apply()
                        }
                    } else
                        unPair()
                    val fl = findViewById<FrameLayout>(R.id.flProgress)
                    fl?.visibility = View.GONE
                } else {
                    MainApp.sharedPreferences.edit().putString(MainApp.NUMBER_ATTEMPT_PAIR, "0").apply()
                }
                val fl = findViewById<FrameLayout>(R.id.flProgress)
                fl?.visibility = View.GONE

            }
        })
    }

    /**
     * The server's message is shown as a long toast, then the current pairing is released with
     * unPair.
     */
    private fun listenPairSuccess() {
        mSocket?.off("phone:pairsuccess")
        mSocket?.on("phone:pairsuccess", object : Emitter.Listener {
            override fun call(vararg args: Any?) {
                runOnUiThread {
                    toast(args[0].toString(), Toast.LENGTH_LONG)
                    unPair()
                }
            }
        })
    }

    /**
     * Asks the server for this phone's saved devices and builds DeviceModel entries, with empty
     * strings or 0 for missing fields. The list reaches the device tab only if it is still
     * current; a null reply makes that tab stop refreshing instead.
     */
    internal fun getListDevice() {
        val androidId = MainApp.getAndroidId()
        val obj = DeviceRemoteObj(clientType = "SmartPhone", manufacturerId = androidId)
        val json = Gson().toJson(obj)
        val jsonObj = JSONObject(json)
        mSocket?.emit("phone:getClientList", jsonObj, Ack { args ->
            runOnUiThread {
                if (args[0] != null) {
                    val jsonArr = args[0] as JSONArray
                    val list: MutableList<DeviceModel> = arrayListOf<DeviceModel>()
                    // An empty array gives 0..-1, so the loop is skipped and an empty list is
                    // delivered.
                    for (i in 0..jsonArr.length() - 1) {
                        val jsonObj = jsonArr.getJSONObject(i)
                        val device = DeviceModel(jsonObj.optString("clientId", ""),
                                jsonObj.optString("clientKey", ""),
                                jsonObj.optString("clientName", ""), jsonObj.optString("clientType", ""),
                                jsonObj.optInt("lastPaired", 0), jsonObj.optInt("pairLevel", 0),
                                jsonObj.optInt("role", 0), jsonObj.optString("status", ""))
                        list.add(device)
                    }
                    val fr = adapter.currentFragment
                    if (fr is DeviceConnectedFragment)
                        fr.updateDevice(list)

                } else {
                    val fr = adapter.currentFragment
                    if (fr is DeviceConnectedFragment)
                        fr.refreshFalse()
                }
            }
        })
    }

    /**
     * Does nothing when no view has focus, since hiding needs a window token.
     */
    private fun hideKeyboard() {
        val view = this.currentFocus
        if (view != null) {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            imm?.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    /**
     * Forces the soft keyboard only when the view actually took focus.
     */
    private fun showSoftKeyboard(view: View) {
        if (view.requestFocus()) {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
        }
    }

    /**
     * off() with no arguments removes every listener on the shared socket, so any later reuse must
     * go through initSocket and the listen methods again.
     */
    private fun disconnectSocket() {
        hideKeyboard()
        mSocket?.off()
        mSocket?.disconnect()
    }

    /**
     * Deletes only after the user confirms in the dialog.
     */
    override fun onDelete(clientId: String, nameDevice: String) {
        PopupDialogs.showConfirmDialog(this, getString(R.string.message_delete_device),
                DialogInterface.OnClickListener { dialog, id ->
                    deleteDevice(clientId)
                })
    }

    /**
     * The edit dialog reports only the new name, so the id is kept in clientIdDevice.
     */
    override fun onEditName(clientId: String, clientName: String) {
        clientIdDevice = clientId
        showDialog()
    }

    override fun onReConnect(clientKey: String, clientName: String) {
        reconnect(clientKey, clientName)
    }

    /**
     * Renames the device chosen in the last onEditName.
     */
    override fun onSendEditName(newName: String) {
        renameDevice(clientIdDevice, newName)
    }

    /**
     * Offers to save the device from the last pairing, under its paired name.
     */
    override fun onSaveDevice() {
        showDialogSave(clientNamePair)
    }

    override fun onIntroRemote() {
        startActivity(Intent(this@RemoteControlActivity, RemoteIntroActivity::class.java))
    }

    /**
     * Saves the current pairing, with tvId as the client id, under the name typed in the save
     * dialog.
     */
    override fun onSaveEditName(newName: String) {
        saveDevice(tvId, clientKeyPair, newName)
    }

    /**
     * Ignored unless the device tab is current.
     */
    override fun onRefreshData() {
        if (adapter.currentFragment is DeviceConnectedFragment)
            getListDevice()
    }


    //CALL API
    private fun deleteDevice(clientId: String) {
        // A "true" args[0] removes the entry from the device tab, if it is current; anything else
        // shows a connection-failure toast.
        val androidId = MainApp.getAndroidId()
        val obj = DeleteDeviceObj(clientId = clientId,
                clientType = "SmartPhone",
                manufacturerId = androidId)
        val json = Gson().toJson(obj)
        val jsonObj = JSONObject(json)
        mSocket?.emit("phone:deleteClient", jsonObj, Ack { args ->
            runOnUiThread {
                if (args[0].toString() == "true") {
                    val fr = adapter.currentFragment
                    if (fr is DeviceConnectedFragment)
                        fr.removeDeviceSuccess(clientId)
                } else toast(getString(R.string.error_connect_fail))
            }
        })
    }

    /**
     * Pairs again with a saved device. args[2] == "true" means success, and args[0] gives the tv
     * id; the key and name come from the saved entry. On success all listeners are re-registered,
     * and on failure the device tab stops refreshing.
     */
    private fun reconnect(clientKey: String, clientName: String) {
        val androidId = MainApp.getAndroidId()
        val deviceName = Build.MODEL
        val obj = ReConnectDeviceObj(clientKey = clientKey, clientName = clientName,
                clientType = "SmartPhone", manufacturerId = androidId,
                remoteName = deviceName)
        val json = Gson().toJson(obj)
        val jsonObj = JSONObject(json)
        mSocket?.emit("phone:pairClient", jsonObj, Ack { args ->
            runOnUiThread {
                if (args[2].toString() == "true") {
                    isConnect = true
                    closeTab()
                    tvId = args[0].toString()
                    clientKeyPair = clientKey
                    clientNamePair = clientName
                    pairFragment.connectSuccess(clientName)
                    initSocket()
                    listenKeyboard()
                    listenInActiveKeyboard()
                    listenPairSuccess()
                    receiveSystem()
                } else {
                    val fr = adapter.currentFragment
                    if (fr is DeviceConnectedFragment)
                        fr.refreshFalse()
                }
            }
        })
    }

    /**
     * On success the device tab reloads its list, if it is current; otherwise a connection-failure
     * toast is shown.
     */
    private fun renameDevice(clientId: String, newName: String) {
        val androidId = MainApp.getAndroidId()
        val obj = RenameDeviceObj(clientId = clientId, clientType = "SmartPhone",
                manufacturerId = androidId, newClientName = newName)
        val json = Gson().toJson(obj)
        val jsonObj = JSONObject(json)
        mSocket?.emit("phone:renameClient", jsonObj, Ack { args ->
            runOnUiThread {
                if (args[0].toString() == "true") {
                    val fr = adapter.currentFragment
                    if (fr is DeviceConnectedFragment)
                        fr.getListDevice()
                } else toast(getString(R.string.error_connect_fail))
            }
        })
    }

    /**
     * On success a toast is shown and the device tab reloads, if current. On failure the device
     * name is placed between two message parts.
     */
    private fun saveDevice(clientId: String, clientKey: String, clientName: String) {
        val androidId = MainApp.getAndroidId()
        val obj = SaveDeviceObj(clientId = clientId, clientKey = clientKey,
                clientName = clientName,
                clientType = "SmartPhone", manufacturerId = androidId)
        val json = Gson().toJson(obj)
        val jsonObj = JSONObject(json)
        mSocket?.emit("phone:saveClient", jsonObj, Ack { args ->
            runOnUiThread {
                if (args[0].toString() == "true") {
                    toast(getString(R.string.text_save_device_success))
                    val fr = adapter.currentFragment
                    if (fr is DeviceConnectedFragment)
                        fr.getListDevice()
                } else {
                    toast(getString(R.string.text_error_device_unsave1) + clientName +
                            getString(R.string.text_error_device_unsave2))
                }
            }
        })
    }

    /**
     * Reached from connect_error on the socket thread. It moves to the pair tab, shows a retry
     * message there after 500 ms, tears the socket down and rebuilds it, and marks the session as
     * unpaired.
     */
    private fun serverError() {
        runOnUiThread {
            vp_remote.currentItem = 1
        }
        // The pair tab itself: the posted switch to it has not run yet on this (socket) thread.
        val fr = pairFragment
        handler?.postDelayed({
            fr.connectFail(fr.getString(R.string.text_error_connect_fail_try_again))
        },
                500)
        mSocket?.off()
        mSocket?.disconnect()
        isConnect = false
        closeTab()
        initSocket()
        listenCommon()
        listenKeyboard()
        listenInActiveKeyboard()
    }

    /**
     * Opens the rename dialog; its result arrives in onSendEditName through onAttachFragment
     * wiring.
     */
    fun showDialog() {
        val transaction = supportFragmentManager.beginTransaction()
        val dialogFragment = EditDeviceDialogFragment.newInstance()
        dialogFragment.show(transaction, EditDeviceDialogFragment.TAG)
    }

    /**
     * Opens the save dialog prefilled with the device name; its result arrives in onSaveEditName.
     */
    fun showDialogSave(nameDevice: String) {
        val transaction = supportFragmentManager.beginTransaction()
        val dialogFragment = SaveDeviceDialogFragment.newInstance(nameDevice)
        dialogFragment.show(transaction, SaveDeviceDialogFragment.TAG)
    }

    /**
     * Sends clientKeyPair, whatever it holds at call time. Any non-empty ack counts as unpaired,
     * whatever it contains.
     */
    internal fun unPair() {
        val key: String = clientKeyPair
        val androidId = MainApp.getAndroidId()
        val obj = UnPairObj(clientKey = key, clientType = "SmartPhone", manufacturerId = androidId)
        val json = Gson().toJson(obj)
        val jsonObj = JSONObject(json)
        mSocket?.emit("phone:unpair", jsonObj, object : Ack {
            override fun call(vararg args: Any?) {
                if (!args.isEmpty()) {
                    isConnect = false
                    closeTab()
                }
            }
        })
    }

    /**
     * Screen off sends the pager to the pair tab, queues a retry message, disconnects and relocks
     * the remote tab. Screen on only rebuilds the socket and listeners; isConnect stays false, so
     * the user must pair again.
     */
    private fun registBroadcastReceiver() {
        // Hook Power Key
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_SCREEN_ON)
        filter.addAction(Intent.ACTION_SCREEN_OFF)
        mPowerKeyReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val action = intent.action
                if (action == Intent.ACTION_SCREEN_OFF) {
                    vp_remote.currentItem = 1
                    val fr = adapter.currentFragment
                    Handler().postDelayed({
                        if (fr is PairFragment)
                            fr.connectFail(fr.getString(R.string.text_error_connect_fail_try_again))
                    },
                            500)
                    mSocket?.off()
                    mSocket?.disconnect()
                    isConnect = false
                    closeTab()

                } else if (action == Intent.ACTION_SCREEN_ON) {
                    initSocket()
                    listenPairSuccess()
                    listenCommon()
                    listenKeyboard()
                    listenInActiveKeyboard()
                }
            }
        }

        // Registered on the application context, so unregisterReceiver must use that same context.
        applicationContext.registerReceiver(mPowerKeyReceiver, filter)
    }

    /**
     * Unregistering a receiver that is not registered throws IllegalArgumentException; that case
     * is caught and the reference is cleared.
     */
    private fun unregisterReceiver() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1) {
            try {
                applicationContext.unregisterReceiver(mPowerKeyReceiver)
            } catch (e: IllegalArgumentException) {
                mPowerKeyReceiver = null
            }
        } else {
            applicationContext.unregisterReceiver(mPowerKeyReceiver)
            mPowerKeyReceiver = null
        }
    }
}
