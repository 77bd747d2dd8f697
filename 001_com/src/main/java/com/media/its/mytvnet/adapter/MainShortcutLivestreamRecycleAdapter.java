/*
 * Shows livestream channels as grid cards and turns a tap into a playback request.
 * onCreateViewHolder inflates a card, and onBindViewHolder passes the position to
 * ViewHolder.bindData, which draws the name, poster and live badge from the shared livestreams
 * list. Tapping the poster calls requestDetail. It asks ContentService for the channel's play info
 * and routes the reply by result code: open the player, re-authenticate and retry, or show a
 * dialog. Some branches cast context to MainActivity or BaseActivity, so it must be such an
 * activity.
 */
package com.media.its.mytvnet.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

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
import com.media.its.mytvnet.MainActivity;
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.api.ApiRequestConfig;
import com.media.its.mytvnet.api.ContentService;
import com.media.its.mytvnet.api.AppApi;
import com.media.its.mytvnet.common.ErrorMessage;
import com.media.its.mytvnet.common.ReAuthListener;
import com.media.its.mytvnet.common.ResultCallback;
import com.media.its.mytvnet.dialog.PopupDialogs;
import com.media.its.mytvnet.gui.BaseActivity;
import com.media.its.mytvnet.gui.livestream.LivestreamInfoFragment;
import com.media.its.mytvnet.gui.vina_promotion.VinaPromoFragment;
import com.media.its.mytvnet.model.AppConfig;
import com.media.its.mytvnet.model.Channel;
import com.media.its.mytvnet.model.ContentDetail;
import com.media.its.mytvnet.model.ApiResponse2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainShortcutLivestreamRecycleAdapter extends RecyclerView.Adapter<MainShortcutLivestreamRecycleAdapter.ViewHolder> {
    /**
     * Starts empty, so the one-argument constructor gives zero rows. The two-argument constructor
     * replaces it with the caller's list, which may be null.
     */
    private List<Channel> livestreams = new ArrayList<>();
    private Context context;

    /**
     * Inner, not static, so every holder reads the adapter's current livestreams and context.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.Liveshow_image_view)
        ImageView mImageView;

        @BindView(R.id.liveshow_name)
        TextView mTextView;

        @BindView(R.id.icon_live)
        ImageView live_layout;

        @BindView(R.id.progressBar)
        ProgressBar mProgressBar;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Only the poster image takes taps; the rest of the card does not start playback.
            mImageView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            requestDetail();
        }


        /**
         * Reads the channel at the holder's adapter position when the tap happens, not at bind
         * time, then sends its content id. The re-authentication path calls this method again.
         */
        public void requestDetail(){
            try {
                final Channel channel = livestreams.get(getAdapterPosition());
                HashMap args = new HashMap<>();
                // The id is sent as a string: content id 42 becomes "42".
                args.put("content_id", "" + channel.getContentId());
                ContentService.fetchContentPlayInfoWithLog(args, new ResultCallback<ApiResponse2<ContentDetail>>() {
                    @Override
                    public void onSuccess(final ApiResponse2<ContentDetail> response) {
                        final ContentDetail detail = response.getData();
                        // Result 0 opens the player with an info fragment for this content plus
                        // the id, name, start time, type and horizontal poster from the reply, so
                        // context must be a MainActivity here.
                        if (response.getResult() == 0) {
                            ((MainActivity) context).openPlayer(
                                    LivestreamInfoFragment.newInstance(String.valueOf(detail.getContentId()),detail.getName(),
                                            detail.getDescription(),detail.getViewCount()),
                                    "LivestreamInfoFragment",
                                    false,
                                    String.valueOf(detail.getContentId()),
                                    detail.getName(),
                                    3,
                                    detail.getStartTime(),
                                    detail.getVodType(),
                                    detail.getHorPoster()
                            );
                        } else if (AppApi.isReAuthErrorCode(response.getResult())) {
                            // Re-authentication starts only when AppConfig is neither ready nor
                            // already refreshing. Otherwise this reply gets no further handling
                            // here.
                            if (!AppConfig.getInstance().getReady() && !AppConfig.getInstance().getRefreshing()) {
                                AppApi.reAuthenticate(false,
                                        MainShortcutLivestreamRecycleAdapter.this.context, new ReAuthListener() {
                                            @Override
                                            public void onReAuthenSuccess() {
                                                // Runs the whole request again once the new login
                                                // succeeds, looking up the position afresh.
                                                requestDetail();
                                            }
                                        });
                            }
                        } else if (response.getResult() == -99) {
                            // Result -99 passes the server message to
                            // PopupDialogs.showForeignIpDialog.
                            PopupDialogs.showForeignIpDialog(context, response.getMessage());
                        } else if (response.getResult() == 713) {
                            // Result 713 shows a two-button dialog with the server message, so
                            // context must be a BaseActivity. Both buttons read data from this
                            // same reply.
                            PopupDialogs.showVinaRegistDialog((BaseActivity) context,
                                    response.getMessage(),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // ACTION_SENDTO with an smsto: URI opens a messaging
                                            // app addressed to getMobileSyntax, with
                                            // getRegisterSyntax as the draft text.
                                            Intent smsIntent = new Intent(Intent.ACTION_SENDTO);
                                            smsIntent.setData(Uri.parse("smsto:" + response.getData().getMobileSyntax()));
                                            smsIntent.putExtra("sms_body", response.getData().getRegisterSyntax());
                                            context.startActivity(smsIntent);

                                        }
                                    }, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            ((BaseActivity) context).changeFragment(VinaPromoFragment.newInstance(), "VinaPromoFragment");
                                        }
                                    });
                        } else {
                            // Any other result shows the server message in an alert whose button
                            // only dismisses it.
                            PopupDialogs.createAlertDialog(context,
                                    context.getString(R.string.dialog_title),
                                    response.getMessage(),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                        }
                                    }).show();
                        }
                    }


                    @Override
                    public void onError(ErrorMessage error) {
                        // Failures that ContentService reports through onError only show an error
                        // dialog here; nothing is retried.
                        PopupDialogs.showErrorDialog(context, error, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        });
                    }
                });
            }catch (Exception ex){

            }
        }


        /**
         * Fills the card for one position: title from the channel name, poster through Glide with
         * a spinner while loading, and the live badge from the live status.
         */
        public void bindData(final int position) {
            final Channel channel = livestreams.get(position);
            // The channel name fills the placeholder in the livestream_title string. The result is
            // parsed as HTML, so markup in that string styles the text.
            String format = String.format(context.getString(R.string.livestream_title), channel.getName());
            // API 24 and later use the flag overload of Html.fromHtml; older versions only have
            // the single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mTextView.setText(Html.fromHtml(format, Html.FROM_HTML_MODE_LEGACY));
            } else {
                mTextView.setText(Html.fromHtml(format));
            }
            RequestOptions options = new RequestOptions();
            options.diskCacheStrategy(DiskCacheStrategy.ALL);
            // Shown before each load; both listener callbacks hide it again.
            mProgressBar.setVisibility(View.VISIBLE);
            // DiskCacheStrategy.ALL caches both the downloaded and the resized image, so scrolling
            // back to a card can skip the network.
            Glide.with(context)
                    .load(Uri.parse(channel.getImageUrl()))
                    .apply(options)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            mProgressBar.setVisibility(View.GONE);
                            mImageView.setImageResource(R.drawable.bg_default_vod_vertical);
                            ApiRequestConfig.saveImageErrorState(context, channel.getImageUrl(), channel.getType());
                            // Returning true tells Glide the failure is handled, so it leaves the
                            // fallback drawable set above in place.
                            return true;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            mProgressBar.setVisibility(View.GONE);
                            // Returning false lets Glide put the loaded drawable into mImageView
                            // as usual.
                            return false;
                        }
                    })
                    .into(mImageView);
            // Both branches are needed because holders are reused; a card first bound to a live
            // channel would otherwise keep the badge. A live status of 1 shows it, and 0 or below
            // hides it.
            if(channel.getLiveStatus() > 0){
                live_layout.setVisibility(View.VISIBLE);
            }else{
                live_layout.setVisibility(View.GONE);
            }
        }
    }


    // Constructor
    public MainShortcutLivestreamRecycleAdapter(Context context) {
        this.context = context;
    }


    public MainShortcutLivestreamRecycleAdapter(Context context, List<Channel> livestreams) {
        this.livestreams = livestreams;
        this.context = context;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. The parent is still
        // passed so the root's layout params are kept.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_item_livestream, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bindData(position);
    }

    public int getItemCount() {
        // A null list from the two-argument constructor counts as zero rows.
        return (livestreams == null) ? 0 : livestreams.size();
    }
}
