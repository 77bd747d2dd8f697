/*
 * Shows a row of channel logos from a server response and, on a tap, asks the server whether that
 * channel may be played. loadChannels fills the channel list once by converting the raw response
 * data into Channel objects. getItemCount, bindChannelItem and the ViewHolder click all read that
 * list by adapter position. A tap calls playChannel, which sends channel_id and action "live"
 * through ApiCalls.fetchContentAndLogDuration and then opens one screen or dialog depending on the
 * result code. The shared isLoading flag lets only one such request run at a time.
 */
package com.media.its.mytvnet.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.media.its.mytvnet.MainActivity;
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.api.ApiCalls;
import com.media.its.mytvnet.api.ApiRequestConfig;
import com.media.its.mytvnet.api.AppApi;
import com.media.its.mytvnet.common.LogUtil;
import com.media.its.mytvnet.common.ErrorMessage;
import com.media.its.mytvnet.common.ReAuthListener;
import com.media.its.mytvnet.common.ResultCallback;
import com.media.its.mytvnet.dialog.PopupDialogs;
import com.media.its.mytvnet.gui.BaseActivity;
import com.media.its.mytvnet.gui.BasePlayerActivity;
import com.media.its.mytvnet.gui.channel.ChannelScheduleTabFragment;
import com.media.its.mytvnet.gui.vina_promotion.VinaPromoFragment;
import com.media.its.mytvnet.model.ApiResponse;
import com.media.its.mytvnet.model.Channel;
import com.media.its.mytvnet.model.ApiResponse2;
import com.media.its.mytvnet.model.ChannelInfo;
import com.media.its.mytvnet.model.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainShortcutChannelRecycleAdapter extends RecyclerView.Adapter<MainShortcutChannelRecycleAdapter.ViewHolder> {

    /**
     * Used for Glide, dialogs and string lookups, and cast to MainActivity, BasePlayerActivity or
     * BaseActivity inside playChannel, so those branches need the adapter to be built with such an
     * activity.
     */
    private Context context;
    private List<Channel> channels;
    /**
     * Set at the start of playChannel and cleared in both callbacks, so taps that arrive while a
     * request is pending are dropped, not queued. It is public, so other code can read or reset
     * it.
     */
    public Boolean isLoading = false;
    /**
     * Raw server response whose getData() loadChannels converts; it stays null when the
     * one-argument constructor is used.
     */
    private ApiResponse channelList;
    /**
     * Starts with an empty list. loadChannels cannot fill it here, because channelList stays null
     * and its exception is caught and logged.
     */
    public MainShortcutChannelRecycleAdapter(@NonNull Context context) {
        this.context = context;
        channels = new ArrayList<>();
    }

    /**
     * Fills channels at once from channelList, so the list is ready before the RecyclerView first
     * asks for its count; no notify call is made here.
     */
    public MainShortcutChannelRecycleAdapter(final Context context, ApiResponse channelList) {
        this.context = context;
        this.channelList = channelList;
        channels = new ArrayList<>();
        loadChannels();
    }

    /**
     * position is kept and read again inside the callback, so the bundle uses whatever channel
     * sits at that index when the response arrives.
     */
    public void playChannel(int position){
        if (!isLoading) {
            isLoading = true;
            final HashMap<String, String> require_params = new HashMap<>();
            // The id becomes a string by concatenation with an empty string; for example, id 15
            // gives "15".
            require_params.put("channel_id", "" + channels.get(position).getId());
            require_params.put("action", "live");
            ApiCalls.fetchContentAndLogDuration(new ResultCallback<ApiResponse2<ChannelInfo>>() {
                @Override
                public void onSuccess(ApiResponse2<ChannelInfo> apiResponse) {
                    isLoading = false;
                    // Result 0 is the normal case. Inside it, getPlay() equal to 1 starts
                    // playback, and any other value shows the server message in a plain dialog.
                    if (apiResponse.getResult() == 0) {
                        if (apiResponse.getData().getPlay() == 1) {
                            // Channels flagged kplus go through ApiCalls.openChannelSchedule with
                            // the whole ChannelInfo; this cast needs the context to be a
                            // BasePlayerActivity.
                            if (apiResponse.getData().isKplus()) {
                                ApiCalls.openChannelSchedule((BasePlayerActivity) context, apiResponse.getData());
                            } else {
                                // Other channels get a schedule fragment whose arguments (id,
                                // name, image URL) come from the local Channel. routePlayer
                                // receives the id, codes and flags from the server's ChannelInfo.
                                ChannelScheduleTabFragment channelScheduleTabFragment = ChannelScheduleTabFragment.newInstance();
                                Bundle bundle = new Bundle();
                                bundle.putString("channelId", "" + channels.get(position).getId());
                                bundle.putString("castName", channels.get(position).getName());
                                bundle.putString("castImageThumbnailUrl", channels.get(position).getImageUrl());
                                channelScheduleTabFragment.setArguments(bundle);
                                ((MainActivity) context).routePlayer(channelScheduleTabFragment, "ChannelSchedule", true,
                                        apiResponse.getData().getChannelId() + "", apiResponse.getData().getMfCode(),
                                        apiResponse.getData().getTstvPlay(), apiResponse.getData().getType(),
                                        "", apiResponse.getData().isKplus(), apiResponse.getData().isVtvcab());
                            }
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setIcon(R.drawable.ico_warning);
                            builder.setTitle(context.getString(R.string.dialog_title_info));
                            builder.setMessage(apiResponse.getMessage());
                            // The close button has an empty listener, so pressing it only
                            // dismisses the dialog. setCancelable(false) stops back or an outside
                            // tap from dismissing it.
                            builder.setPositiveButton(context.getString(R.string.action_close), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                            builder.setCancelable(false);
                            builder.create().show();
                        }
                    } else if (apiResponse.getResult() == 614) {
                        PopupDialogs.showUpgratePopup(context, apiResponse.getMessage(), -1, -1);
                    } else if (AppApi.isReAuthErrorCode(apiResponse.getResult())) {
                        if (!AppConfig.getInstance().getReady() && !AppConfig.getInstance().getRefreshing()) {
                            AppApi.reAuthenticate(false, context, new ReAuthListener() {
                                @Override
                                public void onReAuthenSuccess() {
                                    playChannel(position);
                                }
                            });
                        } else {
                            // new Handler() uses the looper of the calling thread, so this
                            // callback must run on a thread that has one, such as the main thread.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    playChannel(position);
                                }
                            },500);
                        }
                    } else if (apiResponse.getResult() == 503) {
                        // A null message becomes an empty string, so the dialog gets text rather
                        // than null.
                        String message = apiResponse.getMessage() != null ? apiResponse.getMessage() : "";
                        // A user who is not logged in gets an OK/Cancel dialog; OK opens the
                        // account screen and Cancel does nothing. This path casts context to
                        // MainActivity.
                        if (!AppConfig.getInstance().isLoggedIn()) {
                            ((MainActivity) context).getInstanceAlertDialog(context, context.getString(R.string.dialog_title_info),
                                    message,
                                    context.getString(R.string.action_ok),
                                    context.getString(R.string.action_cancel),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            ((MainActivity) context).openAccountScreen();
                                        }
                                    }, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    }).show();
                        } else {
                            PopupDialogs.showUpgratePopup(context, apiResponse.getMessage(), -1, -1);
                        }
                    } else if (apiResponse.getResult() == -99) {
                        // Result -99 shows the foreign IP dialog with the server message.
                        PopupDialogs.showForeignIpDialog(context, apiResponse.getMessage());
                    } else if (apiResponse.getResult() == 713) {
                        // The first button opens an SMS to getMobileSyntax() with
                        // getRegisterSyntax() as the body; the second button switches to
                        // VinaPromoFragment. Both need the context to be a BaseActivity.
                        PopupDialogs.showVinaRegistDialog((BaseActivity) context, apiResponse.getMessage(),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + apiResponse.getData().getMobileSyntax()));
                                        smsIntent.putExtra("sms_body", apiResponse.getData().getRegisterSyntax());
                                        context.startActivity(smsIntent);
                                    }
                                },
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ((BaseActivity) context).changeFragment(VinaPromoFragment.newInstance(), "VinaPromoFragment");
                                    }
                                });
                    }  else if (apiResponse.getResult() == 716 && apiResponse.getData().getPackageInfo() != null) {
                        // Reached only for result 716 with non-null package info. If that info is
                        // null, the response falls to the generic dialog at the end; result 800
                        // without payment info does the same.
                        PopupDialogs.showUpgratePackageDialog((BaseActivity) context, apiResponse.getMessage(), apiResponse.getData().getPackageInfo());
                    } else if (apiResponse.getResult() == 800 && apiResponse.getData().getPaymentInfo() != null) {
                        PopupDialogs.showQnetUpgrateDialog((BaseActivity) context, apiResponse.getMessage(), apiResponse.getData().getPaymentInfo());
                    } else {
                        // Every result code not matched above lands here and shows the server
                        // message in a non-cancelable dialog with one close button.
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setIcon(R.drawable.ico_warning);
                        builder.setTitle(context.getString(R.string.dialog_title_info));
                        builder.setMessage(apiResponse.getMessage());
                        builder.setPositiveButton(context.getString(R.string.action_close), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        builder.setCancelable(false);
                        builder.create().show();
                    }

                }

                @Override
                public void onError(ErrorMessage errorMessage) {
                    // The flag is cleared before the error dialog is shown, so the user can tap
                    // again right away; the dialog's listener only dismisses it.
                    isLoading = false;
                    PopupDialogs.showErrorDialog(context, errorMessage, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                }
            }, require_params);
        }
    }

    /**
     * Round-trips the data through Gson JSON to turn it into typed Channel objects. Any failure is
     * logged and channels keeps its earlier value. If getData() is null, the result is null,
     * which getItemCount counts as zero items.
     */
    public void loadChannels() {
        try {
            Gson gson = new Gson();
            // getData() is written out as a JSON array and parsed back with a List<Channel> type
            // token, so each element becomes a Channel whose fields are filled from the keys with
            // matching names. If channelList is null, the call throws and the catch below logs it.
            channels = gson.fromJson(gson.toJson(channelList.getData(), ArrayList.class), new TypeToken<List<Channel>>() {
            }.getType());
        }catch (Exception exception){
            LogUtil.logError("Item main page", "load channels failed: " + exception);
        }
    }


    @NonNull
    @Override
    public MainShortcutChannelRecycleAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        bindChannelItem(holder, position);
    }

    public MainShortcutChannelRecycleAdapter.ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycle_item_channel_main_fragment, parent, false);

        return new ViewHolder(view);
    }

    public void bindChannelItem(ViewHolder holder, int position) {
        try {
            RequestOptions options = new RequestOptions();
            options.diskCacheStrategy(DiskCacheStrategy.ALL);
            final Channel channel = channels.get(position);
            // The progress bar is shown before each load, because a recycled row may have had it
            // hidden by an earlier load.
            holder.mProgressBar.setVisibility(View.VISIBLE);
            // Both outcomes hide the progress bar. A failure also shows the default TV image and
            // reports the URL and type; returning true there keeps Glide's target from replacing
            // the default image.
            Glide.with(this.context).load(Uri.parse(channel.getImageUrl())).apply(options).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    holder.mProgressBar.setVisibility(View.GONE);
                    holder.mChannelLogo.setImageResource(R.drawable.bg_default_tv);
                    ApiRequestConfig.saveImageErrorState(context, channel.getImageUrl(), channel.getType());
                    return true;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    holder.mProgressBar.setVisibility(View.GONE);
                    return false;
                }
            }).into(holder.mChannelLogo);

            // The lock overlay is hidden for every row; nothing in this adapter makes it visible.
            holder.mLockLayout.setVisibility(View.GONE);

            // A timeShift of 0 or below hides the time-shift badge, and any positive value shows
            // it: for example, 0 or -1 hides it and 2 shows it. Both branches set the visibility
            // because holders are reused.
            if (channels.get(position).getTimeShift() <= 0) {
                holder.mTimeShiftLayout.setVisibility(View.GONE);
            } else {
                holder.mTimeShiftLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception exception) {
            // Any exception, such as an index out of range or a null image URL passed to
            // Uri.parse, is only logged, and the row keeps whatever was set before the failure.
            LogUtil.logError("Item main page", "null data");
        }
    }

    @Override
    public int getItemCount() {
        return channels != null ? channels.size() : 0;
    }

    /**
     * A non-static inner class, so each holder can reach the adapter's channels and playChannel.
     * The whole row view is its click target.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.channel_logo)
        ImageView mChannelLogo;
        @BindView(R.id.timeshift_layout)
        RelativeLayout mTimeShiftLayout;

        @BindView(R.id.progressBar)
        ProgressBar mProgressBar;

        @BindView(R.id.lock_layout)
        RelativeLayout mLockLayout;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }


        @Override
        public void onClick(View view) {
            // getAdapterPosition returns NO_POSITION while the row's position cannot be
            // determined, for example during a pending adapter update, so such taps are ignored.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            playChannel(position);

        }
    }

}
