/*
 * Lists paired clients in a RecyclerView, one row per PairedClient, showing its name and an online
 * or offline dot. Clicks on the name, the edit icon and the remove icon all go to one
 * AdapterView.OnItemClickListener, so the listener tells them apart by view id. The adapter
 * renders the caller's own list, so the caller changes that list in place and then notifies the
 * adapter.
 */
package com.media.its.mytvnet.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.media.its.mytvnet.R
import com.media.its.mytvnet.model.PairedClient

class DeviceConnectedAdapter(private val items: ArrayList<PairedClient>, private val listener: AdapterView.OnItemClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.device_connected_item, parent, false)
        return DeviceViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val deviceViewHolder = holder as DeviceViewHolder
        deviceViewHolder.bindItem(items[position])
        // Each bind sets new listeners that capture this position, so a recycled row reports the
        // row it now shows.
        deviceViewHolder.editIcon?.setOnClickListener { notifyItemClick(it, position) }
        deviceViewHolder.removeIcon?.setOnClickListener { notifyItemClick(it, position) }
        deviceViewHolder.txtName?.setOnClickListener { notifyItemClick(it, position) }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    class DeviceViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val txtName: TextView? = itemView.findViewById(R.id.tvNameDevice)
        private val onlineIcon: ImageView? = itemView.findViewById(R.id.imgOnline)
        val editIcon: ImageView? = itemView.findViewById(R.id.imgEdit)
        val removeIcon: ImageView? = itemView.findViewById(R.id.imgRemove)

        fun bindItem(item: PairedClient) {
            txtName!!.text = item.clientName
            // Only isPair == 1 shows the online dot; 0 or any other value shows the offline dot.
            when (item.isPair) {
                1 -> onlineIcon!!.setImageResource(R.drawable.ic_circle_remote_online)
                else -> onlineIcon!!.setImageResource(R.drawable.ic_circle_remote_offline)
            }
        }
    }

    fun notifyItemClick(view: View, position: Int) {
        // The AdapterView argument is null and the id slot carries the clicked view's id. For
        // example, a tap on imgRemove in row 2 reports position 2 with imgRemove's id.
        listener.onItemClick(null, view, position, view.id.toLong())
    }

}
