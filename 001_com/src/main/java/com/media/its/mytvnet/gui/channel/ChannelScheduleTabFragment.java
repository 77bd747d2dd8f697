/*
 * Lists one channel's programme schedule for a day and lets the user pick another day within the
 * channel's catch-up range. onCreateView calls setupSchedule when arguments exist, which prepares
 * the list and requests today's schedule. loadSchedule sends channel_id and date to
 * ApiCalls.fetchChannelSchedule, and its callback rebuilds the adapter, relabels the date button,
 * sets its click action from the response and, for the current day, selects and scrolls to the
 * programme on air. requestedDate and the captured calendar carry the chosen day between the retry
 * button, the date dialog and the next request, and re-authentication errors reload the same
 * channel and date.
 */
package com.media.its.mytvnet.gui.channel;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.media.its.mytvnet.R;
import com.media.its.mytvnet.adapter.ChannelScheTabRecycleAdapter;
import com.media.its.mytvnet.api.ApiCalls;
import com.media.its.mytvnet.api.AppApi;
import com.media.its.mytvnet.common.ErrorMessage;
import com.media.its.mytvnet.common.LogUtil;
import com.media.its.mytvnet.common.ReAuthListener;
import com.media.its.mytvnet.common.ResultCallback;
import com.media.its.mytvnet.gui.BaseFragment;
import com.media.its.mytvnet.model.ApiResponse2;
import com.media.its.mytvnet.model.AppConfig;
import com.media.its.mytvnet.model.Channel2;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class ChannelScheduleTabFragment extends BaseFragment {
  public static final String TAG = "ChannelSchedule";
  @BindView(R.id.recycle_view)
  RecyclerView mRecyclerView;
  @BindView(R.id.progressBar)
  ProgressBar mProgressBar;
  @BindView(R.id.no_data_text_view)
  TextView mNoDataTextView;
  @BindView(R.id.error_layout)
  LinearLayout mErrorLayout;
  @BindView(R.id.error_textview)
  TextView mErrorTextview;
  @BindView(R.id.retry_button)
  Button mRetryButton;
  @BindView(R.id.date_picker)
  Button mDatePicker;
  @BindView(R.id.schedule_day)
  TextView mScheduleDayTV;
  private RecyclerView.LayoutManager layoutManager;
  private ChannelScheTabRecycleAdapter adapter;
  /**
   * Parses and formats yyyy-MM-dd days: today's first request date, the requested day parsed in
   * loadSchedule and the server's schedule date all go through it.
   */
  private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
  /**
   * Used only to build full timestamps from the schedule date plus an HH:mm time with ":00"
   * appended, or plus " 00:00:00" for the start of the day.
   */
  private DateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
  /**
   * Same pattern as dateFormat; formats the day picked in the date dialog for the next request, so
   * loadSchedule can parse it back.
   */
  private DateFormat requestDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
  /**
   * Day-first form shown on the date button and after the channel name in the day line.
   */
  private DateFormat displayDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
  /**
   * Index of the programme found on air for the current day; it keeps its earlier value when no
   * slot matches.
   */
  private Integer currentPosition = 0;
  /**
   * The yyyy-MM-dd date of the latest request, reloaded by the retry button.
   */
  private String requestedDate;

  /**
   * With only these empty arguments, onCreateView still calls setupSchedule, but getString yields
   * a null channelId; ChannelSearchFragment replaces them with a bundle holding channelId.
   */
  public static ChannelScheduleTabFragment newInstance() {
    Bundle bundle = new Bundle();
    ChannelScheduleTabFragment fragment = new ChannelScheduleTabFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_channel_schedule_tab, container, false);
    ButterKnife.bind(this, view);
    // Binding has to happen first because setupSchedule touches the bound views; without arguments
    // the views stay bound but nothing is requested.
    Bundle arguments = this.getArguments();
    if (arguments != null) {
      this.setupSchedule(arguments.getString("channelId"));
    }

    return view;
  }

  private void setupSchedule(final String channelId) {
    this.mRecyclerView.setHasFixedSize(true);
    this.layoutManager = new LinearLayoutManager(this.getActivity());
    this.mRecyclerView.setLayoutManager(this.layoutManager);
    // The button starts as Today; each successful response relabels it from the schedule date the
    // server returns.
    this.mDatePicker.setText(this.getString(R.string.today));
    // Retry reloads requestedDate rather than today, so after a picked day fails the same day is
    // requested again.
    this.mRetryButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        ChannelScheduleTabFragment.this.loadSchedule(channelId, ChannelScheduleTabFragment.this.requestedDate);
      }
    });
    // The first request uses today's date on the device clock, formatted as yyyy-MM-dd.
    this.loadSchedule(channelId, this.dateFormat.format(Calendar.getInstance().getTime()));
  }

  /**
   * Each call, whether from setup, retry, the date dialog or a re-auth retry, issues a new
   * request; on success the adapter and the date button's click listener are replaced.
   */
  public void loadSchedule(final String channelId, final String date) {
    try {
      this.mProgressBar.setVisibility(View.VISIBLE);
      this.mErrorLayout.setVisibility(View.GONE);
      HashMap<String, String> params = new HashMap<>();
      params.put("channel_id", channelId);
      params.put("date", date);
      // Stored before parsing, so retry uses this date even if parsing below throws; a date that
      // is not yyyy-MM-dd makes parse throw before the request is sent, and the outer catch only
      // logs it.
      this.requestedDate = date;
      // Holds the requested day and is captured by the date dialog code below, which opens on it
      // and writes the picked day into it.
      final Calendar calendar = Calendar.getInstance();
      calendar.setTime(this.dateFormat.parse(date));
      ApiCalls.fetchChannelSchedule(new ResultCallback<ApiResponse2<Channel2>>() {
        @Override
        public void onSuccess(final ApiResponse2<Channel2> response) {
          try {
            // Result 0 is success; re-auth codes and any other code are handled in the branches
            // below.
            if (response.getResult() == 0) {
              // Both labels follow the date the server returned, not the requested one, so they
              // name the day actually listed.
              Date scheduleDate = ChannelScheduleTabFragment.this.dateFormat.parse(response.getData().getScheduleDate());
              if (com.media.its.mytvnet.utils.DateUtils.isToday(scheduleDate)) {
                ChannelScheduleTabFragment.this.mDatePicker.setText(ChannelScheduleTabFragment.this.getString(R.string.today));
              } else {
                ChannelScheduleTabFragment.this.mDatePicker.setText(ChannelScheduleTabFragment.this.displayDateFormat.format(scheduleDate));
              }

              ChannelScheduleTabFragment.this.mScheduleDayTV.setText(response.getData().getChannelName() + " - "
                  + ChannelScheduleTabFragment.this.displayDateFormat.format(scheduleDate));
              // Day picking is enabled only when the channel has catch-up days (tvod above zero)
              // and a schedule came back; otherwise the button shows an info dialog.
              if (response.getData().getTvod() > 0 && response.getData().getSchedule() != null) {
                final DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
                  @Override
                  public void onDateSet(DatePicker picker, int year, int month, int dayOfMonth) {
                    // MONTH is zero-based, as DatePicker reports it.
                    calendar.set(Calendar.YEAR, year);
                    calendar.set(Calendar.MONTH, month);
                    calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    // Picking the current day shows Today, yet the request below still sends the
                    // picked day's formatted date.
                    if (com.media.its.mytvnet.utils.DateUtils.isToday(calendar.getTime())) {
                      ChannelScheduleTabFragment.this.mDatePicker.setText(ChannelScheduleTabFragment.this.getString(R.string.today));
                    } else {
                      ChannelScheduleTabFragment.this.mDatePicker.setText(ChannelScheduleTabFragment.this.displayDateFormat.format(calendar.getTime()));
                    }

                    ChannelScheduleTabFragment.this.mScheduleDayTV.setText(response.getData().getChannelName()
                        + " - " + ChannelScheduleTabFragment.this.displayDateFormat.format(calendar.getTime()));
                    // Reloads with requestDateFormat, which matches the pattern dateFormat parses
                    // at the start of loadSchedule.
                    ChannelScheduleTabFragment.this.loadSchedule(channelId,
                        ChannelScheduleTabFragment.this.requestDateFormat.format(calendar.getTime()));
                  }
                };
                ChannelScheduleTabFragment.this.mDatePicker.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View view) {
                    // A larger tvodPlay raises tvod in the response data itself, so the wider
                    // range also holds for later clicks on this response; e.g. tvod 3 and tvodPlay
                    // 7 give 7.
                    if (response.getData().getTvodPlay() > response.getData().getTvod()) {
                      response.getData().setTvod(response.getData().getTvodPlay());
                    }

                    Date now = new Date();
                    Calendar minCalendar = Calendar.getInstance();
                    minCalendar.setTime(now);
                    // The earliest pickable moment is now minus tvod days, e.g. tvod 7 allows the
                    // last seven days plus today.
                    minCalendar.add(Calendar.DATE, -response.getData().getTvod());
                    Calendar maxCalendar = Calendar.getInstance();
                    // The dialog opens on the day held in calendar, which is the latest requested
                    // or picked day.
                    DatePickerDialog dialog = new DatePickerDialog(ChannelScheduleTabFragment.this.getActivity(),
                        dateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                    // A tvod of zero or less sets the minimum to now, leaving only today; the
                    // maximum is always now, so future days cannot be chosen.
                    if (response.getData().getTvod() <= 0) {
                      dialog.getDatePicker().setMinDate(maxCalendar.getTimeInMillis());
                    } else {
                      dialog.getDatePicker().setMinDate(minCalendar.getTimeInMillis());
                    }

                    dialog.getDatePicker().setMaxDate(maxCalendar.getTimeInMillis());
                    dialog.show();
                  }
                });
                // The adapter receives the schedule data, its date and the server time from this
                // response.
                ChannelScheduleTabFragment.this.adapter = new ChannelScheTabRecycleAdapter(ChannelScheduleTabFragment.this.getActivity(),
                    response.getData(), response.getData().getScheduleDate(), response.getServerTime(), "", true);
                ChannelScheduleTabFragment.this.mRecyclerView.setAdapter(ChannelScheduleTabFragment.this.adapter);
                // Midnight of the schedule day; the check below divides the milliseconds since
                // then by 86400000, one day, e.g. 10 hours after midnight is 36000000 ms and gives
                // 0. Integer division truncates toward zero, so less than a day before that
                // midnight also gives 0.
                Date dayStart = ChannelScheduleTabFragment.this.dateTimeFormat.parse(response.getData().getScheduleDate() + " 00:00:00");
                Calendar dayStartCalendar = Calendar.getInstance();
                dayStartCalendar.setTime(dayStart);
                // Only look for the programme on air when the schedule is for the current day
                if ((Calendar.getInstance().getTimeInMillis() - dayStartCalendar.getTimeInMillis()) / 86400000L == 0L) {
                  // Finds the first programme whose slot contains now; each entry's time is an
                  // HH:mm string on the schedule date.
                  for (int i = 0; i < response.getData().getSchedule().size(); i++) {
                    Date startTime = ChannelScheduleTabFragment.this.dateTimeFormat.parse(response.getData().getScheduleDate() + " "
                        + response.getData().getSchedule().get(i).getTime() + ":00");
                    Date now = Calendar.getInstance().getTime();
                    Date endTime;
                    // The last programme runs until 23:59 today, with the current seconds kept,
                    // since only hour and minute are set.
                    if (i == response.getData().getSchedule().size() - 1) {
                      Calendar endCalendar = Calendar.getInstance();
                      endCalendar.set(Calendar.HOUR_OF_DAY, 23);
                      endCalendar.set(Calendar.MINUTE, 59);
                      endTime = endCalendar.getTime();
                    } else {
                      // Any other programme ends when the next entry starts, so the check relies
                      // on entries being in start-time order.
                      endTime = ChannelScheduleTabFragment.this.dateTimeFormat.parse(response.getData().getScheduleDate() + " "
                          + response.getData().getSchedule().get(i + 1).getTime() + ":00");
                    }

                    Calendar.getInstance().setTime(startTime);
                    // Matches when now lies strictly between start and end or equals the start
                    // exactly; e.g. entries at 20:00 and 21:00 with now at 20:30 pick the first.
                    if (now.after(startTime) && now.before(endTime) || now.compareTo(startTime) == 0) {
                      ChannelScheduleTabFragment.this.currentPosition = i;
                      // The adapter highlights the on-air row and the list scrolls to it; break
                      // keeps the first match.
                      ChannelScheduleTabFragment.this.adapter.setSelectedPosition(ChannelScheduleTabFragment.this.currentPosition.intValue());
                      ChannelScheduleTabFragment.this.mRecyclerView.scrollToPosition(ChannelScheduleTabFragment.this.currentPosition);
                      break;
                    }
                  }
                }
              } else {
                // Without catch-up days the day's schedule is still listed; without a schedule the
                // list is emptied.
                ChannelScheduleTabFragment.this.adapter = new ChannelScheTabRecycleAdapter(ChannelScheduleTabFragment.this.getActivity(),
                    response.getData().getSchedule() != null ? response.getData() : null, response.getData().getScheduleDate(), response.getServerTime(), "", true);
                ChannelScheduleTabFragment.this.mRecyclerView.setAdapter(ChannelScheduleTabFragment.this.adapter);
                // Here the button cannot open the date dialog; it shows a non-cancelable info
                // dialog whose close button dismisses it.
                ChannelScheduleTabFragment.this.mDatePicker.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View view) {
                    String message = ChannelScheduleTabFragment.this.getString(R.string.schedule_no_data);
                    AlertDialog.Builder builder = new AlertDialog.Builder(ChannelScheduleTabFragment.this.getActivity());
                    builder.setIcon(R.drawable.ico_warning);
                    builder.setTitle(ChannelScheduleTabFragment.this.getString(R.string.dialog_title_info));
                    builder.setMessage(message);
                    builder.setPositiveButton(ChannelScheduleTabFragment.this.getString(R.string.action_close),
                        new DialogInterface.OnClickListener() {
                          @Override
                          public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                          }
                        });
                    builder.setCancelable(false);
                    builder.create().show();
                  }
                });
              }

              // Both branches replace the adapter, so this check sees this response's schedule.
              ChannelScheduleTabFragment.this.mProgressBar.setVisibility(View.GONE);
              ChannelScheduleTabFragment.this.mErrorLayout.setVisibility(View.GONE);
              // An adapter reporting zero items shows the no-data text instead of an empty list.
              if (ChannelScheduleTabFragment.this.adapter != null && ChannelScheduleTabFragment.this.adapter.getItemCount() != 0) {
                ChannelScheduleTabFragment.this.mNoDataTextView.setVisibility(View.GONE);
              } else {
                ChannelScheduleTabFragment.this.mNoDataTextView.setVisibility(View.VISIBLE);
              }
            } else if (AppApi.isReAuthErrorCode(response.getResult())) {
              // A new re-authentication starts only when the config is neither ready nor already
              // refreshing; on success the same channel and date are requested again.
              if (!AppConfig.getInstance().getReady() && !AppConfig.getInstance().getRefreshing()) {
                AppApi.reAuthenticate(false, ChannelScheduleTabFragment.this.getActivity(), new ReAuthListener() {
                  @Override
                  public void onReAuthenSuccess() {
                    ChannelScheduleTabFragment.this.loadSchedule(channelId, date);
                  }
                });
              } else {
                (new Handler()).postDelayed(new Runnable() {
                  @Override
                  public void run() {
                    // Otherwise the same request is retried after 500 ms on a Handler tied to the
                    // calling thread's looper, but only while the fragment still has a view.
                    if (ChannelScheduleTabFragment.this.getView() != null) {
                      ChannelScheduleTabFragment.this.loadSchedule(channelId, date);
                    }
                  }
                }, 500L);
              }

              ChannelScheduleTabFragment.this.mProgressBar.setVisibility(View.GONE);
            } else {
              ChannelScheduleTabFragment.this.mProgressBar.setVisibility(View.GONE);
              // A non-empty server message is shown as is; a null or empty one falls back to the
              // common error text.
              if (response.getMessage() != null && !response.getMessage().isEmpty()) {
                ChannelScheduleTabFragment.this.mErrorTextview.setText(response.getMessage());
              } else {
                ChannelScheduleTabFragment.this.mErrorTextview.setText(R.string.error_message_common);
              }
              ChannelScheduleTabFragment.this.mErrorLayout.setVisibility(View.VISIBLE);
            }
          } catch (Exception e) {
            // Any exception while applying the response, such as a date that fails to parse or
            // missing data, ends in the common error with the retry button.
            LogUtil.logError("ChannelSchedule", "Unknown Error");
            ChannelScheduleTabFragment.this.mProgressBar.setVisibility(View.GONE);
            ChannelScheduleTabFragment.this.mErrorTextview.setText(R.string.error_message_common);
            ChannelScheduleTabFragment.this.mErrorLayout.setVisibility(View.VISIBLE);
          }

        }

        @Override
        public void onError(ErrorMessage error) {
          // The error layout's retry button reloads the date of the latest request.
          LogUtil.logError("ChannelSchedule", "" + error);

          try {
            ChannelScheduleTabFragment.this.mProgressBar.setVisibility(View.GONE);
            // Shows the error's own message text, unlike the handler above, which always uses the
            // common text.
            ChannelScheduleTabFragment.this.mErrorTextview.setText(error.getMessage());
            ChannelScheduleTabFragment.this.mErrorLayout.setVisibility(View.VISIBLE);
          } catch (Exception e) {
            LogUtil.logError("ChannelSchedule", "" + e);
          }

        }
      }, params);
    } catch (Exception e) {
      // Reached when the date fails to parse or the request cannot be issued; only a log entry is
      // written.
      LogUtil.logError("ChannelSchedule", "Unknown Error");
    }

  }
}
