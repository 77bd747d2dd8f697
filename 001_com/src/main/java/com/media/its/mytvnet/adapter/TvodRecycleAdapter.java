/*
 * Shows a list of TvodItem rows, each with a channel image, a schedule time and a schedule title,
 * and turns a tap on a row into a channel request. The holder's click handler passes its adapter
 * position to loadSchedule, which asks the server for that channel's ChannelInfo with action
 * "tvod" and branches on the result code. Code 0 with a positive tvod play value opens the player
 * on a ChannelScheduleTabFragment; the other codes show dialogs or retry. Several branches cast
 * the context to MainActivity or BaseActivity, so the adapter must be built with such an activity.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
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
import com.media.its.mytvnet.api.AppApi;
import com.media.its.mytvnet.common.ErrorMessage;
import com.media.its.mytvnet.common.ReAuthListener;
import com.media.its.mytvnet.common.ResultCallback;
import com.media.its.mytvnet.dialog.PopupDialogs;
import com.media.its.mytvnet.gui.BaseActivity;
import com.media.its.mytvnet.gui.channel.ChannelScheduleTabFragment;
import com.media.its.mytvnet.gui.vina_promotion.VinaPromoFragment;
import com.media.its.mytvnet.model.ApiResponse2;
import com.media.its.mytvnet.model.AppConfig;
import com.media.its.mytvnet.model.ChannelInfo;
import com.media.its.mytvnet.model.ScheduleItem;
import com.media.its.mytvnet.model.TvodItem;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class TvodRecycleAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Read by index both when binding and again inside the request callback, so the callback uses
     * whichever item sits at that index when the response arrives.
     */
    private List<TvodItem> items;

    /**
     * Locale.ENGLISH keeps digits and separators the same whatever the device locale; these four
     * format objects are shared by every request this adapter starts.
     */
    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    DateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
    DateFormat compactDateFormat = new SimpleDateFormat("yyMMdd", Locale.ENGLISH);
    DateFormat timeFormat = new SimpleDateFormat("HHmm", Locale.ENGLISH);

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public TvodRecycleAdapter(Context context, List<TvodItem> items) {
        this.context = context;
        this.items = items;
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent only supplies
        // the layout params.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.tvod_item, parent, false);
        return new ViewHolder(v);
    }

    public void bindItem(final ViewHolder holder, final int position) {
        // The options ask Glide to keep every cached version of the image on disk, so a rebound
        // row can load it again without a new download.
        RequestOptions options = new RequestOptions();
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context).load(Uri.parse(items.get(position).getImageUrl())).apply(options).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // Any failed load, such as a bad or unreachable url, leaves the default vertical
                // image in the row.
                holder.tvodImage.setImageResource(R.drawable.image_default_vertical);
                // Returning true keeps Glide's target from replacing the default image.
                return true;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // Returning false lets Glide put the loaded drawable into tvodImage in the usual
                // way.
                return false;
            }
        }).into(holder.tvodImage);
        // Every item must have a non-null schedule; its time and title strings go straight into
        // the two text views.
        ScheduleItem scheduleItem = items.get(position).getSchedule();
        holder.scheduleTimeTV.setText(scheduleItem.getTime());
        holder.scheduleTitleTV.setText(scheduleItem.getTitle());
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of throwing.
        return items != null ? items.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.linear_root)
        LinearLayout linearRoot;
        @BindView(R.id.tvod_channel_img)
        ImageView tvodImage;

        @BindView(R.id.tvod_schedule_time)
        TextView scheduleTimeTV;
        @BindView(R.id.tvod_schedule_title)
        TextView scheduleTitleTV;

        public ViewHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind must run first, since linearRoot stays null until the binding fills
            // it.
            ButterKnife.bind(this, itemView);
            linearRoot.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position is read when the row is tapped, not when it was bound, so it follows
            // rows that moved after binding.
            int position = this.getAdapterPosition();
            loadSchedule(position);

        }
    }

    /**
     * Builds the request from the item at position and calls ApiCalls.fetchContentAndLogDuration,
     * whose callback runs the result-code branches below. After re-authentication, or after a 500
     * ms delay, it calls itself again with the same position, so one tap can lead to several
     * requests.
     */
    public void loadSchedule(final int position) {
        HashMap<String, String> params = new HashMap<>();
        params.put("channel_id", items.get(position).getChannelId());
        params.put("action", "tvod");

        ApiCalls.fetchContentAndLogDuration(new ResultCallback<ApiResponse2<ChannelInfo>>() {
            @Override
            public void onSuccess(ApiResponse2<ChannelInfo> response) {
                // Result 0 is the only code that can open the player, and only when getTvodPlay()
                // is above zero; otherwise a no-data message is shown.
                if (response.getResult() == 0) {
                    if(response.getData().getTvodPlay() > 0) {
                        // The fragment gets channelId, castName and castImageThumbnailUrl as
                        // arguments; the date and time strings go to openPlayer as separate
                        // parameters.
                        ChannelScheduleTabFragment channelScheduleTabFragment = ChannelScheduleTabFragment.newInstance();
                        Bundle bundle = new Bundle();
                        bundle.putString("channelId", items.get(position).getChannelId());
                        Date now = Calendar.getInstance().getTime();
                        String dateNow = dateFormat.format(now);
                        try {
                            // The schedule time is put on today's date and given seconds so the
                            // text matches dateTimeFormat: a schedule time of 20:30 becomes
                            // today's date plus " 20:30:00", and timeStr becomes 2030. A time in
                            // any other shape fails to parse, and the catch below skips opening
                            // the player.
                            Date scheduleTime = dateTimeFormat.parse(dateNow + " " + items.get(position).getSchedule().getTime() + ":00");
                            // dateStr and nowTimeStr come from the current moment, for example
                            // 09:05 gives nowTimeStr 0905, and dateStr is always today's date.
                            String dateStr = compactDateFormat.format(now);
                            String timeStr = timeFormat.format(scheduleTime);
                            String nowTimeStr = timeFormat.format(now);
                            bundle.putString("castName", items.get(position).getSchedule().getTitle());
                            bundle.putString("castImageThumbnailUrl", items.get(position).getImageUrl());
                            // The arguments are set before openPlayer receives the fragment, so
                            // they are in place when it is attached.
                            channelScheduleTabFragment.setArguments(bundle);
                            ((MainActivity)context).openPlayer(channelScheduleTabFragment, "ChannelSchedule", true, items.get(position).getChannelId(), items.get(position).getChannelName(), dateStr, timeStr, nowTimeStr);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // The server message replaces the default no-data text only when it is
                        // non-null and non-empty.
                        String message = context.getString(R.string.schedule_no_data);
                        if (response.getMessage() != null && !response.getMessage().isEmpty()) {
                            message = response.getMessage();
                        }

                        // A signed-out user gets a dialog whose OK opens the account screen; a
                        // signed-in user gets a plain alert whose button only closes it.
                        if(!AppConfig.getInstance().isLoggedIn()) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setIcon(R.drawable.ico_warning);
                            builder.setTitle(context.getString(R.string.dialog_title_info));
                            builder.setMessage(message);
                            builder.setPositiveButton(context.getString(R.string.action_ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ((MainActivity) context).openAccountScreen();
                                }
                            });
                            builder.setNegativeButton(context.getString(R.string.action_cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            // Back press and outside taps cannot close it, so the user must choose
                            // OK or Cancel.
                            builder.setCancelable(false);
                            builder.create().show();
                        } else {
                            PopupDialogs.createAlertDialog(context,
                                    context.getString(R.string.dialog_title), message,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    }).show();
                        }
                    }
                } else if (response.getResult() == 614) {
                    PopupDialogs.showUpgratePopup(context, response.getMessage(), -1, -1);
                } else if (response.getResult() == 503) {
                    // A null message becomes an empty string only for the login dialog; the
                    // signed-in upgrade popup still gets the raw message.
                    String message = "";
                    if (response.getMessage() != null) {
                        message = response.getMessage();
                    }
                    if (!AppConfig.getInstance().isLoggedIn()) {
                        PopupDialogs.showRequiredLoginDialog((MainActivity) context, message, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ((MainActivity) context).openAccountScreen();
                            }
                        });
                    } else {
                        PopupDialogs.showUpgratePopup(context, response.getMessage(), -1, -1);
                    }
                } else if (AppApi.isReAuthErrorCode(response.getResult())) {
                    // A new re-authentication starts only when the app is neither ready nor
                    // already refreshing, and this request repeats on success. In every other case
                    // it retries after 500 ms without starting one, so a request keeps polling
                    // until another result code comes back.
                    if (!AppConfig.getInstance().getReady() && !AppConfig.getInstance().getRefreshing()) {
                        AppApi.reAuthenticate(false, context, new ReAuthListener() {
                            @Override
                            public void onReAuthenSuccess() {
                                loadSchedule(position);
                            }
                        });
                    } else {
                        // new Handler() uses the calling thread's Looper, so the retry runs on the
                        // thread that delivered this callback.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadSchedule(position);
                            }
                        },500);
                    }
                } else if (response.getResult() == -99) {

                    PopupDialogs.showForeignIpDialog(context, response.getMessage());

                } else if (response.getResult() == 713) {
                    // Code 713 offers two actions: the first opens a messaging app addressed to
                    // getMobileSyntax() with getRegisterSyntax() as the body, the second switches
                    // to VinaPromoFragment.
                    PopupDialogs.showVinaRegistDialog((BaseActivity) context, response.getMessage(),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The response is captured by the listener and read only when
                                    // the button is tapped.
                                    Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + response.getData().getMobileSyntax()));
                                    smsIntent.putExtra("sms_body", response.getData().getRegisterSyntax());
                                    context.startActivity(smsIntent);
                                }
                            },
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ((BaseActivity) context).changeFragment(VinaPromoFragment.newInstance(), "VinaPromoFragment");
                                }
                            });
                } else if (response.getResult() == 716 &&
                        response.getData().getPackageInfo() != null) {
                    // Code 716 reaches this branch only with non-null package info; a 716 without
                    // it, like an 800 without payment info, goes to the generic alert in the final
                    // else.
                    PopupDialogs.showUpgratePackageDialog((BaseActivity) context,
                            response.getMessage(), response.getData().getPackageInfo());
                } else if (response.getResult() == 800 && response.getData().getPaymentInfo() != null) {
                    PopupDialogs.showQnetUpgrateDialog((BaseActivity) context,
                            response.getMessage(), response.getData().getPaymentInfo());
                } else {
                    // Any other code shows a non-cancelable info alert with the server message and
                    // a Close button that only dismisses it.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setIcon(R.drawable.ico_warning);
                    builder.setTitle(context.getString(R.string.dialog_title_info));
                    builder.setMessage(response.getMessage());
                    builder.setPositiveButton(context.getString(R.string.action_close), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.setCancelable(false);
                    builder.create().show();
                }
            }

            @Override
            public void onError(ErrorMessage errorMessage) {

            }
        }, params);
    }

}
