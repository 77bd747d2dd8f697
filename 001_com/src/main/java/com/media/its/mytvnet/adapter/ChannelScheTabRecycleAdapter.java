/*
 * Shows one channel's programme list for a day in a RecyclerView and starts catch-up playback when
 * a row is tapped. Binding a row parses its start and end on the adapter date, highlights the
 * single selected position, and writes a playback status into the schedule item from the start
 * date, the replay flag and the days since the schedule date. A tap stores the selection, rebinds
 * all rows and calls playItem. Only once the row has ended does playItem request channel info, and
 * the server result picks the player, a dialog, a re-authentication retry or a popup.
 */
package com.media.its.mytvnet.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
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

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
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
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Lists one day's schedule for a channel. Each row runs from its own start time to the next row's
 * start time, and the last row runs to 23:59 of the adapter date.
 */
public class ChannelScheTabRecycleAdapter extends RecyclerView.Adapter {

    /**
     * Used for resources, colours and dialogs; several response branches of playItem also cast it
     * to BasePlayerActivity, MainActivity or BaseActivity, so on those paths it must be an
     * activity of that type.
     */
    private Context context;
    /**
     * Source of the rows, schedule date, channel id, codes and catch-up day limit; bindHolder
     * writes each item's playback status back into this object.
     */
    private Channel2 schedule;
    /**
     * Day prefix joined with each row's time; together with a space and a trailing :00 the result
     * must match dateTimeFormat, so it is expected as yyyy-MM-dd and row times as HH:mm.
     */
    private String date = "";
    private String channelCode = "";
    /**
     * When true, rows that ended before startDate take the timeshift branch in bindHolder instead
     * of the day-count rules.
     */
    private boolean replayEnabled = false;
    /**
     * Parsed once in the constructor and compared with each row's end time in bindHolder.
     */
    private Date startDate;

    /**
     * Only one row is highlighted at a time; -1 matches no adapter position, so nothing is
     * highlighted until the first tap.
     */
    private int selectedPosition = -1; // no selection

    /**
     * The startdate string must parse with dateTimeFormat, otherwise construction fails with a
     * RuntimeException. dateTimeFormat is declared further down, but field initializers run before
     * the constructor body, so it is already set here.
     */
    public ChannelScheTabRecycleAdapter(Context context, Channel2 schedule, String currentDate, String startdate, String channelCode, boolean replayEnabled) {
        this.context = context;
        this.schedule = schedule;
        this.channelCode = channelCode;
        this.date = currentDate;
        this.replayEnabled = replayEnabled;
        try {
            this.startDate = dateTimeFormat.parse(startdate);
        } catch (ParseException ex) {
            throw new RuntimeException();
        }
    }

