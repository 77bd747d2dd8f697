/*
 * Shows live-stream content as grid cells and opens the player when a cell's poster is tapped.
 * Binding formats the name through a string resource rendered as HTML, loads the horizontal poster
 * with Glide while a spinner is shown, and shows a live badge only when both the live flag and VOD
 * type are 1. A tap fetches play info for the content id, then branches on the result code. Code 0
 * opens the player in MainActivity, re-auth codes trigger re-authentication and a retry, -99 and
 * 713 show their own dialogs, and any other code shows an alert with the server message.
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

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.media.its.mytvnet.MainActivity;
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.api.ApiRequestConfig;
import com.media.its.mytvnet.api.AppApi;
import com.media.its.mytvnet.api.ContentService;
import com.media.its.mytvnet.common.ErrorMessage;
import com.media.its.mytvnet.common.ReAuthListener;
import com.media.its.mytvnet.common.ResultCallback;
import com.media.its.mytvnet.dialog.PopupDialogs;
import com.media.its.mytvnet.gui.BaseActivity;
import com.media.its.mytvnet.gui.livestream.LivestreamInfoFragment;
import com.media.its.mytvnet.gui.vina_promotion.VinaPromoFragment;
import com.media.its.mytvnet.model.ApiResponse2;
import com.media.its.mytvnet.model.AppConfig;
import com.media.its.mytvnet.model.ContentDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveStreamGridAdapter extends RecyclerView.Adapter {
    /**
     * The constructor overwrites this empty list; getItemCount treats a null list as empty.
     */
    private List<ContentDetail> items = new ArrayList<>();
    private Context context;

    public LiveStreamGridAdapter(Context context, List<ContentDetail> items) {
        this.items = items;
        this.context = context;
    }

    public LiveStreamGridAdapter.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_item_livestream, parent, false);
        return new LiveStreamGridAdapter.ViewHolder(view);
    }

    public void bindItemView(LiveStreamGridAdapter.ViewHolder holder, int position) {
        holder.bindData(position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.Liveshow_image_view)
        ImageView mImageView;

        @BindView(R.id.liveshow_name)
        TextView mTextView;

        @BindView(R.id.icon_live)
        ImageView live_layout;

        @BindView(R.id.progressBar)
        ProgressBar mProgressBar;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Only the poster image takes taps, not the whole cell.
            mImageView.setOnClickListener(ViewHolder.this);
        }

        @Override
        public void onClick(View view) {
            openLivestreamDetail();
        }

        public void openLivestreamDetail() {
            // Any exception thrown while building or sending the request, such as items.get
            // failing on a stale position of -1, is swallowed and the tap does nothing.
            try {
                final ContentDetail content = items.get(getAdapterPosition());
                HashMap<String, String> queries = new HashMap<>();
                // The content id is sent as a string query parameter named content_id.
                queries.put("content_id", content.getContentId() + "");

                // Every branch works from the fetched response, not the tapped item, so the player
                // opens with the server's content id, name, description, view count and poster.
                ContentService.fetchContentPlayInfoWithLog(queries, new ResultCallback<ApiResponse2<ContentDetail>>() {
                    @Override
                    public void onSuccess(ApiResponse2<ContentDetail> response) {
                        final ContentDetail contentItem = response.getData();
                        // Result 0 opens the player with a LivestreamInfoFragment built from the
                        // response, under that tag, passing 3 along with the response's start
                        // time, VOD type and poster.
                        if (response.getResult() == 0) {
                            ((MainActivity) context).openPlayer(LivestreamInfoFragment.newInstance(String.valueOf(contentItem.getContentId()), contentItem.getName(), contentItem.getDescription(), contentItem.getViewCount()), "LivestreamInfoFragment"
                                    , false, String.valueOf(contentItem.getContentId()),contentItem.getName(), 3,
                                    contentItem.getStartTime(), contentItem.getVodType(), contentItem.getHorPoster());
                        } else if (AppApi.isReAuthErrorCode(response.getResult())) {
                            // re-authenticate and retry, unless a re-login or session refresh is already under way
                            if (!AppConfig.getInstance().getReady() && !AppConfig.getInstance().getRefreshing()) {
                                // The retry calls openLivestreamDetail again, which re-reads the
                                // holder's current adapter position, so it uses whichever item the
                                // holder shows by then.
                                AppApi.reAuthenticate(false, context, new ReAuthListener() {
                                    @Override
                                    public void onReAuthenSuccess() {
                                        openLivestreamDetail();
                                    }
                                });
                            }
                        } else if(response.getResult() == -99){
                            PopupDialogs.showForeignIpDialog(context, response.getMessage());
                        } else if (response.getResult() == 713) {
                            // offer registration by SMS or the promotion page
                            PopupDialogs.showVinaRegistDialog((BaseActivity) context, response.getMessage(), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Both the SMS recipient and the body come from the response
                                    // data, so this branch expects getData to be non-null.
                                    Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + response.getData().getMobileSyntax()));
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
                            // The empty listener adds no action of its own when the alert's button
                            // is pressed.
                            PopupDialogs.createAlertDialog(context, context.getString(R.string.dialog_title), response.getMessage(), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                }
                            }).show();
                        }
                    }

                    @Override
                    public void onError(ErrorMessage error) {
                        // Failures reported through onError only show an error dialog; unlike the
                        // re-auth branch, nothing is retried.
                        PopupDialogs.showErrorDialog(context, error, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int i) {

                            }
                        });
                    }
                });
            } catch (Exception e) {

            }
        }

        public void bindData(int position) {
            ContentDetail content = items.get(position);

            // The livestream_title resource is used as a format string taking the name, and the
            // result is parsed as HTML so any markup in it is styled.
            String formated = String.format(context.getString(R.string.livestream_title), content.getName());
            // From API 24 the flag-taking fromHtml is used in legacy mode; older versions only
            // have the one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mTextView.setText(Html.fromHtml(formated, Html.FROM_HTML_MODE_LEGACY));
            } else {
                mTextView.setText(Html.fromHtml(formated));
            }

            // DiskCacheStrategy.ALL keeps both the downloaded original and the decoded result in
            // Glide's disk cache.
            RequestOptions options = new RequestOptions();
            options.diskCacheStrategy(DiskCacheStrategy.ALL);
            com.bumptech.glide.Glide.with(context)
                    .load(Uri.parse(content.getHorPoster()))
                    .apply(options)
                    .listener(new RequestListener<Drawable>() {
                        // Both callbacks hide the spinner. On success, returning false leaves
                        // setting the image to Glide's usual target handling; on failure, returning
                        // true keeps the fallback poster.
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            mProgressBar.setVisibility(View.GONE);
                            mImageView.setImageResource(R.drawable.bg_default_vod_vertical);
                            // The failed poster URL and the content's type id are recorded through
                            // ApiRequestConfig along with the context.
                            ApiRequestConfig.saveImageErrorState(context, content.getHorPoster(), content.getTypeId());
                            return true;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                            mProgressBar.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .into(mImageView);
            // The badge needs both flags. For example, isLive 1 with vodType 2 hides it, and so
            // does isLive 0 with vodType 1. The else branch also resets recycled cells.
            if (content.getIsLive() == 1 && content.getVodType() == 1) {
                live_layout.setVisibility(View.VISIBLE);
            } else {
                live_layout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders only come from createItemViewHolder, so this cast always matches.
        bindItemView((LiveStreamGridAdapter.ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }
}
