/*
 * Shows the home screen as a vertical list of sections, each an ApiResponse whose poster layout
 * selects a row holder, such as a slider header, a two-row channel grid or a horizontal movie,
 * clip or livestream strip. The constructor first rewrites the caller's list: it removes the first
 * section typed "free" and appends up to three sections built from that section's livestream, clip
 * and movie arrays. getItemViewType maps each section to a view type, and onCreateViewHolder
 * inflates the matching layout and holder. Each holder's bind re-reads its section through
 * parseItems, shows the section message when nothing parses, and otherwise swaps in a fresh inner
 * adapter. Title taps route through onItemClick; slider taps open content directly.
 */
package com.media.its.mytvnet.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.media.its.mytvnet.MainActivity;
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.api.AppApi;
import com.media.its.mytvnet.api.ContentLauncher;
import com.media.its.mytvnet.api.ContentService;
import com.media.its.mytvnet.common.ErrorMessage;
import com.media.its.mytvnet.common.LogUtil;
import com.media.its.mytvnet.common.ReAuthListener;
import com.media.its.mytvnet.common.ResultCallback;
import com.media.its.mytvnet.dialog.PopupDialogs;
import com.media.its.mytvnet.gui.BaseActivity;
import com.media.its.mytvnet.gui.channel.ChannelFragment;
import com.media.its.mytvnet.gui.cloud_game.CloudGameHomeFragment;
import com.media.its.mytvnet.gui.cloud_game.DetailGameFragment;
import com.media.its.mytvnet.gui.hot.NetClipFragment;
import com.media.its.mytvnet.gui.hot.NetMovieFragment;
import com.media.its.mytvnet.gui.livestream.LivestreamInfoFragment;
import com.media.its.mytvnet.gui.new_free.NewFreeFragment;
import com.media.its.mytvnet.gui.vina_promotion.VinaPromoFragment;
import com.media.its.mytvnet.model.ApiResponse;
import com.media.its.mytvnet.model.ApiResponse2;
import com.media.its.mytvnet.model.AppConfig;
import com.media.its.mytvnet.model.Channel;
import com.media.its.mytvnet.model.ContentDetail;
import com.media.its.mytvnet.model.ContentDetail2;
import com.media.its.mytvnet.model.Movie;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class MainFragmentRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for layout managers, inner adapters and dialogs. The slider rows cast it to
     * MainActivity and the click paths cast it to BaseActivity, so those paths need an activity of
     * those types.
     */
    private Context context;
    /**
     * The constructor replaces this with the caller's own list, and buildFreeSections then edits
     * that list in place; every bind and click uses a position as an index into it.
     */
    private List<ApiResponse> items = new ArrayList<>();
    /**
     * Parsed data of the removed "free" section; only buildFreeSections reads it.
     */
    private JsonObject freeJson;
    /**
     * Set by buildFreeSections during construction and read by each VHItemClip constructor. It is
     * true only when the free data has both a livestream and a clip array, because the livestream
     * section then carries the shared title.
     */
    private Boolean hideClipTitle = false;

    /**
     * Row for poster layout 2: a tappable title, an optional description and a sideways-scrolling
     * grid of channels.
     */
    class VHItemChannel extends RecyclerView.ViewHolder {
        @BindView(R.id.textView)
        TextView mTextView;
        @BindView(R.id.tv_desc)
        TextView mTvDesc;
        @BindView(R.id.recycle_view)
        RecyclerView mRecycleView;
        @BindView(R.id.no_data_layout)
        FrameLayout no_data_layout;
        @BindView(R.id.no_data_text_view)
        TextView no_data_tv;

        /**
         * Starts as an empty adapter; every bind that finds data replaces it with a new adapter.
         */
        MainShortcutChannelRecycleAdapter channelAdapter;

        public VHItemChannel(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // A span count of 2 with horizontal orientation lays the channels out in two rows that
            // scroll sideways.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2, LinearLayoutManager.HORIZONTAL, false);
            mRecycleView.setHasFixedSize(true);
            mRecycleView.setLayoutManager(gridLayoutManager);
            // Keeps up to 10 off-screen children bound, so short back-and-forth scrolling does not
            // rebind them.
            mRecycleView.setItemViewCacheSize(10);
            channelAdapter = new MainShortcutChannelRecycleAdapter(context);
            mRecycleView.setAdapter(channelAdapter);
        }

        /**
         * Fills the row from items[position]. position must index a section in the current list.
         */
        public void bind(final int position) {
            ApiResponse item = items.get(position);
            mTextView.setText(item.getTitle());
            // The listener keeps the position given to this bind until the next bind replaces it.
            mTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(position);
                }
            });

            // Only null hides the description; an empty string still leaves an empty visible line.
            if (item.getDescription() == null) {
                mTvDesc.setVisibility(View.GONE);
            } else {
                mTvDesc.setText(item.getDescription());
                mTvDesc.setVisibility(View.VISIBLE);
            }

            // kiểm tra data
            List<Channel> channels = parseItems(item);
            // An empty parse shows the section's message in no_data_layout, and the inner adapter
            // from an earlier bind stays in place. An empty parse includes the case where
            // parseItems caught an exception.
            if (channels.isEmpty()) {
                no_data_tv.setText(item.getMessage());
                no_data_layout.setVisibility(View.VISIBLE);
            } else {
                no_data_layout.setVisibility(View.GONE);
                // The adapter receives the whole section, not the parsed list. Passing true to
                // swapAdapter removes and recycles the old adapter's views.
                channelAdapter = new MainShortcutChannelRecycleAdapter(context, item);
                mRecycleView.swapAdapter(channelAdapter, true);
            }
        }
    }

    /**
     * Row for poster layout 3: the same layout as the channel row, but with a single horizontal
     * line of movies.
     */
    class VHItemMovie extends RecyclerView.ViewHolder {
        @BindView(R.id.textView)
        TextView mTextView;
        @BindView(R.id.tv_desc)
        TextView mTvDesc;
        @BindView(R.id.recycle_view)
        RecyclerView mRecycleView;
        @BindView(R.id.no_data_layout)
        FrameLayout no_data_layout;
        @BindView(R.id.no_data_text_view)
        TextView no_data_tv;

        MainShortcutMovieRecycleAdapter movieAdapter;

        /**
         * Like the channel row, it starts with an empty movie adapter that bind replaces once data
         * is present.
         */
        public VHItemMovie(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            mRecycleView.setHasFixedSize(true);
            mRecycleView.setLayoutManager(linearLayoutManager);
            mRecycleView.setItemViewCacheSize(10);

            movieAdapter = new MainShortcutMovieRecycleAdapter(context);
            mRecycleView.setAdapter(movieAdapter);
        }

        /**
         * The section is parsed as Channel objects only to test for emptiness; the movie adapter
         * then receives the whole section.
         */
        public void bind(final int position) {
            ApiResponse item = items.get(position);
            mTextView.setText(item.getTitle());
            mTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(position);
                }
            });

            if (item.getDescription() == null) {
                mTvDesc.setVisibility(View.GONE);
            } else {
                mTvDesc.setText(item.getDescription());
                mTvDesc.setVisibility(View.VISIBLE);
            }

            // kiểm tra data
            List<Channel> movies = parseItems(item);
            if (movies.isEmpty()) {
                no_data_tv.setText(item.getMessage());
                no_data_layout.setVisibility(View.VISIBLE);
            } else {
                no_data_layout.setVisibility(View.GONE);
                movieAdapter = new MainShortcutMovieRecycleAdapter(context, item);
                mRecycleView.swapAdapter(movieAdapter, true);
            }
        }
    }

    /**
     * Row for poster layout 4 when the section's content type is not 33: a horizontal strip of
     * clips.
     */
    class VHItemClip extends RecyclerView.ViewHolder {
        @BindView(R.id.recycle_view)
        RecyclerView mRecyclerView;
        @BindView(R.id.textView)
        TextView mTextView;
        @BindView(R.id.tv_desc)
        TextView mTvDesc;
        @BindView(R.id.no_data_layout)
        FrameLayout no_data_layout;
        @BindView(R.id.no_data_text_view)
        TextView no_data_tv;

        MainShortcutClipRecycleAdapter clipAdapter;

        public VHItemClip(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // Decided once per holder. Because the flag is fixed before any holder exists, every
            // clip row hides or shows its title the same way.
            if (hideClipTitle) {
                mTextView.setVisibility(View.GONE);
                mTvDesc.setVisibility(View.GONE);
            } else {
                // Only the title is made visible here; bind decides whether the description shows.
                mTextView.setVisibility(View.VISIBLE);
            }

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setLayoutManager(linearLayoutManager);
            mRecyclerView.setItemViewCacheSize(10);

            clipAdapter = new MainShortcutClipRecycleAdapter(context);
            mRecyclerView.setAdapter(clipAdapter);
        }

        public void bind(final int position) {
            ApiResponse item = items.get(position);
            mTextView.setText(item.getTitle());
            mTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(position);
                }
            });

            // This check runs whatever hideClipTitle says, so a section with a description shows
            // it even in a row whose title is hidden.
            if (item.getDescription() == null) {
                mTvDesc.setVisibility(View.GONE);
            } else {
                mTvDesc.setText(item.getDescription());
                mTvDesc.setVisibility(View.VISIBLE);
            }

            // kiểm tra data
            List<Channel> channels = parseItems(item);
            if (channels.isEmpty()) {
                no_data_tv.setText(item.getMessage());
                no_data_layout.setVisibility(View.VISIBLE);
            } else {
                no_data_layout.setVisibility(View.GONE);
                // Unlike the other rows, the clip adapter receives the section's raw data list
                // rather than the parsed Channel list. The raw List cast skips generic type
                // checks.
                clipAdapter = new MainShortcutClipRecycleAdapter(context, (List) item.getData());
                mRecyclerView.swapAdapter(clipAdapter, true);
            }
        }
    }

    /**
     * Row for the free movie strip. Its title and description start hidden, and the strip takes
     * the parsed list.
     */
    class VHItemFreeMovie extends RecyclerView.ViewHolder {
        @BindView(R.id.textView)
        TextView mTextView;
        @BindView(R.id.tv_desc)
        TextView mTvDesc;
        @BindView(R.id.recycle_view)
        RecyclerView mRecycleView;
        @BindView(R.id.no_data_layout)
        FrameLayout no_data_layout;
        @BindView(R.id.no_data_text_view)
        TextView no_data_tv;
        private MainShortcutMovieRecycleAdapter movieAdapter;

        public VHItemFreeMovie(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // bind never shows the title again, but it does show the description when the section
            // has one.
            mTextView.setVisibility(View.GONE);
            mTvDesc.setVisibility(View.GONE);

            LinearLayoutManager layoutManager1 = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
            mRecycleView.setHasFixedSize(true);
            mRecycleView.setLayoutManager(layoutManager1);
            mRecycleView.setItemViewCacheSize(10);
            movieAdapter = new MainShortcutMovieRecycleAdapter(context);
            mRecycleView.setAdapter(movieAdapter);
        }

        public void bind(final int position) {
            ApiResponse item = items.get(position);
            mTextView.setText(item.getTitle());
            mTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(position);
                }
            });

            if (item.getDescription() == null) {
                mTvDesc.setVisibility(View.GONE);
            } else {
                mTvDesc.setText(item.getDescription());
                mTvDesc.setVisibility(View.VISIBLE);
            }

            List<Movie> movies = (List<Movie>) item.getData();
            // The Channel parse below only tests for emptiness.
            // Kiểm tra data, hiển thị message lỗi nếu rỗng
            List<Channel> responseArr = parseItems(item);
            if (responseArr.isEmpty()) {
                no_data_tv.setText(item.getMessage());
                no_data_layout.setVisibility(View.VISIBLE);
            } else {
                no_data_layout.setVisibility(View.GONE);
                // This row passes the parsed Channel list to the adapter, whereas VHItemMovie
                // passes the whole section to the same adapter class.
                movieAdapter = new MainShortcutMovieRecycleAdapter(context, responseArr);
                mRecycleView.swapAdapter(movieAdapter, true);
            }
        }
    }

    /**
     * Row for poster layout 4 with content type 33: a title, a description and a horizontal
     * livestream strip.
     */
    class VHItemFreeLive extends RecyclerView.ViewHolder {
        @BindView(R.id.textView)
        TextView mTextView;
        @BindView(R.id.tv_desc)
        TextView mTvDesc;
        @BindView(R.id.recycle_view)
        RecyclerView mRecyclerView;
        @BindView(R.id.no_data_layout)
        FrameLayout no_data_layout;
        @BindView(R.id.no_data_text_view)
        TextView no_data_tv;
        MainShortcutLivestreamRecycleAdapter livestreamAdapter;

        /**
         * Starts with an empty livestream adapter; bind swaps in one built from the parsed
         * channels.
         */
        public VHItemFreeLive(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setLayoutManager(linearLayoutManager);
            mRecyclerView.setItemViewCacheSize(10);

            livestreamAdapter = new MainShortcutLivestreamRecycleAdapter(context);
            mRecyclerView.setAdapter(livestreamAdapter);
        }

        public void bind(final int position) {
            ApiResponse item = items.get(position);
            mTextView.setText(item.getTitle());
            mTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(position);
                }
            });

            if (item.getDescription() == null) {
                mTvDesc.setVisibility(View.GONE);
            } else {
                mTvDesc.setText(item.getDescription());
                mTvDesc.setVisibility(View.VISIBLE);
            }

            // kiểm tra data
            List<Channel> channels = parseItems(item);
            if (channels.isEmpty()) {
                no_data_tv.setText(item.getMessage());
                no_data_layout.setVisibility(View.VISIBLE);
            } else {
                no_data_layout.setVisibility(View.GONE);
                // The free_livestream data, read as channels like every other row.
                livestreamAdapter = new MainShortcutLivestreamRecycleAdapter(context,
                        channels);
                mRecyclerView.swapAdapter(livestreamAdapter, true);
            }
        }
    }

    /**
     * A slider row built like VHHeader, without slide titles. Each slide fetches play info before
     * opening livestream playback.
     */
    class VHLiveshow extends RecyclerView.ViewHolder {
        @BindView(R.id.slider)
        SliderLayout mDemoSlider;
        @BindView(R.id.custom_indicator)
        PagerIndicator mPagerIndicator;
        @BindView(R.id.no_data_layout)
        FrameLayout no_data_layout;
        @BindView(R.id.no_data_text_view)
        TextView no_data_tv;

        public VHLiveshow(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Rebuilds the whole slider on every bind. A successful re-authentication after a slide
         * click also calls it again.
         */
        public void bind(final int position) {
            ApiResponse currentItem = items.get(position);
            // Kiểm tra data, hiển thị message lỗi nếu rỗng
            List<Channel> channels = parseItems(currentItem);
            if (channels.isEmpty()) {
                no_data_tv.setText(currentItem.getMessage());
                no_data_layout.setVisibility(View.VISIBLE);
            } else {
                no_data_layout.setVisibility(View.GONE);
                // Any exception in this block is swallowed. That includes a context that is not a
                // MainActivity or data that will not convert. The slider then keeps whatever
                // slides it had when the exception was thrown.
                try {
                    WindowManager wm = ((MainActivity) context).getWindowManager();
                    Display display = wm.getDefaultDisplay();
                    Point size = new Point();
                    display.getSize(size);

                    // Keeps the slider at 16:9 across the screen width using integer division. For
                    // example, a 1080-pixel-wide display gives 1080 * 9 / 16 = 607.
                    int height = size.x * 9 / 16;
                    mDemoSlider.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));

                    // Clears the slides of any earlier bind, so rebinding does not stack
                    // duplicates.
                    mDemoSlider.removeAllSliders();

                    // Writes the data back to JSON and reads it as a Channel list, whatever
                    // runtime type getData returns.
                    Gson gson = new Gson();
                    String json = gson.toJson(currentItem.getData(), Object.class);
                    Type listType = new TypeToken<List<Channel>>() {
                    }.getType();
                    List<Channel> sliderChannels = gson.fromJson(json, listType);
                    for (int i = 0; i < sliderChannels.size(); i++) {
                        TextSliderView textSliderView = new TextSliderView(context);

                        final Channel channel = sliderChannels.get(i);
                        final String imageUrl;
                        imageUrl = channel.getImageUrl();

                        textSliderView
                                .image(imageUrl)
                                .setScaleType(BaseSliderView.ScaleType.CenterInside)
                                .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                                    @Override
                                    public void onSliderClick(BaseSliderView baseSliderView) {
                                        // The request carries only the content id, as a string.
                                        HashMap<String, String> hashMap = new HashMap<>();
                                        hashMap.put("content_id", "" + channel.getContentId());
                                        //  get content detail
                                        ContentService.fetchContentPlayInfoWithLog(hashMap, new ResultCallback<ApiResponse2<ContentDetail>>() {
                                            @Override
                                            public void onSuccess(final ApiResponse2<ContentDetail> contentDetailResp) {
                                                final ContentDetail contentDetail = contentDetailResp.getData();
                                                // Result 0 opens the player with a
                                                // LivestreamInfoFragment built from the fetched
                                                // detail. Each other result takes one of the
                                                // branches below.
                                                if (contentDetailResp.getResult() == 0) {
                                                    ((MainActivity) context).openPlayer(LivestreamInfoFragment.newInstance(String.valueOf(contentDetail.getContentId()),
                                                            contentDetail.getName(), contentDetail.getDescription(), contentDetail.getViewCount()),
                                                            "LivestreamInfoFragment", false, String.valueOf(contentDetail.getContentId()), contentDetail.getName(),
                                                            3, contentDetail.getStartTime(),
                                                            contentDetail.getVodType(), contentDetail.getHorPoster());

                                                } else if (AppApi.isReAuthErrorCode(contentDetailResp.getResult())) {
                                                    // Re-authentication starts only when the config is
                                                    // neither ready nor already refreshing. Otherwise
                                                    // the tap ends here with nothing shown.
                                                    if (!AppConfig.getInstance().getReady() && !AppConfig.getInstance().getRefreshing()) {
                                                        AppApi.reAuthenticate(false, context, new ReAuthListener() {
                                                            @Override
                                                            public void onReAuthenSuccess() {
                                                                // Success rebinds this row, which rebuilds the
                                                                // slider. The slide tap itself is not replayed.
                                                                bind(position);
                                                            }
                                                        });
                                                    }
                                                } else if (contentDetailResp.getResult() == -99) {
                                                    // Result -99 shows the foreign-IP dialog with the
                                                    // server message.
                                                    PopupDialogs.showForeignIpDialog(context, contentDetailResp.getMessage());
                                                } else if (contentDetailResp.getResult() == 713) {
                                                    // Result 713 shows a registration dialog. Its first
                                                    // button prepares an SMS and its second opens
                                                    // VinaPromoFragment; context must be a BaseActivity.
                                                    PopupDialogs.showVinaRegistDialog((BaseActivity) context,
                                                            contentDetailResp.getMessage(), new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View v) {
                                                                    // The recipient is the response's mobile syntax and
                                                                    // the body is its register syntax. ACTION_SENDTO
                                                                    // with an smsto: URI opens a messaging app rather
                                                                    // than sending directly.
                                                                    Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" +
                                                                            contentDetailResp.getData().getMobileSyntax()));
                                                                    smsIntent.putExtra("sms_body", contentDetailResp.getData().getRegisterSyntax());
                                                                    context.startActivity(smsIntent);
                                                                }
                                                            }, new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View v) {
                                                                    ((BaseActivity) context).changeFragment(VinaPromoFragment.newInstance(),
                                                                            "VinaPromoFragment");
                                                                }
                                                            });
                                                } else {
                                                    // Any other result shows the server message in a
                                                    // plain alert whose button only closes it.
                                                    PopupDialogs.createAlertDialog(context,
                                                            context.getString(R.string.dialog_title),
                                                            contentDetailResp.getMessage(),
                                                            new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog,
                                                                                    int which) {
                                                                    // do nothing
                                                                }
                                                            }).show();
                                                }
                                            }

                                            @Override
                                            public void onError(ErrorMessage error) {
                                                // Failures reported through onError show an error
                                                // dialog whose button only closes it.
                                                PopupDialogs.showErrorDialog(context, error, new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {

                                                    }
                                                });
                                            }
                                        });
                                    }
                                });
                        mDemoSlider.addSlider(textSliderView);
                    }
                    mDemoSlider.setCustomAnimation(new DescriptionAnimation());
                    mDemoSlider.setCustomIndicator(mPagerIndicator);
                    // Sets the auto-cycle interval of the slider to 4000.
                    mDemoSlider.setDuration(4000);

                    // nextInt(15) yields 0 to 14, so the preset transformer index is 1 to 15,
                    // chosen afresh on each bind.
                    Random generator = new Random();
                    int n = 15;
                    n = generator.nextInt(n);
                    mDemoSlider.setPresetTransformer(n + 1);

                    // Auto-cycling starts only after the slides, animation, indicator and
                    // transformer are all set.
                    mDemoSlider.startAutoCycle();
                } catch (Exception ex) {
                }
            }
        }
    }

    /**
     * Slider row for poster layout 1. Each slide shows a title over an image and opens its content
     * by type when tapped.
     */
    class VHHeader extends RecyclerView.ViewHolder {
        @BindView(R.id.slider)
        SliderLayout mDemoSlider;
        @BindView(R.id.custom_indicator)
        PagerIndicator mPagerIndicator;
        @BindView(R.id.no_data_layout)
        FrameLayout no_data_layout;
        @BindView(R.id.no_data_text_view)
        TextView no_data_tv;

        public VHHeader(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Uses the same rebuild steps as VHLiveshow.bind: size the slider to 16:9, clear old
         * slides, convert the data to Channels and add one slide per channel.
         */
        public void bind(final int position) {
            ApiResponse currentItem = items.get(position);
            // Kiểm tra data, hiển thị message lỗi nếu rỗng
            List<Channel> channels = parseItems(currentItem);
            if (channels.isEmpty()) {
                no_data_tv.setText(currentItem.getMessage());
                no_data_layout.setVisibility(View.VISIBLE);
            } else {
                no_data_layout.setVisibility(View.GONE);
                // Exceptions are swallowed here too, so a context that is not a MainActivity
                // leaves the header without new slides.
                try {
                    WindowManager wm = ((MainActivity) context).getWindowManager();
                    Display display = wm.getDefaultDisplay();
                    Point size = new Point();
                    display.getSize(size);

                    int height = size.x * 9 / 16;
                    mDemoSlider.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));

                    mDemoSlider.removeAllSliders();

                    Gson gson = new Gson();
                    String json = gson.toJson(currentItem.getData(), Object.class);
                    Type listType = new TypeToken<List<Channel>>() {
                    }.getType();
                    List<Channel> sliderChannels = gson.fromJson(json, listType);
                    for (int i = 0; i < sliderChannels.size(); i++) {
                        TextSliderView textSliderView = new TextSliderView(context);

                        final Channel channel = sliderChannels.get(i);
                        final String imageUrl;
                        // Both branches read the same image URL; content type 33 also logs it
                        // under LIVESHOW_IMG.
                        if (channel.getContentType() == 33) {
                            imageUrl = channel.getImageUrl();
                            LogUtil.logInfo("LIVESHOW_IMG", imageUrl);
                        } else {
                            imageUrl = channel.getImageUrl();
                        }

                        textSliderView
                                .description(channel.getTitle())
                                .image(imageUrl)
                                .setScaleType(BaseSliderView.ScaleType.CenterInside)
                                .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                                    @Override
                                    public void onSliderClick(BaseSliderView baseSliderView) {
                                        // A new launcher is made on each tap; it is used only when
                                        // the content type is not 44.
                                        ContentLauncher contentLauncher = new ContentLauncher(context);

                                        // Content type 44 opens DetailGameFragment with the
                                        // content and category ids through changeFragment. Every
                                        // other type goes to ContentLauncher.openByType.
                                        if (channel.getContentType() == 44) {
                                            ((BaseActivity) context).changeFragment(
                                                    DetailGameFragment.newInstance(channel.getContentId(), channel.getCateId()), DetailGameFragment.TAG);
                                        } else {
                                            contentLauncher.openByType(channel.getContentType(), channel.getContentId());
                                        }
                                    }
                                });
                        mDemoSlider.addSlider(textSliderView);
                    }
                    mDemoSlider.setCustomAnimation(new DescriptionAnimation());
                    mDemoSlider.setCustomIndicator(mPagerIndicator);
                    mDemoSlider.setDuration(4000);

                    Random generator = new Random();
                    int n = 15;
                    n = generator.nextInt(n);
                    // Uses the same random 1 to 15 transformer choice as the livestream slider.
                    mDemoSlider.setPresetTransformer(n + 1);

                    mDemoSlider.startAutoCycle();
                } catch (Exception ex) {
                }
            }
        }
    }

    /**
     * Keeps the caller's list rather than copying it, and buildFreeSections edits that same list.
     * The caller therefore sees the free section removed and the new sections appended. When a
     * free section exists, the list must be mutable for the removal to work.
     */
    public MainFragmentRecycleAdapter(Context context, List<ApiResponse> items) {
        this.context = context;
        this.items = items;
        buildFreeSections();
    }

    /**
     * Finds the first section typed "free", removes it, and appends one section for each array
     * present in its data, in the order livestream, clip, movie, all at the end of the list. For
     * example, items [A, free, B] whose free data holds livestream and movie arrays become [A, B,
     * free_livestream, free_movie].
     */
    private void buildFreeSections() {
        // Search for free layout
        int freeItemPosition = -1;
        for (int i = 0; i < items.size(); i++) {
            // A section whose type throws on read, such as a null type, is skipped rather than
            // stopping the search.
            try {
                if (items.get(i).getType().equals("free")) {
                    freeItemPosition = i;
                    break;
                }
            } catch (Exception e) { }
        }
        if (freeItemPosition != -1) {
            // free layout exist, read jsonObject
            ApiResponse freeItem = items.remove(freeItemPosition);
            Gson gson = new Gson();
            // Round-trips the data through JSON. The cast below needs a JSON object, and any other
            // shape throws out of the constructor.
            String json = gson.toJson(freeItem.getData(), Object.class);
            Log.d("Free json", json);
            JsonParser parser = new JsonParser();
            freeJson = (JsonObject) parser.parse(json);
            if (freeJson != null) {
                // A key counts as present when get returns non-null; a missing key adds no
                // section.
                if (freeJson.get("livestream") != null) {
                    // build livestream layout item
                    ApiResponse section = new ApiResponse();
                    section.setTitle(freeItem.getTitle());
                    section.setDescription(freeItem.getDescription());
                    section.setType("free_livestream");
                    TypeToken<List<ContentDetail>> token = new TypeToken<List<ContentDetail>>() {
                    };
                    // Livestream entries are stored as ContentDetail objects. Rows read them back
                    // through the JSON round trip in parseItems.
                    section.setData(gson.<List<ContentDetail>>fromJson(freeJson.getAsJsonArray("livestream"), token.getType()));
                    items.add(section);
                }
                if (freeJson.get("clip") != null) {
                    // build clip layout item
                    ApiResponse section = new ApiResponse();
                    // When a livestream section exists, the clip section gets an empty title, no
                    // description and the hide flag. Otherwise it takes the free section's title
                    // and description.
                    if (freeJson.get("livestream") != null) {
                        section.setTitle("");
                        hideClipTitle = true;
                    } else {
                        section.setTitle(freeItem.getTitle());
                        section.setDescription(freeItem.getDescription());
                        hideClipTitle = false;
                    }
                    section.setType("free_clip");
                    TypeToken<List<ContentDetail2>> token = new TypeToken<List<ContentDetail2>>() {
                    };
                    section.setData(gson.<List<ContentDetail2>>fromJson(freeJson.getAsJsonArray("clip"), token.getType()));
                    items.add(section);
                }
                if (freeJson.get("movie") != null) {
                    // build movie layout
                    ApiResponse section = new ApiResponse();
                    // The movie section always gets an empty title and no description.
                    section.setTitle("");
                    section.setType("free_movie");
                    TypeToken<List<Movie>> token = new TypeToken<List<Movie>>() {
                    };
                    section.setData(gson.<List<Movie>>fromJson(freeJson.getAsJsonArray("movie"), token.getType()));
                    items.add(section);
                }
            }
        }
    }

    /**
     * Maps view types to holders. Types 1 and 3 use the header layout (VHHeader, VHLiveshow).
     * Types 2, 4, 5, 6 and 7 share the row layout (channel, movie, free live, clip, free movie).
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recycle_item_header_main_fragment, parent, false);
            return new VHHeader(view);
        }
        if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recycle_item_main_fragment, parent, false);
            return new VHItemChannel(view);
        }
        if (viewType == 4) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recycle_item_main_fragment, parent, false);
            return new VHItemMovie(view);
        }
        if (viewType == 7) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recycle_item_main_fragment, parent, false);
            return new VHItemFreeMovie(view);
        }
        if (viewType == 6) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recycle_item_main_fragment, parent, false);
            return new VHItemClip(view);
        }
        if (viewType == 5) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recycle_item_main_fragment, parent, false);
            return new VHItemFreeLive(view);
        }
        if (viewType == 3) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recycle_item_header_main_fragment, parent, false);
            return new VHLiveshow(view);
        }
        // Any other type, including -1 from getItemViewType, gets a plain empty View, so a holder
        // is still returned; onBindViewHolder binds nothing to it.
        return new EmptyViewHolder(new View(context));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches by holder class. The classes do not extend one another, so the order of the
        // checks cannot change which bind runs, and EmptyViewHolder matches none of them.
        if (holder instanceof VHItemChannel) {
            ((VHItemChannel) holder).bind(position);
        } else if (holder instanceof VHItemMovie) {
            ((VHItemMovie) holder).bind(position);
        } else if (holder instanceof VHHeader) {
            ((VHHeader) holder).bind(position);
        } else if (holder instanceof VHItemClip) {
            ((VHItemClip) holder).bind(position);
        } else if (holder instanceof VHItemFreeMovie) {
            ((VHItemFreeMovie) holder).bind(position);
        } else if (holder instanceof VHItemFreeLive) {
            ((VHItemFreeLive) holder).bind(position);
        } else if (holder instanceof VHLiveshow) {
            ((VHLiveshow) holder).bind(position);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return items == null ? 0 : items.size();
    }

    /**
     * Maps the section's poster layout to a view type: 1 to 1, 2 to 2, 3 to 4, and 4 to 5 when the
     * content type is 33 or to 6 otherwise. Other layouts, and any exception while reading the
     * section, give -1. For example, poster layout 4 with content type 10 gives 6, a VHItemClip.
     */
    @Override
    public int getItemViewType(int position) {
        ApiResponse item = items.get(position);

        try {
            switch (item.getPosterLayout()) {
                case 1:
                    return 1;
                case 2:
                    return 2;
                case 3:
                    return 4;
                case 4:
                    if (item.getContentType() == 33) {
                        return 5;
                    } else {
                        return 6;
                    }
            }
        } catch (Exception e) {
            return -1;
        }
        return -1;
    }

    /**
     * Turns a section's data into Channels by writing it to JSON as an ArrayList and reading it
     * back with the Channel list type. Any exception returns the empty list created first;
     * otherwise the result of fromJson is returned as is.
     */
    public List<Channel> parseItems(ApiResponse item) {
        List<Channel> list = new ArrayList<>();
        try {
            Gson gson = new Gson();
            String json = gson.toJson(item.getData(), ArrayList.class);
            Type listType = new TypeToken<List<Channel>>() {
            }.getType();
            list = gson.fromJson(json, listType);
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * Holder for view types this adapter does not recognise; it has no views bound.
     */
    class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Opens a screen for a title tap according to the section's product plugin service. Services 2
     * and 3 open the movie or clip listing with its plugin id and product name through
     * changeFragmentNotAddBackStack. Services 1, 4 and 5 open the channel, free and cloud game
     * screens through changeFragment. Any other value does nothing.
     */
    public void onItemClick(int position) {
        if (items.get(position).getProductPluginService() == 2) {
            ((BaseActivity) context).changeFragmentNotAddBackStack(
                    NetMovieFragment.newInstance(items.get(position).getProductPluginId(),
                            items.get(position).getProductName()), "NetMovieFragment");
        } else if (items.get(position).getProductPluginService() == 3) {
            ((BaseActivity) context).changeFragmentNotAddBackStack(
                    NetClipFragment.newInstance(items.get(position).getProductPluginId(),
                            items.get(position).getProductName()), NetClipFragment.TAG);
        } else if (items.get(position).getProductPluginService() == 1) {
            ((BaseActivity) context).changeFragment(ChannelFragment.newInstance(), "ChannelFragment");
        } else if (items.get(position).getProductPluginService() == 4) {
            ((BaseActivity) context).changeFragment(NewFreeFragment.newInstance(), "FreeFragment");
        } else if (items.get(position).getProductPluginService() == 5) {
            ((BaseActivity) context).changeFragment(CloudGameHomeFragment.newInstance(), "CloudGameHomeFragment");
        }
    }
}