    /**
     * The row is inflated with attachToRoot false because RecyclerView attaches and detaches rows
     * itself.
     */
    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_item_channel_schedule_tab_fragment, parent, false);
        return new ViewHolder(itemView);
    }

    /**
     * Fills one row and sets its item's playback status. A ParseException is only logged; in that
     * case the time, highlight and replay icon keep whatever the recycled view showed before.
     */
    public void bindHolder(final ViewHolder holder, final int position) {
        Date startDate = null, endDate = null;
        try {
            // For a row at 20:30 the string parsed is the adapter date, a space, then 20:30:00.
            startDate = dateTimeFormat.parse(date + " " + schedule.getSchedule().get(position).getTime() + ":00");
            // The last row has no next item to end at, so it ends at 23:59 of the adapter date.
            if (position == schedule.getSchedule().size() - 1) {
                Calendar calCurrent = Calendar.getInstance();
                // Parsing midnight and then setting hour and minute keeps the adapter date while
                // seconds stay at 0, so the last row ends at 23:59:00.
                calCurrent.setTime(dateTimeFormat.parse(date + " 00:00:00"));
                calCurrent.set(Calendar.HOUR_OF_DAY, 23);
                calCurrent.set(Calendar.MINUTE, 59);
                endDate = calCurrent.getTime();
            } else {
                // Rows at 20:30 and 21:15 give this row the span 20:30:00 to 21:15:00.
                endDate = dateTimeFormat.parse(date + " " + schedule.getSchedule().get(position + 1).getTime() + ":00");
            }
            // Get Time
            String time = this.schedule.getSchedule().get(position).getTime();
            holder.mBeginTimeTextView.setText(time);

            // Change background color
            if (selectedPosition == position) {
                // Both branches set line, text colour and background every time because row views
                // are recycled; without the else branch a highlight would stay on a reused row.
                holder.mLineView.setVisibility(View.VISIBLE);
                holder.mContentTextView.setTextColor(ContextCompat.getColor(context, R.color.channel_tab_cate_title));
                holder.mRootLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.movie_cate_group));
            } else {
                holder.mLineView.setVisibility(View.INVISIBLE);
                holder.mContentTextView.setTextColor(ContextCompat.getColor(context, R.color.text_color));
                holder.mRootLayout.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
            }

            // Days since the schedule date: now minus that date's midnight, truncated to whole
            // days by TimeUnit.DAYS.convert, so 36 hours gives 1 and 12 hours ahead gives 0. The
            // local Date named schedule shadows the field, which is why the field is reached
            // through this.
            Date schedule = dateTimeFormat.parse(this.schedule.getScheduleDate() + " " + "00:00:00");
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(schedule);
            long diff = Calendar.getInstance().getTimeInMillis() - calendar.getTimeInMillis();
            //Timeshift mode
            if (this.startDate.after(endDate) && replayEnabled) {
                // Timeshift applies when the row ended before startDate and replay is enabled: the
                // row is PLAYED only if tvodPlay is positive and at least the day count, e.g.
                // tvodPlay 3 with 2 days passed, otherwise LOCKED. The replay icon shows in both
                // cases.
                if (this.schedule.getTvodPlay() > 0 && this.schedule.getTvodPlay() >= TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS)) {
                    this.schedule.getSchedule().get(position).setStatus(ScheduleItem.PlaybackStatus.PLAYED);
                } else {
                    this.schedule.getSchedule().get(position).setStatus(ScheduleItem.PlaybackStatus.LOCKED);
                }
                holder.mReplayLayout.setVisibility(View.VISIBLE);
            } else {
                //PLAYED mode
                if (TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS) > 0) {
                    // Any row on a schedule date one full day or more in the past is PLAYED; rows
                    // of the current or a later day become PENDING with the icon hidden, whatever
                    // their own times.
                    this.schedule.getSchedule().get(position).setStatus(ScheduleItem.PlaybackStatus.PLAYED);
                    holder.mReplayLayout.setVisibility(View.VISIBLE);
                } else {
                    //FUTURE mode
                    this.schedule.getSchedule().get(position).setStatus(ScheduleItem.PlaybackStatus.PENDING);
                    holder.mReplayLayout.setVisibility(View.INVISIBLE);
                }
            }
        } catch (ParseException e) {
            // Only logged; the title below is still set, so a row with an unparseable time still
            // shows its text.
            LogUtil.logError("Channel ScheTab Adapter", "Error on bind view");
        }

        // Get content
        String content = this.schedule.getSchedule().get(position).getTitle();
        // Set text
        holder.mContentTextView.setText(content);

    }

    /**
     * A null schedule gives zero rows.
     */
    @Override
    public int getItemCount() {
        if (schedule != null) {
            return schedule.getSchedule().size();
        } else {
            return 0;
        }
    }

    /**
     * The cast holds because onCreateViewHolder only returns this adapter's ViewHolder.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        bindHolder((ViewHolder) viewHolder, i);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    /**
     * Inner rather than static so its click handler can reach the adapter's setSelectedPosition
     * and playItem; both the row and the replay area get this listener.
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

        boolean isSelected = false;

        public ViewHolder(View view) {
            super(view);
            // Binding must run before the listener lines, which would otherwise dereference null
            // fields.
            ButterKnife.bind(this, view);
            this.mReplayLayout.setOnClickListener(this);
            this.mRootLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();

            // case click Replay Button
            if (id == R.id.replay_layout) {

            } else if (id == R.id.root_layout) {
                // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while a layout is
                // pending, and such a tap is ignored.
                final int select = getAdapterPosition();
                if (select == RecyclerView.NO_POSITION) {
                    return;
                }
                // The highlight is stored and all rows rebound before playback is tried, so the
                // tapped row stays selected even when playItem only ends in a dialog.
                setSelectedPosition(select);
                playItem(select);
            }
        }
    }

    /**
     * dateTimeFormat builds every full timestamp in this class; dayFormat and timeFormat turn a
     * chosen row into the yyMMdd date and HHmm times passed to the player.
     */
    DateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
    DateFormat dayFormat = new SimpleDateFormat("yyMMdd", Locale.ENGLISH);
    DateFormat timeFormat = new SimpleDateFormat("HHmm", Locale.ENGLISH);

    /**
     * notifyDataSetChanged rebinds every row, which clears the old highlight and draws the new
     * one; a value that matches no position, such as -1, clears it.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Starts catch-up playback for a row once it has ended. While the device clock is still before
     * the row's end only the tvod_pending notice is shown; afterwards channel info is requested
     * and the result branches below decide what happens. Exceptions raised before the request goes
     * out are logged and swallowed.
     */
    public void playItem(final int position) {
        try {
            Date endDate = null;
            // A non-last row ends where the next row starts. The last row ends at 23:59 of the
            // adapter date.
            if (position == schedule.getSchedule().size() - 1) {
                // Unlike bindHolder the last row's end is built from the text 23:59 here, but both
                // give 23:59:00 on the adapter date.
                String time = "23:59";
                endDate = dateTimeFormat.parse(date + " " + time + ":00");
            } else {
                endDate = dateTimeFormat.parse(date + " " + schedule.getSchedule().get(position + 1).getTime() + ":00");
            }
            // A row ending at 21:15 becomes playable only once the clock passes 21:15:00 on that
            // date.
            if (Calendar.getInstance().getTime().after(endDate)) {
                // Request parameters: the schedule's channel id as text and the fixed action tvod.
                HashMap<String, String> data = new HashMap<String, String>();
                data.put("channel_id", "" + this.schedule.getChannelId());
                data.put("action", "tvod");
                ApiCalls.fetchContentAndLogDuration(new ResultCallback<ApiResponse2<ChannelInfo>>() {
                    @Override
                    public void onError(ErrorMessage error) {
                        PopupDialogs.showErrorDialog(context, error, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                    }

                    @Override
                    public void onSuccess(final ApiResponse2<ChannelInfo> response) {
                        // Result 0: the catch-up limit from the fresh response, not the stored
                        // schedule, is compared with the days since the schedule date, counted as
                        // in bindHolder.
                        if (response.getResult() == 0) // channel info
                        {
                            try {
                                Date schedule = dateTimeFormat.parse(ChannelScheTabRecycleAdapter.this.schedule.getScheduleDate() + " " + "00:00:00");
                                Calendar calendar = Calendar.getInstance();
                                calendar.setTime(schedule);
                                long diff = Calendar.getInstance().getTimeInMillis() - calendar.getTimeInMillis();
                                if (response.getData().getTvodPlay() > 0 && response.getData().getTvodPlay() >= TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS)) {
                                    try {
                                        // The chosen row's start is built on the schedule date,
                                        // while a following row's end below uses the adapter date.
                                        Date dateChose = dateTimeFormat.parse(ChannelScheTabRecycleAdapter.this.schedule.getScheduleDate() + " " + ChannelScheTabRecycleAdapter.this.schedule.getSchedule().get(position).getTime() + ":00");
                                        Date timeEnd = null;
                                        // For the last row the end comes from the device clock
                                        // with hour and minute set to 23:59, so its day and
                                        // seconds are those of the current time.
                                        if (position == ChannelScheTabRecycleAdapter.this.schedule.getSchedule().size() - 1) {
                                            Calendar cal = Calendar.getInstance();
                                            cal.set(Calendar.HOUR_OF_DAY, 23);
                                            cal.set(Calendar.MINUTE, 59);
                                            timeEnd = cal.getTime();
                                        } else {
                                            timeEnd = dateTimeFormat.parse(ChannelScheTabRecycleAdapter.this.date + " " + ChannelScheTabRecycleAdapter.this.schedule.getSchedule().get(position + 1).getTime() + ":00");
                                        }
                                        // Rows at 20:30 and 21:15 give timeS 2030 and timeE 2115;
                                        // dateA is six digits, two each for year, month and day.
                                        String dateA = dayFormat.format(dateChose);
                                        String timeS = timeFormat.format(dateChose);
                                        String timeE = timeFormat.format(timeEnd);
                                        // These CastOptionsProvider fields are static, so they are
                                        // set once per play and shared by every adapter instance.
                                        CastOptionsProvider.castImageThumbnailUrl = ChannelScheTabRecycleAdapter.this.schedule.getThumbnailSmartphone();
                                        CastOptionsProvider.castName = ChannelScheTabRecycleAdapter.this.schedule.getSchedule().get(position).getTitle();
                                        CastOptionsProvider.isPlay = true;
                                        ((BasePlayerActivity) ChannelScheTabRecycleAdapter.this.context).showPlayerFragment(String.valueOf(ChannelScheTabRecycleAdapter.this.schedule.getChannelId()), ChannelScheTabRecycleAdapter.this.schedule.getMfCode(), dateA, timeS, timeE);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    // Outside the catch-up window the server message, when
                                    // non-empty, replaces the default schedule_no_data text.
                                    String message = context.getString(R.string.schedule_no_data);
                                    if (response.getMessage() != null && !response.getMessage().isEmpty()) {
                                        message = response.getMessage();
                                    }
                                    // Guests get a dialog whose OK opens the account screen
                                    // through MainActivity; logged-in users get a plain alert with
                                    // no action.
                                    if (!AppConfig.getInstance().isLoggedIn()) {
                                        AlertDialog.Builder adb = new AlertDialog.Builder(context);
                                        adb.setIcon(R.drawable.ico_warning);
                                        adb.setTitle(context.getString(R.string.dialog_title_info));
                                        adb.setMessage(message);
                                        adb.setPositiveButton(context.getString(R.string.action_ok), new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                ((MainActivity) context).openAccountScreen();
                                            }
                                        });
                                        adb.setNegativeButton(context.getString(R.string.action_cancel), new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                        adb.setCancelable(false);
                                        adb.create().show();
                                    } else {
                                        Dialog dlg = com.media.its.mytvnet.dialog.PopupDialogs.createAlertDialog(context, context.getString(R.string.dialog_title), message, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                            }
                                        });
                                        dlg.show();
                                    }
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        } else if (response.getResult() == 614) {
                            // Result 614 passes the server message to the upgrade popup.
                            PopupDialogs.showUpgratePopup(context, response.getMessage(), -1, -1);
                        } else if (AppApi.isReAuthErrorCode(response.getResult())) {
                            // Re-auth codes: when the app is not ready and no refresh is running,
                            // a re-authentication starts and playItem is retried on success.
                            if (!AppConfig.getInstance().getReady() && !AppConfig.getInstance().getRefreshing()) {
                                AppApi.reAuthenticate(false, context, new ReAuthListener() {
                                    @Override
                                    public void onReAuthenSuccess() {
                                        playItem(position);
                                    }
                                });
                            } else {
                                // Otherwise playItem is retried after 500 ms; the no-argument
                                // Handler posts to the looper of the thread running this callback.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        playItem(position);
                                    }
                                }, 500);
                            }

                        } else if (response.getResult() == -99) {
                            // Result -99 hands the server message to the foreign IP dialog.
                            com.media.its.mytvnet.dialog.PopupDialogs.showForeignIpDialog(context, response.getMessage());
                        } else if (response.getResult() == 713) {
                            // Result 713: each button first pauses a visible player and expands
                            // it, then posts its next step to run after the click: the first opens
                            // an SMS app with the server's number and body, the second switches to
                            // VinaPromoFragment.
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
                                            Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + response.getData().getMobileSyntax())); // This ensures only SMS apps respond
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
                            // Results 716 and 800 use their popups only when package or payment
                            // info is present; without it they fall through to the generic dialog.
                            PopupDialogs.showUpgratePackageDialog((BaseActivity) context, response.getMessage(), response.getData().getPackageInfo());
                        } else if (response.getResult() == 800 && response.getData().getPaymentInfo() != null) {
                            PopupDialogs.showQnetUpgrateDialog((BaseActivity) context, response.getMessage(), response.getData().getPaymentInfo());
                        } else {
                            // Any other result shows the server message in a non-cancelable dialog
                            // whose only button closes it.
                            AlertDialog.Builder adb = new AlertDialog.Builder(context);
                            adb.setIcon(R.drawable.ico_warning);
                            adb.setTitle(context.getString(R.string.dialog_title_info));
                            adb.setMessage(response.getMessage());
                            adb.setPositiveButton(context.getString(R.string.action_close), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                            adb.setCancelable(false);
                            adb.create().show();
                        }
                    }
                }, data);
            } else {
                // The row has not ended yet, so no request is sent and only the tvod_pending
                // notice appears.
                Dialog dlg = com.media.its.mytvnet.dialog.PopupDialogs.createAlertDialog(context, context.getString(R.string.dialog_title), context.getString(R.string.tvod_pending), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                dlg.show();
            }
        } catch (Exception ex) {
            // A failure to parse the row times lands here, and the tap then shows nothing.
            LogUtil.logError("Channel ScheTab Adapter", "Error on Click");
        }
    }


}
