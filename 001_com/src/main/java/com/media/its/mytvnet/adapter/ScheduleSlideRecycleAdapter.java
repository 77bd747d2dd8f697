/*
 * Shows one channel's programmes for a day as rows with start time and title, and starts catch-up
 * playback of a row when it is tapped. Each row ends when the next row starts, or at 23:59 for the
 * last row. Binding compares that end with the start time given to the constructor and with the
 * schedule's age in days to mark each ScheduleItem PLAYED, LOCKED or PENDING and to show or hide
 * the replay icon. A tap selects the row, redraws all rows and calls playItem. playItem asks the
 * server for tvod rights, then either opens the player through BasePlayerActivity or shows a
 * dialog chosen by the result code, so the Context must be a BasePlayerActivity.
 */
package com.media.its.mytvnet.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.media.its.mytvnet.MainActivity;
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.api.AppApi;
import com.media.its.mytvnet.api.ApiCalls;
import com.media.its.mytvnet.chromecast.CastOptionsProvider;
import com.media.its.mytvnet.common.ErrorMessage;
import com.media.its.mytvnet.common.LogUtil;
import com.media.its.mytvnet.common.ReAuthListener;
import com.media.its.mytvnet.common.ResultCallback;
import com.media.its.mytvnet.dialog.PopupDialogs;
import com.media.its.mytvnet.gui.BaseActivity;
import com.media.its.mytvnet.gui.BasePlayerActivity;
import com.media.its.mytvnet.gui.vina_promotion.VinaPromoFragment;
import com.media.its.mytvnet.model.ApiResponse2;
import com.media.its.mytvnet.model.AppConfig;
import com.media.its.mytvnet.model.Channel2;
import com.media.its.mytvnet.model.ChannelInfo;
import com.media.its.mytvnet.model.ScheduleItem;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class ScheduleSlideRecycleAdapter extends RecyclerView.Adapter<ScheduleSlideRecycleAdapter.ViewHolder> {

    /**
     * Source of every row, in display order. The channel id, schedule date, tvodPlay and thumbnail
     * also come from here. A null schedule shows zero rows, but bindItemView and playItem call it
     * without a null check.
     */
    private Channel2 schedule;
    private Context context;

    /**
     * Date string in yyyy-MM-dd form that is joined with each item's HH:mm time to build full
     * timestamps, e.g. date D and "20:30" give "D 20:30:00".
     */
    private String scheduleDate = "";
    private String channelTitle = "";
    /**
     * Reference instant parsed from the constructor argument. During binding, a row whose end is
     * before it counts as already aired for the replay check.
     */
    private Date startTime;
    private boolean replayEnabled = false;
    /**
     * Index of the row drawn as selected; -1 means none. Only setSelectedPosition changes it.
     */
    private int selectedPosition = -1;

    /**
     * Shared formats: the first parses full timestamps, shortDateFormat and timeFormat build the
     * yyMMdd date and HHmm times handed to the player, and dateFormat parses scheduleDate on its
     * own.
     */
    DateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
    DateFormat shortDateFormat = new SimpleDateFormat("yyMMdd", Locale.ENGLISH);
    DateFormat timeFormat = new SimpleDateFormat("HHmm", Locale.ENGLISH);
    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

    public ScheduleSlideRecycleAdapter(Context mContext, Channel2 currentSchedule, String scheduleDate, String startTime,
                                       String channelTitle, boolean replayEnabled) {
        context = mContext;
        schedule = currentSchedule;
        this.channelTitle = channelTitle;
        this.scheduleDate = scheduleDate;
        this.replayEnabled = replayEnabled;

        // startTime must match yyyy-MM-dd HH:mm:ss; any other text makes the constructor throw a
        // RuntimeException.
        try {
            this.startTime = dateTimeFormat.parse(startTime);
        } catch (ParseException e) {
            throw new RuntimeException();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }


    /**
     * The row layout is inflated without attaching it, so the RecyclerView can add the view
     * itself.
     */
    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_item_channel_schedule_fragment, parent, false);
        return new ViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindItemView(holder, position);
    }

    /**
     * Besides filling the views, binding writes a PlaybackStatus into the row's ScheduleItem, so
     * each item's status reflects the last time its row was drawn.
     */
    public void bindItemView(ViewHolder holder, int position) {

        try {
            // Item times are HH:mm, so appending ":00" fits the yyyy-MM-dd HH:mm:ss pattern.
            String str_date = scheduleDate + " " + schedule.getSchedule().get(position).getTime() + ":00";

            Date startTime = dateTimeFormat.parse(str_date);
            Date endTime;

            // The last row has no successor, so it ends at 23:59 of scheduleDate.
            if (position == schedule.getSchedule().size() - 1) {
                Calendar date = Calendar.getInstance();
                date.setTime(dateFormat.parse(scheduleDate));
                date.set(Calendar.HOUR_OF_DAY, 23);
                date.set(Calendar.MINUTE, 59);
                endTime = date.getTime();
            } else {
                // Otherwise the slot lasts until the next item starts; e.g. items at 20:00 and
                // 20:30 give row 0 the span 20:00 to 20:30 on scheduleDate.
                String str_date2 = scheduleDate + " " + schedule.getSchedule().get(position + 1).getTime() + ":00";
                endTime = dateTimeFormat.parse(str_date2);
            }

            String begin_time = schedule.getSchedule().get(position).getTime();

            holder.mBeginTimeTextView.setText(begin_time);

            // Every non-selected row is reset explicitly, because a recycled holder may still
            // carry the highlight from another position.
            if (selectedPosition == position) {
                holder.mLineView.setVisibility(View.VISIBLE);

                holder.mContentTextView.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.channel_tab_cate_title));
                holder.mRootLayout.setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, R.color.movie_cate_group));

            } else {
                holder.mLineView.setVisibility(View.INVISIBLE);

                holder.mContentTextView.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.text_color));
                holder.mRootLayout.setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, android.R.color.transparent));
            }


            // Counts whole days from midnight of the schedule's own date to now, with integer
            // division. For example, 30 hours after that midnight gives 1, 20 hours gives 0, and a
            // future date gives zero or a negative count.
            String str_today = schedule.getScheduleDate() + " 00:00:00";
            Date today = dateTimeFormat.parse(str_today);
            Calendar selected_date = Calendar.getInstance();
            selected_date.setTime(today);

            Calendar currentDate = Calendar.getInstance();
            long diff = currentDate.getTimeInMillis() - selected_date.getTimeInMillis();
            long diffDays = diff / (24 * 60 * 60 * 1000);

            // If the slot ended before the reference start time and replay is on, the row is
            // PLAYED when the channel's tvodPlay is positive and at least diffDays, and LOCKED
            // otherwise. For example, tvodPlay 3 allows schedules up to 3 whole days old. The
            // replay icon shows in both cases.
            if (this.startTime.after(endTime) && replayEnabled) {

                if (schedule.getTvodPlay() > 0 && schedule.getTvodPlay() >= diffDays) {
                    schedule.getSchedule().get(position).setStatus(ScheduleItem.PlaybackStatus.PLAYED);
                } else {
                    schedule.getSchedule().get(position).setStatus(ScheduleItem.PlaybackStatus.LOCKED);
                }

                holder.mReplayLayout.setVisibility(View.VISIBLE);

            } else {

                // Otherwise a schedule at least one whole day old is PLAYED with the icon, and
                // rows dated today or later are PENDING with the icon hidden.
                if (diffDays > 0) {
                    schedule.getSchedule().get(position).setStatus(ScheduleItem.PlaybackStatus.PLAYED);
                    holder.mReplayLayout.setVisibility(View.VISIBLE);
                } else {
                    schedule.getSchedule().get(position).setStatus(ScheduleItem.PlaybackStatus.PENDING);
                    holder.mReplayLayout.setVisibility(View.INVISIBLE);
                }
            }

        } catch (ParseException e) {
            // A parse failure is only logged, so status and icon keep whatever the reused holder
            // last showed; the title below is still set.
            LogUtil.logError("Channel ScheTab Adapter", "Error on bind view");
        }
        holder.mContentTextView.setText(schedule.getSchedule().get(position).getTitle());
    }


    @Override
    public int getItemCount() {
        // Once schedule is set, getSchedule() must return a list, because size() is called on it
        // directly.
        return schedule != null ? schedule.getSchedule().size() : 0;
    }


    /**
     * Holds one row's views; clicks on the row and on the replay area both go to onClick.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.begin_time_text_view)
        TextView mBeginTimeTextView;
        @BindView(R.id.content_text_view)
        TextView mContentTextView;
        @BindView(R.id.replay_layout)
        FrameLayout mReplayLayout;
        @BindView(R.id.channel_replay)
        ImageView mReplayIC;
        @BindView(R.id.line_view)
        View mLineView;
        @BindView(R.id.root_layout)
        LinearLayout mRootLayout;

        boolean selected = false;

        public ViewHolder(final View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
            mReplayLayout.setOnClickListener(this);
            mRootLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.replay_layout:
                    break;
                case R.id.root_layout:

                    // The position is read once so that the highlight and the play request refer
                    // to the same row.
                    final int adapterPosition = getAdapterPosition();
                    setSelectedPosition(adapterPosition);
                    playItem(adapterPosition);
                    break;
            }
        }
    }

    /**
     * notifyDataSetChanged rebinds every row, which is how the previously selected row loses its
     * highlight; it also recomputes every row's status.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Plays the catch-up recording of one slot. A slot that has not ended only gets the
     * tvod_pending notice, while an ended slot triggers a server check whose callback decides what
     * happens. Any exception here, such as a parse error or a bad index, is caught and only
     * logged.
     */
    public void playItem(final int position) {
        try {

            Date endTime;

            if (position == schedule.getSchedule().size() - 1) {

                // The last slot has no successor, so it ends at 23:59 of scheduleDate, as in the
                // callback.
                String new_end_time = schedule.getSchedule().get(position).getTime();
                new_end_time = "23:59";

                String end_time = scheduleDate + " " + new_end_time + ":00";
                endTime = dateTimeFormat.parse(end_time);
            } else {
                String end_time = scheduleDate + " " + schedule.getSchedule().get(position + 1).getTime() + ":00";
                endTime = dateTimeFormat.parse(end_time);
            }

            // The slot's end is compared with the device clock, not with the adapter's startTime.
            Date currentTime = Calendar.getInstance().getTime();
            if (currentTime.after(endTime)) {

                // check user permission before allow to play

                HashMap<String, String> params = new HashMap<String, String>();
                // The request names the channel and the tvod action. The ChannelInfo in the reply
                // supplies the tvodPlay limit used below and, for some result codes, registration,
                // package or payment details.
                params.put("channel_id", schedule.getChannelId() + "");
                params.put("action", "tvod");

                ApiCalls.fetchContentAndLogDuration(new ResultCallback<ApiResponse2<ChannelInfo>>() {

                    @Override
                    public void onSuccess(ApiResponse2<ChannelInfo> response) {

                        // Only result 0 can lead to playback, and even then it depends on the
                        // returned tvodPlay compared with the schedule's age in days.
                        if (response.getResult() == 0) {

                            try {
                                String str_today = schedule.getScheduleDate() + " 00:00:00";
                                Date today = dateTimeFormat.parse(str_today);
                                Calendar selected_date = Calendar.getInstance();
                                selected_date.setTime(today);

                                Calendar currentDate = Calendar.getInstance();
                                long diff = currentDate.getTimeInMillis() - selected_date.getTimeInMillis();
                                long diffDays = diff / (24 * 60 * 60 * 1000);

                                // Same day rule as in binding, but it uses tvodPlay from the
                                // server reply: e.g. tvodPlay 2 permits schedules dated today,
                                // yesterday or two days back, and 0 permits none.
                                if (response.getData().getTvodPlay() > 0 && response.getData().getTvodPlay() >= diffDays) {

                                    // get time from the schedule list
                                    Date startTime;
                                    Date endTime;

                                    try {
                                        // The start uses the schedule's own date, while a non-last
                                        // slot's end below uses the scheduleDate field.
                                        startTime = dateTimeFormat.parse(schedule.getScheduleDate() + " " + schedule.getSchedule().get(position).getTime() + ":00");

                                        // Here the last slot ends at 23:59 on the device's current
                                        // day, because this Calendar is not set to any schedule
                                        // date.
                                        if (position == schedule.getSchedule().size() - 1) {
                                            Calendar date = Calendar.getInstance();
                                            date.set(Calendar.HOUR_OF_DAY, 23);
                                            date.set(Calendar.MINUTE, 59);
                                            endTime = date.getTime();
                                        } else {
                                            endTime = dateTimeFormat.parse(scheduleDate + " " + schedule.getSchedule().get(position + 1).getTime() + ":00");
                                        }

                                        // The player takes the date as yyMMdd and the times as
                                        // HHmm; e.g. a slot from 20:00 to 20:30 gives sTime "2000"
                                        // and eTime "2030".
                                        String date = shortDateFormat.format(startTime);
                                        String sTime = timeFormat.format(startTime);
                                        String eTime = timeFormat.format(endTime);

                                        // Static fields on CastOptionsProvider carry the thumbnail
                                        // and title for casting, and they are set before the
                                        // player opens.
                                        CastOptionsProvider.castImageThumbnailUrl = schedule.getThumbnailSmartphone();
                                        CastOptionsProvider.castName = schedule.getSchedule().get(position).getTitle();
                                        CastOptionsProvider.isPlay = true;

                                        ((BasePlayerActivity) context).showPlayerFragment(String.valueOf(schedule.getChannelId()),
                                                schedule.getMfCode(), date, sTime, eTime);

                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                } else {

                                    // When replay is denied, the server's message replaces the
                                    // default schedule_no_data text if it is non-empty.
                                    String error_msg = context.getString(R.string.schedule_no_data);

                                    if (response.getMessage() != null && !response.getMessage().isEmpty()) {
                                        error_msg = response.getMessage();
                                    }

                                    // Logged-out users get a dialog whose OK button opens the
                                    // account screen, which needs the Context to be a
                                    // MainActivity; logged-in users get a plain alert.
                                    if (!AppConfig.getInstance().isLoggedIn()) {
                                        AlertDialog.Builder msg_box = new AlertDialog.Builder(context);
                                        msg_box.setIcon(R.drawable.ico_warning);
                                        msg_box.setTitle(context.getString(R.string.dialog_title_info));
                                        msg_box.setMessage(error_msg);
                                        msg_box.setPositiveButton(context.getString(R.string.action_ok), new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                // open account screen
                                                ((MainActivity) context).openAccountScreen();
                                            }
                                        });
                                        msg_box.setNegativeButton(context.getString(R.string.action_cancel), new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                        msg_box.setCancelable(false);
                                        msg_box.create().show();
                                    } else {
                                        PopupDialogs.createAlertDialog(context, context.getString(R.string.dialog_title),
                                                error_msg, new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int i) {

                                                    }
                                                }).show();
                                    }
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                        } else if (response.getResult() == 614) {
                            // Each non-zero result code selects its own dialog, and 614 passes the
                            // server message to the upgrade popup.
                            PopupDialogs.showUpgratePopup(context, response.getMessage(), -1, -1);

                        } else if (AppApi.isReAuthErrorCode(response.getResult())) {

                            // For re-auth codes, if the app is neither ready nor refreshing, it
                            // re-authenticates and calls playItem again on success; otherwise it
                            // retries after 500 ms. Each retry runs playItem from the start,
                            // including a new server request.
                            if (!AppConfig.getInstance().getReady() && !AppConfig.getInstance().getRefreshing()) {

                                AppApi.reAuthenticate(false, context, new ReAuthListener() {
                                    @Override
                                    public void onReAuthenSuccess() {
                                        playItem(position);
                                    }
                                });
                            } else {
                                // new Handler() uses the calling thread's Looper, so this callback
                                // must run on a thread that has one.
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        playItem(position);
                                    }
                                }, 500);
                            }
                        } else if (response.getResult() == -99) {
                            PopupDialogs.showForeignIpDialog(context, response.getMessage());
                        } else if (response.getResult() == 713) {

                            // For 713, both dialog actions first pause a visible player and expand
                            // it, then post their work so it runs after the click handling
                            // returns.
                            PopupDialogs.showVinaRegistDialog((BaseActivity) context, response.getMessage(), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {


                                    if (((BasePlayerActivity) context).playerFragment != null) {
                                        if (((BasePlayerActivity) context).isPlayerVisible) {
                                            ((BasePlayerActivity) context).playerFragment.pausePlayback();
                                        }
                                        ((BasePlayerActivity) context).expandPlayer();
                                    }

                                    new Handler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Opens an SMS composer addressed to the returned
                                            // mobile syntax, with the registration syntax as the
                                            // message body.
                                            Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + response.getData().getMobileSyntax()));
                                            sendIntent.putExtra("sms_body", response.getData().getRegisterSyntax());
                                            context.startActivity(sendIntent);
                                        }
                                    });
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (((BasePlayerActivity) context).playerFragment != null) {
                                        if (((BasePlayerActivity) context).isPlayerVisible) {
                                            ((BasePlayerActivity) context).playerFragment.pausePlayback();
                                        }
                                        ((BasePlayerActivity) context).expandPlayer();
                                    }

                                    new Handler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            ((BaseActivity) context).changeFragment(VinaPromoFragment.newInstance(), "VinaPromoFragment");
                                        }
                                    });
                                }
                            });
                        } else if (response.getResult() == 716 && response.getData().getPackageInfo() != null) {
                            // Codes 716 and 800 show their dialogs only when the reply carries
                            // package or payment info; otherwise they fall through to the generic
                            // alert below.
                            PopupDialogs.showUpgratePackageDialog((BaseActivity) context, response.getMessage(), response.getData().getPackageInfo());
                        } else if (response.getResult() == 800 && response.getData().getPaymentInfo() != null) {
                            PopupDialogs.showQnetUpgrateDialog((BaseActivity) context, response.getMessage(), response.getData().getPaymentInfo());
                        } else {
                            // Any other result shows the server message in a non-cancelable alert
                            // that only closes.
                            AlertDialog.Builder msg_box = new AlertDialog.Builder(context);
                            msg_box.setIcon(R.drawable.ico_warning);
                            msg_box.setTitle(context.getString(R.string.dialog_title_info));
                            msg_box.setMessage(response.getMessage());
                            msg_box.setPositiveButton(context.getString(R.string.action_close), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                            msg_box.setCancelable(false);
                            msg_box.create().show();
                        }
                    }

                    @Override
                    public void onError(ErrorMessage error) {
                        // Failures reported through onError show an error dialog, and nothing is
                        // retried.
                        PopupDialogs.showErrorDialog(context, error, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                    }
                }, params);

            } else {
                // The slot has not ended by device time, e.g. a 20:00 to 20:30 slot tapped at
                // 20:15, so only the tvod_pending notice is shown.
                PopupDialogs.createAlertDialog(context, context.getString(R.string.dialog_title),
                        context.getString(R.string.tvod_pending), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        }).show();
            }

        } catch (Exception e) {
            LogUtil.logError("Channel ScheTab Adapter", "Error on Click");
        }
    }


}
