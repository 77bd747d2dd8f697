/*
 * Shows a list of inbox messages in a RecyclerView, each row with the message text and an open or
 * closed envelope icon taken from the message's read flag. Tapping a row calls markAsRead, which
 * sets the flag, then saveNotifications writes every message's id and read flag as JSON to
 * notify.json through NotifyFragment.writeFile, and all rows are rebound. After that the click
 * asks the hosting activity to show NotifyDetailFragment for the message id. The context is cast
 * to MainActivity on click, so the adapter must be created with that activity.
 */
package com.media.its.mytvnet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.media.its.mytvnet.MainActivity;
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.gui.menu.NotifyDetailFragment;
import com.media.its.mytvnet.gui.menu.NotifyFragment;
import com.media.its.mytvnet.model.AppConfig;
import com.media.its.mytvnet.model.InboxMessage;
import com.media.its.mytvnet.model.OptionGroup;
import com.media.its.mytvnet.model.ToggleOption;

import java.util.ArrayList;
import java.util.List;

public class NotifyRecyclerAdapter extends RecyclerView.Adapter<NotifyRecyclerAdapter.ViewHolder> {

    private Context context;

    /**
     * Kept by reference, so read flags set here change the caller's InboxMessage objects; a null
     * list shows as zero rows.
     */
    private List<InboxMessage> notifications;

    public NotifyRecyclerAdapter(Context context, List<InboxMessage> notifications) {
        this.context = context;
        this.notifications = notifications;
    }

    @Override
    public NotifyRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.notify_list_item, parent, false);
        return new NotifyRecyclerAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final NotifyRecyclerAdapter.ViewHolder holder, int position) {
        InboxMessage mess = notifications.get(position);
        mess.getContent();
        holder._contentTV.setText(mess.getContent());
        // Every bind sets one of the two icons, so a recycled row never keeps the previous
        // message's icon.
        if (notifications.get(position).isRead()){
            holder._img_status.setImageResource(R.drawable.mail_read);
        }else{
            holder._img_status.setImageResource(R.drawable.mail_unread);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return notifications != null ? notifications.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.linear_root)
        LinearLayout _linearRoot;
        @BindView(R.id.img_status)
        ImageView _img_status;
        @BindView(R.id.tv_content)
        TextView _contentTV;


        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
            // Only the row's root layout takes clicks; the holder itself is the listener.
            _linearRoot.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int mPosition = getAdapterPosition();
            // getAdapterPosition gives NO_POSITION when the holder is no longer tied to an item,
            // such as while the list is being refreshed, and the tap is then ignored.
            if (mPosition == RecyclerView.NO_POSITION) {
                return;
            }
            // The read flag is saved before the detail screen opens, so notify.json already holds
            // it when the detail fragment is shown.
            markAsRead(mPosition);
            ((MainActivity) context).changeFragment(NotifyDetailFragment.newInstance(notifications.get(mPosition).getId()),
                    "NotifyDetailFragment");
        }
    }

    /**
     * position indexes the adapter list; notifyDataSetChanged rebinds every row, so the tapped
     * row's icon switches to mail_read.
     */
    public void markAsRead(int position){
        notifications.get(position).setRead(true);
        saveNotifications();
        notifyDataSetChanged();
    }

    // Stores the read state of every notification as JSON in the local notify file
    public void saveNotifications(){
        // One ToggleOption per message, in list order: messages with ids 5 and 7 where only 7 is
        // read give (5, false) and (7, true). They are wrapped together with AppConfig's response
        // in an OptionGroup, and the file is rewritten whole each time.
        List<ToggleOption> options = new ArrayList<>();

        for(int i=0; i < notifications.size(); i ++){
            options.add(new ToggleOption(notifications.get(i).getId(), notifications.get(i).isRead()));
        }
        AppConfig appConfig = AppConfig.getInstance();
        OptionGroup items = new OptionGroup(appConfig.getResponse(), options);
        Gson gson = new Gson();
        String jsonStr = gson.toJson(items);
        NotifyFragment.writeFile(context, "notify.json", jsonStr);
    }
}
