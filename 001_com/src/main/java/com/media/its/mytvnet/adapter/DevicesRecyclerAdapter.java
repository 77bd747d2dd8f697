/*
 * Lists devices with a name, a last-login line and a check box, and keeps the positions of checked
 * rows for the caller. The check box listener set in each holder adds or removes positions in
 * selectedPositions, while checkAll and uncheckAll flip a shared flag and rebind every row so each
 * box is set from it. pendingDevices is a separate list that the caller fills, reads and clears;
 * the adapter only holds it. removeDevice edits the backing list only, leaving the redraw to the
 * caller.
 */
package com.media.its.mytvnet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.media.its.mytvnet.R;
import com.media.its.mytvnet.model.Device;

import java.util.ArrayList;
import java.util.List;

public class DevicesRecyclerAdapter extends RecyclerView.Adapter<DevicesRecyclerAdapter.ViewHolder> {


    private Context context;

    private List<Device> devices;
    private List<Integer> selectedPositions = new ArrayList<>();
    private List<Device> pendingDevices = new ArrayList<>();

    private Boolean allChecked = false;

    public DevicesRecyclerAdapter(Context context, List<Device> devices) {

        this.context = context;
        this.devices = devices;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.linear_root)
        LinearLayout _linearRoot;

        @BindView(R.id.tv_name)
        TextView _nameTV;

        @BindView(R.id.tv_last_login)
        TextView _lastLoginTV;

        @BindView(R.id.checkbox)
        CheckBox _checkBox;

        /**
         * Position this holder was last bound to, set at the end of onBindViewHolder; the uncheck
         * path looks this value up in selectedPositions.
         */
        private int boundPosition = RecyclerView.NO_POSITION;


        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            _linearRoot.setOnClickListener(this);
            _checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // setChecked in onBindViewHolder also fires this listener when the state
                    // changes, so checkAll and uncheckAll reach selectedPositions through
                    // rebinding.
                    if (isChecked) {
                        selectedPositions.add(getAdapterPosition());
                    } else {
                        // indexOf takes the boxed int and searches by value, so it finds the
                        // stored position rather than using it as a list index; -1 when absent
                        // leaves the list untouched.
                        int index = selectedPositions.indexOf(boundPosition);
                        if (index >= 0) {
                            selectedPositions.remove(index);
                        }
                    }


                }
            });
        }

        @Override
        public void onClick(View v) {
            getAdapterPosition();
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.devices_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Device device = devices.get(position);
        holder._nameTV.setText(device.getName());
        if (device.getStatus() == 1) {
            holder._nameTV.setTextColor(context.getResources().getColor(R.color.channel_tab_cate_title));
        } else {
            holder._nameTV.setTextColor(context.getResources().getColor(R.color.text_color));
        }
        holder._lastLoginTV.setText(String.format(context.getString(R.string.last_login), device.getLastLogin()));
        if (!allChecked) {
            holder._checkBox.setChecked(false);
        } else {
            holder._checkBox.setChecked(true);
        }
        // Set after setChecked, so a listener fired during this bind still sees the previously
        // bound position.
        holder.boundPosition = position;
    }

    public void removeDevice(Device device) {
        devices.remove(device);
    }

    @Override
    public int getItemCount() {
        return devices != null ? devices.size() : 0;
    }

    public void checkAll() {
        allChecked = true;
        notifyDataSetChanged();
    }

    public void uncheckAll() {
        allChecked = false;
        notifyDataSetChanged();
    }

    public void removeSelectedAt(int index) {
        // The argument is an index into selectedPositions, not a device position, because
        // List.remove(int) removes by index.
        selectedPositions.remove(index);
    }

    public List<Integer> getSelectedPositions() {
        return selectedPositions;
    }

    public List<Device> getPendingDevices() {
        return pendingDevices;
    }

    public void addPendingDevice(Device device) {
        pendingDevices.add(device);
    }

    public void clearPendingDevices() {
        pendingDevices.clear();
    }
}
