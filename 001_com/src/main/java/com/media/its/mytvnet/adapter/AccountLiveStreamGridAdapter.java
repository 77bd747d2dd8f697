/*
 * Shows livestream items as a grid of posters, each with a title and a live badge, and opens the
 * player when a poster is tapped. Each ViewHolder binds one ContentDetail by position and loads
 * its poster through Glide, with a spinner that either listener hides. A tap asks ContentService
 * for play info on that content id. Depending on the result code, it then opens the player,
 * re-authenticates and retries, or shows a dialog. The callbacks cast the context, so it must be a
 * BasePlayerActivity, and a BaseActivity on one dialog path.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.api.AppApi;
import com.media.its.mytvnet.api.ApiRequestConfig;
import com.media.its.mytvnet.api.ContentService;
import com.media.its.mytvnet.common.ErrorMessage;
import com.media.its.mytvnet.common.ReAuthListener;
import com.media.its.mytvnet.common.ResultCallback;
import com.media.its.mytvnet.dialog.PopupDialogs;
import com.media.its.mytvnet.gui.BaseActivity;
import com.media.its.mytvnet.gui.BasePlayerActivity;
import com.media.its.mytvnet.gui.account.AccountActivity;
import com.media.its.mytvnet.gui.account.AccountLivestreamInfoFragment;
import com.media.its.mytvnet.gui.vina_promotion.VinaPromoFragment;
import com.media.its.mytvnet.model.AppConfig;
import com.media.its.mytvnet.model.ApiResponse2;
import com.media.its.mytvnet.model.ContentDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AccountLiveStreamGridAdapter extends RecyclerView.Adapter<AccountLiveStreamGridAdapter.ViewHolder> {

    /**
     * The constructor replaces this list with its argument, which may be null. getItemCount treats
     * null as an empty grid, but the holder methods index the list directly.
     */
    private List<ContentDetail> items = new ArrayList<>();
    private Context context;

    public AccountLiveStreamGridAdapter(Context context, List<ContentDetail> items) {
        this.items = items;
        this.context = context;
    }


    @Override
    public AccountLiveStreamGridAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_item_livestream, parent, false);
        return new AccountLiveStreamGridAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(AccountLiveStreamGridAdapter.ViewHolder viewHolder, int i) {
        viewHolder.bindItem(i);
    }

    @Override
    public int getItemCount() {
        if (items == null)
            return 0;
        return items.size();
    }

    /**
     * Non-static so it can read the adapter's items and context. Only the poster image, not the
     * whole tile, listens for taps.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.Liveshow_image_view)
        ImageView mImageView;

        @BindView(R.id.progressBar)
        ProgressBar mProgressBar;

        @BindView(R.id.liveshow_name)
        TextView mTextView;

        @BindView(R.id.icon_live)
        ImageView live_layout;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
            mImageView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            openLivestream();
        }

        public void openLivestream() {
            try {

                // The item is read at tap time, so it matches the holder's current position. With
                // no position (-1), get throws and the catch below returns silently.
                final ContentDetail contentDetail = items.get(getAdapterPosition());

                HashMap<String, String> params = new HashMap<>();

                params.put("content_id", (contentDetail.getContentId()) + "");

                ContentService.fetchContentPlayInfoWithLog(params, new ResultCallback<ApiResponse2<ContentDetail>>() {
                    @Override
                    public void onSuccess(final ApiResponse2<ContentDetail> response) {
                        // The response carries its own ContentDetail. The success path takes the
                        // id, name, description, view count and poster from it rather than from
                        // the tapped grid item.
                        final ContentDetail contentDetail = response.getData();
                        // Result 0 opens the player with an AccountLivestreamInfoFragment built
                        // from that detail. Codes accepted by AppApi.isReAuthErrorCode lead to
                        // re-authentication. -99 and 713 each get their own dialog, and any other
                        // code shows a plain alert with the server message.
                        if(response.getResult() == 0)
                            ((BasePlayerActivity) context).openPlayer(AccountLivestreamInfoFragment.newInstance(String.valueOf(contentDetail.getContentId()), contentDetail.getName(), contentDetail.getDescription(), contentDetail.getViewCount()), "LivestreamInfoFragment", false, String.valueOf(contentDetail.getContentId()),contentDetail.getName(),3,contentDetail.getStartTime(),contentDetail.getVodType(),contentDetail.getHorPoster());
                        else if(AppApi.isReAuthErrorCode(response.getResult())){
                            // Re-authentication starts only when the app config is neither ready
                            // nor already refreshing, so a tap during a refresh starts no second
                            // one. In that case the tap does nothing.
                            if(!AppConfig.getInstance().getReady() && !AppConfig.getInstance().getRefreshing()) {


                                AppApi.reAuthenticate(false, context, new ReAuthListener() {
                                    @Override
                                    public void onReAuthenSuccess() {
                                        // After a successful re-authentication, the whole tap is
                                        // retried, re-reading the item at the holder's current
                                        // position.
                                        openLivestream();
                                    }
                                });


                            }
                        }
                        else if(response.getResult() == -99)
                            PopupDialogs.showForeignIpDialog(context,response.getMessage());
                        else if (response.getResult() == 713) {
                            // The first listener composes an SMS. The second switches to
                            // VinaPromoFragment through changeFragment on the BaseActivity
                            // context.
                            PopupDialogs.showVinaRegistDialog(((BaseActivity) context), response.getMessage(), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The smsto URI takes its recipient from
                                            // getMobileSyntax and its body from getRegisterSyntax,
                                            // both read from the response when the button is
                                            // tapped.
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
                        } else
                            PopupDialogs.createAlertDialog(context, context.getString(R.string.dialog_title), response.getMessage(), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                }
                            }).show();
                    }

                    @Override
                    public void onError(ErrorMessage errorMessage) {
                        // Failures reported through onError show the shared error dialog; its
                        // button handler does nothing extra.
                        PopupDialogs.showErrorDialog(context, errorMessage, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        });
                    }
                });

            } catch (Exception e) {
                // Swallows any exception from the try block, such as one from a bad position, so
                // the tap neither crashes nor gives feedback.
                return;
            }
        }

        public void bindItem(int position) {
            final ContentDetail item = items.get(position);
            final String live_title = context.getString(R.string.livestream_title);
            // The livestream_title resource serves as a format string with the item name as its
            // argument. The result is parsed as HTML, so markup in the resource is rendered in the
            // title.
            final String formatted_title = String.format(live_title, item.getName());
            // Android N and later need the flags overload, here in legacy mode; older versions
            // only have the one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mTextView.setText(Html.fromHtml(formatted_title, Html.FROM_HTML_MODE_LEGACY));
            } else {
                mTextView.setText(Html.fromHtml(formatted_title));
            }
            RequestOptions options = new RequestOptions();
            options.diskCacheStrategy(DiskCacheStrategy.ALL);
            // The spinner is shown on every bind because a recycled holder may have hidden it. One
            // of the two listener methods hides it again.
            mProgressBar.setVisibility(View.VISIBLE);
            Glide.with(context).load(Uri.parse(item.getHorPoster())).apply(options).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    mProgressBar.setVisibility(View.GONE);
                    mImageView.setImageResource(R.drawable.bg_default_vod_vertical);
                    // Hands the failing poster URL and the item's type id to
                    // ApiRequestConfig.saveImageErrorState along with the context.
                    ApiRequestConfig.saveImageErrorState(context, item.getHorPoster(), item.getTypeId());
                    // Returning true keeps Glide's target from replacing the default poster.
                    return true;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    mProgressBar.setVisibility(View.GONE);
                    // Returning false lets Glide place the loaded drawable into mImageView as
                    // usual.
                    return false;
                }
            }).into(mImageView);

            // The badge needs both isLive and vodType equal to 1; isLive 1 with vodType 2 hides
            // it. The explicit else matters because a recycled holder would otherwise keep an
            // earlier item's badge.
            if (item.getIsLive() == 1 && item.getVodType() == 1) {
                live_layout.setVisibility(View.VISIBLE);
            } else {
                live_layout.setVisibility(View.GONE);
            }
        }

    }
}
