/*
 * Shows a list of DeviceInfo entries in a RecyclerView, with each row inflated from item_device
 * through data binding and wrapped in a ViewHolder. Callers pass the list to setData and may set
 * two optional click listeners. setData only stores the list, so refreshing the view is left to
 * the caller. Binding fills in the device name, the rate in milliseconds or N/A, and a drawable
 * level. It also attaches row and connect-button clicks that report the device and its position.
 */
package com.talnolin.cloud.vsm_android

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.talnolin.cloud.vsm_android.databinding.ItemDeviceBinding
import com.mivalin.vin.utils.ViewHolder

class ConnAdapter(private val context: Context) :
    RecyclerView.Adapter<ViewHolder<ViewDataBinding>>() {
    private var mOnConnClickListener: OnConnClickListener? = null
    fun setOnConnClickListener(listener: OnConnClickListener) {
        mOnConnClickListener = listener
    }

    private var mOnItemClickListener: OnItemClickListener? = null
    fun setOnItemClickListener(listener: OnItemClickListener) {
        mOnItemClickListener = listener
    }

    private var mData: List<DeviceInfo>? = null
    fun setData(data: List<DeviceInfo>?) {
        mData = data
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder<ViewDataBinding> {
        // viewType is the layout resource id that getItemViewType returns, so it goes straight to
        // inflate.
        val binding =
            DataBindingUtil.inflate<ViewDataBinding>(
                LayoutInflater.from(context),
                viewType,
                parent,
                false
            )
        return ViewHolder(binding)
    }

    override fun getItemCount(): Int {
        // A null list and an empty list both give zero rows.
        return if (mData == null || mData!!.isEmpty()) 0 else mData!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder<ViewDataBinding>, position: Int) {
        val binding = holder.binding
        if (binding is ItemDeviceBinding) {
            // A null list skips the row, but an index outside the list would still throw from get.
            val device = mData?.get(position) ?: return
            binding.devName.text = device.dev_name
            if (device.rate > 0)
                // For example, a rate of 35 shows "35ms", while zero or a negative rate shows N/A.
                binding.devAddr.text = "${device.rate}ms"
            else
                binding.devAddr.text = "N/A"
            // Sets the level on the first compound drawable, if there is one, so a level-list
            // drawable can show the rate band given by rateLevel.
            binding.devAddr.compoundDrawables[0]?.level = device.rateLevel
            binding.btConnDevice.isEnabled = true

            //单击
            mOnItemClickListener?.apply {
                binding.root.setOnClickListener {
                    onItemClick(device, position)
                }
            }

            //快速连接
            mOnConnClickListener?.apply {
                binding.btConnDevice.setOnClickListener {
                    onConnClick(it, device, position)
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return R.layout.item_device
    }

    interface OnConnClickListener {
        fun onConnClick(v: View, device: DeviceInfo, position: Int)
    }

    interface OnItemClickListener {
        fun onItemClick(device: DeviceInfo, position: Int)
    }
}
