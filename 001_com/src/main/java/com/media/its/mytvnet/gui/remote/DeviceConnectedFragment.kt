/*
 * Holds the list of paired boxes for the remote screen. The activity pushes data in through
 * updateDevice, loadData or clearData, and user actions go back out through OnSelectItemListener.
 * listDevice is the same list object the adapter renders, so each change edits it in place and
 * then notifies the adapter. Pull-to-refresh and getListDevice both ask the listener to fetch the
 * list again. The view must exist before any update method runs, since these methods use
 * requireView and the lateinit adapter set in onViewCreated.
 */
package com.media.its.mytvnet.gui.remote

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.media.its.mytvnet.AppResources.ViewIds
import com.media.its.mytvnet.R
import com.media.its.mytvnet.adapter.DeviceConnectedAdapter
import com.media.its.mytvnet.common.MainApp
import com.media.its.mytvnet.model.DeviceModel
import com.media.its.mytvnet.model.PairedClient

class DeviceConnectedFragment : Fragment(), AdapterView.OnItemClickListener {
    private lateinit var adapter: DeviceConnectedAdapter
    /**
     * This list is shared with the adapter; replacing the reference instead of changing its
     * contents would leave the adapter showing the old list.
     */
    private var listDevice = ArrayList<PairedClient>()
    internal var callback: OnSelectItemListener? = null

    fun setOnSelectItemListener(callback: OnSelectItemListener) {
        this.callback = callback
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?  = inflater.inflate(R.layout.fragment_device_connected, container, false)


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecyclerView()
        initSwipe()
    }

    fun initSwipe(){
        // The pull distance is a fifth of MainApp.scrHeight. For example, a scrHeight of 2000
        // gives 400.
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeFresh).setDistanceToTriggerSync((MainApp.scrHeight * 0.2).toInt())
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeFresh).setOnRefreshListener {
            callback?.onRefreshData()
        }
    }

    fun initRecyclerView() {
        adapter = DeviceConnectedAdapter(listDevice, this)
        requireView().findViewById<RecyclerView>(ViewIds.rvDevice).adapter = adapter
        requireView().findViewById<RecyclerView>(ViewIds.rvDevice).layoutManager = getLayoutManager()
    }

    private fun getLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(activity)
    }

    override fun onItemClick(adapterView: AdapterView<*>?, view: View?, position: Int, l: Long) {
        // The view id sent by the adapter picks the action. The edit and remove icons pass
        // clientId, while a tap on the name passes clientKey.
        when (view?.id) {
            R.id.imgEdit -> callback?.onEditName(listDevice[position].clientId, listDevice[position].clientName)
            R.id.imgRemove -> callback?.onDelete(listDevice[position].clientId, listDevice[position].clientName)
            R.id.tvNameDevice -> {
                // Reconnect is offered only for rows that are not the paired box, so tapping the
                // paired one does nothing.
                if (listDevice[position].isPair != 1) {
                    callback?.onReConnect(listDevice[position].clientKey, listDevice[position].clientName)
                }
            }
        }
    }

    fun loadData(list: List<PairedClient>) {
        listDevice.clear()
        listDevice.addAll(list)
        adapter.notifyDataSetChanged()
        // The spinner is stopped here so that a pull-to-refresh ends once new data arrives.
        if (requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeFresh).isRefreshing) {
            requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeFresh).isRefreshing = false
        }
    }

    fun clearData() {
        listDevice.clear()
        adapter.notifyDataSetChanged()
        // clearData is the only method here that shows tvNoDevice; updateDevice hides it again
        // when a non-empty list arrives.
        requireView().findViewById<TextView>(ViewIds.tvNoDevice).visibility = View.VISIBLE
        if (requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeFresh).isRefreshing) {
            requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeFresh).isRefreshing = false
        }
    }

    /**
     * Shows the boxes of a getClientList reply; a box whose status is "paired" is the one this
     * phone is connected to now (isPair 1). An empty reply shows the no-device text.
     */
    fun updateDevice(list: List<DeviceModel>) {
        if (list.isEmpty()) {
            clearData()
            return
        }
        requireView().findViewById<TextView>(ViewIds.tvNoDevice).visibility = View.GONE
        loadData(list.map { device ->
            PairedClient().apply {
                clientId = device.clientId
                clientKey = device.clientKey
                clientName = device.clientName
                lastPair = device.lastPaired
                isPair = if (device.status == "paired") 1 else 0
            }
        })
    }

    /** The list could not be fetched or the box not reached: the refresh spinner stops. */
    fun refreshFalse() {
        // The spinner is stopped without touching the rows, so the last list shown stays on
        // screen.
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeFresh).isRefreshing = false
    }

    /** A deleted box leaves the rows. */
    fun removeDeviceSuccess(clientId: String) {
        // Every row with that clientId is removed, so duplicates go too; when no rows are left,
        // the empty state is shown.
        listDevice.removeAll { it.clientId == clientId }
        if (listDevice.isEmpty()) clearData() else adapter.notifyDataSetChanged()
    }

    /** After a disconnect the list is fetched again, as the connected box changed. */
    fun removeDevice() {
        getListDevice()
    }

    /** Asks the activity for the list again (after a rename or a save). */
    fun getListDevice() {
        callback?.onRefreshData()
    }

    companion object {
        fun newInstance(): DeviceConnectedFragment {
            return DeviceConnectedFragment()
        }
    }

    interface OnSelectItemListener {
        fun onEditName(clientId: String, clientName: String)
        fun onDelete(clientId: String, nameDevice: String)
        fun onReConnect(clientKey: String, clientName: String)
        fun onRefreshData()
    }

}
