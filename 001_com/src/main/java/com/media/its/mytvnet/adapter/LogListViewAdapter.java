/*
 * Shows recorded API log entries in a ListView, one row per entry with its URL, request, time,
 * response and body, plus a button that copies the entry's text to the clipboard. getView reuses a
 * row when one is passed in, keeps the Holder in the view's tag, and rebinds it to the current
 * position on every call.
 */
package com.media.its.mytvnet.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.media.its.mytvnet.R;
import com.media.its.mytvnet.model.LogEntry;
import com.media.its.mytvnet.model.LogManager;

import java.util.List;

public class LogListViewAdapter extends BaseAdapter {
    private Context context;
    /**
     * The constructor always replaces the LogManager.logs default with its argument; a null list
     * shows no rows.
     */
    private List<LogEntry> logs = LogManager.logs;

    public LogListViewAdapter(Context context, List<LogEntry> logEntries){
        this.context = context;
        this.logs = logEntries;
    }


    @Override
    public int getCount() {
        return logs != null ? logs.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // getItem returns null for every position, so callers must read entries from the list
        // rather than through the adapter.
        return null;
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the row id, so ids shift when entries are inserted or removed.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        Holder holder = null;
        // A new row is inflated only when there is no view to recycle; storing the holder as the
        // tag lets later calls skip the lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.log_item, viewGroup, false);
            holder =  new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder)convertView.getTag();
        }

        holder.bindData(position);
        return convertView;
    }

    class Holder {

        @BindView(R.id.log_api)
        TextView tvLogApi;

        @BindView(R.id.log_request)
        TextView tvLogRequest;

        @BindView(R.id.log_time)
        TextView tvLogTime;

        @BindView(R.id.log_type)
        TextView tvLogType;

        @BindView(R.id.log_respone)
        TextView tvLogRespone;

        @BindView(R.id.copy_btn)
        Button btnCopy;


        public Holder(View view) {
            ButterKnife.bind(this, view);
        }

        public void bindData(int position){
            tvLogApi.setText(logs.get(position).getUrl());
            tvLogRequest.setText(logs.get(position).getRequest());
            tvLogTime.setText(logs.get(position).getDate());
            tvLogType.setText(logs.get(position).getResponse());
            tvLogRespone.setText(logs.get(position).getBody());
            // A new listener is set on every bind, replacing the one from the row's earlier
            // position, so the button copies the entry the row currently shows.
            btnCopy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try{
                        // The copied text is the entry's toString. Any failure, such as a null
                        // clipboard service, shows the failure toast instead.
                        String body = logs.get(position).toString();
                        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("api json", body);
                        clipboard.setPrimaryClip(clip);
                        Toast.makeText(context, "Text View Copied to Clipboard", Toast.LENGTH_LONG).show();
                    }catch (Exception e){
                        Toast.makeText(context, "Could not copy", Toast.LENGTH_LONG).show();
                    }


                }
            });
        }
    }

}
