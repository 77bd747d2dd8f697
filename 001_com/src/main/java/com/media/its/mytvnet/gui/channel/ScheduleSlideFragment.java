/*
 * Shows one channel's program schedule for a chosen day as a list and lets the user move to other
 * days. onCreateView binds the views and passes the "channelId" argument to setupViews, which
 * prepares the list and requests today's schedule. loadSchedule sends channel_id and a yyyy-MM-dd
 * date to ApiCalls.fetchChannelSchedule, and its callback fills the list, the date button and the
 * header text. Each successful response also replaces the date button's click handler: either a
 * bounded date picker whose choice calls loadSchedule again, or an info dialog. Failures show the
 * error layout, and re-authentication errors repeat the same request once AppApi.reAuthenticate
 * succeeds.
 */
package com.media.its.mytvnet.gui.channel;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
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
import com.media.its.mytvnet.api.ApiCalls;
import com.media.its.mytvnet.api.AppApi;
import com.media.its.mytvnet.adapter.ScheduleSlideRecycleAdapter;
import com.media.its.mytvnet.common.ErrorMessage;
import com.media.its.mytvnet.common.LogUtil;
import com.media.its.mytvnet.common.ReAuthListener;
import com.media.its.mytvnet.common.ResultCallback;
import com.media.its.mytvnet.gui.BaseFragment;
import com.media.its.mytvnet.model.ApiResponse2;
import com.media.its.mytvnet.model.AppConfig;
import com.media.its.mytvnet.model.Channel2;
import com.media.its.mytvnet.utils.DateUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * The annotated view fields are filled by ScheduleSlideFragment_ViewBinding during
 * ButterKnife.bind in onCreateView, so none of them can be touched before that call.
 */
public class ScheduleSlideFragment extends BaseFragment {

    public static final String TAG = "ScheduleSlideFragment";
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

    private ScheduleSlideRecycleAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;

    /**
     * dateFormat is the request format: it formats request dates and parses both the requested
     * date and the server's scheduleDate.
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    /**
     * Joins scheduleDate with a program's "HH:mm" time plus ":00" seconds, so "20:30" is parsed as
     * "20:30:00" on that day.
     */
    private DateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
    /**
     * Same pattern as dateFormat; it is used only to format the day chosen in the picker.
     */
    private DateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    /**
     * Format shown on the date button and in the header; the retry handler parses the button text
     * back with it.
     */
    private DateFormat displayDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
    /**
     * Index of the program found on air; it starts at 0 and keeps the last match across loads.
     */
    private Integer selectedPosition = 0;

    public ScheduleSlideFragment() {
    }

