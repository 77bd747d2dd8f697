/*
 * Lists NsdServiceInfo entries in a RecyclerView, one text row per service showing its name and
 * host. Tapping a row strips the slashes from the host's string form, stores the result as the
 * RemoteActivity's address, and sends a get_playlist JSON command to that address.
 */
package com.media.its.mytvnet.adapter;

import android.app.Activity;
import android.net.nsd.NsdServiceInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.media.its.mytvnet.R;
import com.media.its.mytvnet.common.LogUtil;
import com.media.its.mytvnet.gui.karaoke.RemoteActivity;

import java.util.List;

public class ServiceRecycleAdapter extends RecyclerView.Adapter<ServiceRecycleAdapter.ViewHolder> {

    private List<NsdServiceInfo> services;
    private RemoteActivity remoteActivity;

    public ServiceRecycleAdapter(Activity activity, List<NsdServiceInfo> services) {
        // The cast means any Activity other than a RemoteActivity makes construction throw
        // ClassCastException.
        remoteActivity = (RemoteActivity) activity;
        this.services = services;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_list_simple_item, parent, false);
        return new ViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindItemView(holder, position);
    }

    public void bindItemView(ViewHolder holder, int position) {

        holder._item.setText(services.get(position).getServiceName() + " - " + services.get(position).getHost().toString());
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of failing.
        return services == null ? 0 : services.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.row_item)
        TextView _item;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            LogUtil.logInfo("onclick", "onClick " + getLayoutPosition() + " " + _item.getText());

            String address = services.get(getAdapterPosition()).getHost().toString().replace("/", "");
            remoteActivity.address = address;

            // sendCommand receives the cleaned address and a JSON request with action
            // get_playlist.
            remoteActivity.sendCommand(address, "{\"action\":\"get_playlist\"}");
        }
    }

}
