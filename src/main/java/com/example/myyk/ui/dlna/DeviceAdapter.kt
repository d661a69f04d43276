/*
 * Keeps the renderers reported by the device registry in a list and shows each as a padded text
 * row, coloured when it equals the selected device. Discovery feeds onDeviceAdded, the host marks
 * the choice through setSelectedDevice, and taps are only handed on to the listener.
 */
package com.example.myyk.ui.dlna

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.cast.dlna.dmc.OnDeviceRegistryListener
import com.example.myyk.R
import org.fourthline.cling.model.meta.Device

/** The renderers found on the network, a row each by name; a tap picks one, the picked one is marked. */
class DeviceAdapter(private val context: Context, private val listener: OnItemSelectedListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(), OnDeviceRegistryListener {
    interface OnItemSelectedListener {
        fun onItemSelected(castDevice: Device<*, *, *>?, selected: Boolean)
    }

    private val devices = ArrayList<Device<*, *, *>>()
    /**
     * Null means no row is marked; each device is compared with it by equals when its row is
     * bound.
     */
    private var selected: Device<*, *, *>? = null

    fun setSelectedDevice(device: Device<*, *, *>?) {
        selected = device
        notifyDataSetChanged()
    }

    /**
     * A device already in the list, by equals, is ignored, so repeated announcements never add a
     * second row.
     */
    override fun onDeviceAdded(device: Device<*, *, *>) {
        if (device in devices) return
        devices.add(device)
        notifyDataSetChanged()
    }

    override fun getItemCount() = devices.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        object : RecyclerView.ViewHolder(TextView(context).apply { setPadding(48, 36, 48, 36) }) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val device = devices[position]
        val row = holder.itemView as TextView
        row.text = device.details?.friendlyName
        row.setTextColor(context.getColor(if (device == selected) R.color.colorPrimary else R.color.color_black))
        // Always reports selected as true and does not mark the row itself; the colour moves only
        // when setSelectedDevice is called.
        row.setOnClickListener { listener.onItemSelected(device, true) }
    }
}
