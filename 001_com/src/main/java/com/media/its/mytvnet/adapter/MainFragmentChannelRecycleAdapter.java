/*
 * Fills a list of channel tiles from a list of ChannelInfo and handles a tap on a tile.
 * RecyclerView calls onCreateViewHolder, which inflates the tile and binds its views into a
 * ViewHolder. It then calls onBindViewHolder, which sets the lock and time-shift overlays from the
 * channel's play flags and loads the smartphone thumbnail with Glide. Tapping an unlocked channel
 * opens its schedule, and tapping a locked one shows a message dialog. For both, the context also
 * serves as the host activity.
 */
package com.media.its.mytvnet.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.media.its.mytvnet.MainActivity;
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.api.ApiCalls;
import com.media.its.mytvnet.api.ApiRequestConfig;
import com.media.its.mytvnet.common.LogUtil;
import com.media.its.mytvnet.gui.BasePlayerActivity;
import com.media.its.mytvnet.gui.channel.ChannelScheduleTabFragment;
import com.media.its.mytvnet.model.ChannelInfo;

import java.util.List;

public class MainFragmentChannelRecycleAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * The list reference is kept as given, so changes the caller makes to it show up on the next
     * bind.
     */
    private List<ChannelInfo> items;

    public MainFragmentChannelRecycleAdapter(Context context, List<ChannelInfo> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder myHolder = (ViewHolder) holder;
        bindItem(myHolder, position);
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycle_item_channel_main_fragment, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Catches any exception while binding, so one bad entry is logged instead of ending the list;
     * the holder may then keep views from the channel it showed before.
     */
    public void bindItem(final ViewHolder holder, int position) {
        try {
            RequestOptions options = new RequestOptions();
            // Full disk caching keeps both the fetched and the decoded thumbnail, so scrolling
            // back to a tile does not fetch it again.
            options.diskCacheStrategy(DiskCacheStrategy.ALL);
            final ChannelInfo channel = items.get(position);

            // A play value of 0 shows the lock overlay and 1 hides it; any other value leaves the
            // overlay as the recycled holder last had it.
            if (items.get(position).getPlay() == 0) {
                holder.mLockLayout.setVisibility(View.VISIBLE);
            } else if (items.get(position).getPlay() == 1) {
                holder.mLockLayout.setVisibility(View.GONE);
            }

            // Any nonzero tvodPlay value shows the time-shift badge, so 2 shows it just as 1 does.
            if (items.get(position).getTvodPlay() == 0) {
                holder.mTimeShiftLayout.setVisibility(View.GONE);
            } else {
                holder.mTimeShiftLayout.setVisibility(View.VISIBLE);
            }

            Glide.with(context).load(Uri.parse(channel.getThumbnailSmartphone())).apply(options)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Fall back to the default image and remember the broken thumbnail
                            holder.mProgressBar.setVisibility(View.GONE);
                            holder.mChannelLogo.setImageResource(R.drawable.bg_default_vod);
                            ApiRequestConfig.saveImageErrorState(context, channel.getThumbnailSmartphone(), channel.getType());
                            // Returning true keeps the default image in place of Glide's normal
                            // failure handling for the target.
                            return true;
                        }


                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource,
                                         boolean isFirstResource) {
                            // The progress bar is hidden on success as well as on failure;
                            // returning false lets Glide put the loaded drawable into mChannelLogo
                            // itself.
                            holder.mProgressBar.setVisibility(View.GONE);
                            return false;
                        }
                    }).into(holder.mChannelLogo);

        } catch (Exception e) {
            LogUtil.logError("Item main page", "null data");
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero items, so the adapter can exist before data arrives.
        return items != null ? items.size() : 0;
    }

    /**
     * Holds the tile's bound views and serves as the tile's click listener, reading the adapter's
     * list at the moment of the tap.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.channel_logo)
        ImageView mChannelLogo;
        @BindView(R.id.progressBar)
        ProgressBar mProgressBar;
        @BindView(R.id.lock_layout)
        RelativeLayout mLockLayout;
        @BindView(R.id.timeshift_layout)
        RelativeLayout mTimeShiftLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the four annotated fields from itemView; bindItem relies on them being set.
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // NO_POSITION means the tile no longer maps to an item, for example after removal
            // before the next layout, and get(-1) would throw.
            final int selectedItemPos = getAdapterPosition();
            if (selectedItemPos == RecyclerView.NO_POSITION) {
                return;
            }
            if (items.get(selectedItemPos).getPlay() == 1) {
                // Kplus channels open their schedule through ApiCalls with the context cast to
                // BasePlayerActivity; a context of another type throws ClassCastException here.
                if (items.get(selectedItemPos).isKplus()) {
                    ApiCalls.openChannelSchedule((BasePlayerActivity) context, items.get(selectedItemPos));
                } else {
                    ChannelScheduleTabFragment channelScheduleFragment = ChannelScheduleTabFragment.newInstance();
                    Bundle bundle = new Bundle();
                    // The numeric channel id is turned into text by concatenation, so 12 becomes
                    // "12", and the same text goes to routePlayer.
                    bundle.putString("channelId", "" + items.get(selectedItemPos).getChannelId());
                    bundle.putString("castName", items.get(selectedItemPos).getChannelName());
                    bundle.putString("castImageThumbnailUrl", items.get(selectedItemPos).getThumbnailSmartphone());
                    // The fragment gets the id, name and thumbnail as arguments, and routePlayer
                    // gets the fragment along with the channel's codes and flags; this branch
                    // needs the context to be a MainActivity.
                    channelScheduleFragment.setArguments(bundle);
                    ((MainActivity) context).routePlayer(channelScheduleFragment, "ChannelSchedule", true, "" +
                            items.get(selectedItemPos).getChannelId(), items.get(selectedItemPos).getMfCode(), items.get(selectedItemPos).getTstvPlay(),
                            items.get(selectedItemPos).getType(), "",items.get(selectedItemPos).isKplus(),items.get(selectedItemPos).isVtvcab());
                }
            } else {
                // Locked channel: show the channel's own message, or the default lock notice
                String info = context.getString(R.string.channel_lock_info);
                if (items.get(selectedItemPos).getMessage() != null && !items.get(selectedItemPos).getMessage().isEmpty()) {
                    info = items.get(selectedItemPos).getMessage();
                }

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                alertDialogBuilder.setIcon(R.drawable.ico_warning);
                alertDialogBuilder.setTitle(context.getString(R.string.dialog_title_info));
                alertDialogBuilder.setMessage(info);
                // The close button's listener is empty because pressing the button already
                // dismisses the dialog.
                alertDialogBuilder.setPositiveButton(context.getString(R.string.action_close), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {

                    }
                });
                // Back presses and outside taps don't dismiss the dialog; only the close button
                // does.
                alertDialogBuilder.setCancelable(false);
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }
        }
    }
}