    public static ScheduleSlideFragment newInstance() {
        // The bundle starts with no keys, and setupViews receives whatever is stored under
        // "channelId", so that key has to be added before onCreateView runs.
        Bundle bundle = new Bundle();
        ScheduleSlideFragment fragment = new ScheduleSlideFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_channel_schedule_tab, container, false);
        ButterKnife.bind(this, rootView);
        final Bundle bundle = getArguments();
        // With no arguments bundle, setupViews is skipped: no listeners are set and nothing is
        // loaded.
        if (bundle != null) {
            //get the arguments here
            setupViews(bundle.getString("channelId"));
        }
        return rootView;
    }

    private void setupViews(final String channelId) {
        // The header is hidden here and this class never makes it visible again, although each
        // success still updates its text.
        mScheduleDayTV.setVisibility(View.GONE);
        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        mRecyclerView.setHasFixedSize(true);
        // use a linear layout manager
        layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        // The "today" label is not in dd-MM-yyyy form, so until a response sets a real date the
        // retry handler falls back to the device's current date.
        mDatePicker.setText(getString(R.string.today));
        mRetryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button shows either the "today" label or a dd-MM-yyyy date; the request needs yyyy-MM-dd
                String shownDate;
                try {
                    shownDate = dateFormat.format(displayDateFormat.parse(mDatePicker.getText().toString()));
                } catch (ParseException ex) {
                    // The "today" label fails to parse and ends up here, so the retry asks for the
                    // device's current date.
                    shownDate = dateFormat.format(Calendar.getInstance().getTime());
                }
                loadSchedule(channelId, shownDate);
            }
        });
        // The first load always asks for the device's current day.
        loadSchedule(channelId, dateFormat.format(Calendar.getInstance().getTime()));
    }

    /**
     * date must be yyyy-MM-dd because it is parsed with dateFormat before the request is built.
     */
    public void loadSchedule(final String channelId, final String date) {
        try {
            mProgressBar.setVisibility(View.VISIBLE);
            mErrorLayout.setVisibility(View.GONE);

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("channel_id", channelId);
            params.put("date", date);
            // Holds the requested day. The picker opens on it and dateSetListener overwrites its
            // fields, so after a pick the picker reopens on the last chosen day.
            final Calendar tempCal = Calendar.getInstance();
            tempCal.setTime(dateFormat.parse(date));

            ApiCalls.fetchChannelSchedule(new ResultCallback<ApiResponse2<Channel2>>() {
                @Override
                public void onSuccess(final ApiResponse2<Channel2> result) {
                    try {
                        // Result 0 is the success branch; other codes go to re-authentication or
                        // the error layout.
                        if (result.getResult() == 0) {
                            // The button and header use the date returned in getScheduleDate, not
                            // the date that was requested.
                            Date scheduleDate = dateFormat.parse(result.getData().getScheduleDate());
                            if (DateUtils.isToday(scheduleDate)) {
                                mDatePicker.setText(getString(R.string.today));
                            } else {
                                mDatePicker.setText(displayDateFormat.format(scheduleDate));
                            }
                            mScheduleDayTV.setText(result.getData().getChannelName() + " - " + displayDateFormat.format(scheduleDate));

                            // The picker is enabled only when getTvod() is positive and the
                            // schedule has at least one entry.
                            if (result.getData().getTvod() > 0
                                    && (result.getData().getSchedule() != null && result.getData().getSchedule().size() > 0)) {

                                // Writes the chosen day into tempCal and updates the button and
                                // header right away, before the new response arrives. loadSchedule
                                // then replaces these handlers when it succeeds.
                                final DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
                                    @Override
                                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                        tempCal.set(Calendar.YEAR, year);
                                        tempCal.set(Calendar.MONTH, monthOfYear);
                                        tempCal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                                        if (DateUtils.isToday(tempCal.getTime())) {
                                            mDatePicker.setText(getString(R.string.today));
                                        } else {
                                            mDatePicker.setText(displayDateFormat.format(tempCal.getTime()));
                                        }
                                        mScheduleDayTV.setText(result.getData().getChannelName() + " - " + displayDateFormat.format(tempCal.getTime()));
                                        loadSchedule(channelId, isoDateFormat.format(tempCal.getTime()));
                                    }

                                };
                                mDatePicker.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // getTvodPlay() replaces getTvod() on the response object
                                        // when it is larger, so the larger of the two sets how far
                                        // back the picker reaches. The change stays on that object
                                        // for later clicks.
                                        if (result.getData().getTvodPlay() > result.getData().getTvod()) {
                                            result.getData().setTvod(result.getData().getTvodPlay());
                                        }

                                        Date today = new Date();
                                        // The lower bound is now minus getTvod() days; for
                                        // example, getTvod() of 7 allows days back to seven days
                                        // before now.
                                        Calendar minCal = Calendar.getInstance();
                                        minCal.setTime(today);
                                        minCal.add(Calendar.DATE, -result.getData().getTvod());

                                        // Both the maximum and the non-positive-getTvod() minimum
                                        // are the current moment, so future days cannot be picked.
                                        Calendar maxCal = Calendar.getInstance();

                                        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), dateSetListener, tempCal.get(Calendar.YEAR),
                                                tempCal.get(Calendar.MONTH), tempCal.get(Calendar.DAY_OF_MONTH));
                                        // When getTvod() is not positive, minimum and maximum
                                        // coincide and only the current day can be selected.
                                        if (result.getData().getTvod() <= 0) {
                                            datePickerDialog.getDatePicker().setMinDate(maxCal.getTimeInMillis());
                                        } else {
                                            datePickerDialog.getDatePicker().setMinDate(minCal.getTimeInMillis());
                                        }
                                        datePickerDialog.getDatePicker().setMaxDate(maxCal.getTimeInMillis());
                                        datePickerDialog.show();
                                    }
                                });

                                adapter = new ScheduleSlideRecycleAdapter(getActivity(), result.getData(), result.getData().getScheduleDate(), result.getServerTime(),"", true);
                                mRecyclerView.setAdapter(adapter);

                                // highlight the program currently on air when showing today's schedule
                                Date dtm = dateTimeFormat.parse(result.getData().getScheduleDate() + " 00:00:00");
                                Calendar tmpCal = Calendar.getInstance();
                                tmpCal.setTime(dtm);
                                // Long division truncates toward zero, so any time on the schedule
                                // date gives 0. At 10:00 the difference is 36,000,000 ms, under
                                // the 86,400,000 ms of a day.
                                long diff = Calendar.getInstance().getTimeInMillis() - tmpCal.getTimeInMillis();
                                long days = diff / (24l * 60l * 60l * 1000l);
                                if (days == 0) {
                                    for (int i = 0; i < result.getData().getSchedule().size(); i++) {
                                        // A program starts at its own time on scheduleDate and
                                        // ends at the next program's start. For the last program,
                                        // the end is 23:59 of the device's current day, with
                                        // seconds left as they are now.
                                        Date startdt = dateTimeFormat.parse(result.getData().getScheduleDate() + " " + result.getData().getSchedule().get(i).getTime() + ":00");
                                        Date currentDate = Calendar.getInstance().getTime();
                                        Date enddt;
                                        if (i == result.getData().getSchedule().size() - 1) {
                                            Calendar endCal = Calendar.getInstance();
                                            endCal.set(Calendar.HOUR_OF_DAY, 23);
                                            endCal.set(Calendar.MINUTE, 59);
                                            enddt = endCal.getTime();
                                        } else {
                                            enddt = dateTimeFormat.parse(result.getData().getScheduleDate() + " " + result.getData().getSchedule().get(i + 1).getTime() + ":00");
                                        }
                                        Calendar startCal = Calendar.getInstance();
                                        startCal.setTime(startdt);
                                        // A program matches when now lies strictly between start
                                        // and end, or equals the start exactly. For entries at
                                        // "20:00" and "21:30", a time of 20:45 selects index 0.
                                        // The first match is highlighted and scrolled to; if none
                                        // matches, the adapter's selection is left alone.
                                        if ((currentDate.after(startCal.getTime()) && currentDate.before(enddt)) || currentDate.compareTo(startCal.getTime()) == 0) {
                                            selectedPosition = i;
                                            adapter.setSelectedPosition(selectedPosition);
                                            mRecyclerView.scrollToPosition(selectedPosition);
                                            break;
                                        }
                                    }
                                }
                            } else {
                                // Reached when getTvod() is not positive or the schedule is empty.
                                // A non-empty list is still shown, but the date button only opens
                                // the info dialog.
                                if (result.getData().getSchedule() != null && result.getData().getSchedule().size() > 0) {
                                    adapter = new ScheduleSlideRecycleAdapter(getActivity(), result.getData(), result.getData().getScheduleDate(), result.getServerTime(),"", true);
                                } else {
                                    adapter = null;
                                }
                                mRecyclerView.setAdapter(adapter);
                                mDatePicker.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        String message = getString(R.string.schedule_no_data);
                                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                                        alertDialog.setIcon(R.drawable.ico_warning);
                                        alertDialog.setTitle(getString(R.string.dialog_title_info));
                                        alertDialog.setMessage(message);
                                        alertDialog.setPositiveButton(getString(R.string.action_close), new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                        // Not cancelable, so the Close button is the only way to
                                        // dismiss the dialog.
                                        alertDialog.setCancelable(false);
                                        alertDialog.create().show();
                                    }
                                });
                            }
                            mProgressBar.setVisibility(View.GONE);
                            mErrorLayout.setVisibility(View.GONE);
                            // adapter is null when the latest response has no schedule, so no
                            // earlier list stays shown.
                            if (adapter == null || adapter.getItemCount() == 0) {
                                mNoDataTextView.setVisibility(View.VISIBLE);
                            } else {
                                mNoDataTextView.setVisibility(View.GONE);
                            }
                        } else {
                            // reAuthenticate starts only when AppConfig is neither ready nor
                            // refreshing. On success it repeats the same channelId and date; in
                            // every case the progress bar is hidden.
                            if (AppApi.isReAuthErrorCode(result.getResult())) {
                                if (!AppConfig.getInstance().getReady() && !AppConfig.getInstance().getRefreshing()) {
                                    //Re-Authenticate
                                    AppApi.reAuthenticate(false, getActivity(), new ReAuthListener() {
                                        @Override
                                        public void onReAuthenSuccess() {
                                            loadSchedule(channelId, date);
                                        }
                                    });
                                }
                                mProgressBar.setVisibility(View.GONE);
                            } else {
                                mProgressBar.setVisibility(View.GONE);
                                // The error text is not set on this path, so the layout keeps
                                // whatever text it already had.
                                mErrorLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (Exception ex) {

                    }

                }

                @Override
                public void onError(ErrorMessage errorMessage) {
                    // Shows the transport error's message; the retry button then reloads the date
                    // shown on the button.
                    LogUtil.logError(TAG, "" + errorMessage);
                    try {
                        mProgressBar.setVisibility(View.GONE);
                        mErrorTextview.setText(errorMessage.getMessage());
                        mErrorLayout.setVisibility(View.VISIBLE);
                    } catch (Exception ex) {
                        LogUtil.logError(TAG, "" + ex);
                    }
                }
            }, params);
        } catch (Exception e) {
            // Reached when date does not parse as yyyy-MM-dd or building the request throws; the
            // user sees nothing.
            LogUtil.logError(TAG, "Unknown Error");
        }
    }
}
