/*
 * Shows GenreItem promotions, each row with an image and two buttons: the left one sends an SMS
 * built from the item, and the right one switches to ChannelFragment. Each button's enabled state
 * and text color follow the item's isSmsEnabled or isChannelEnabled flag. The holder saves the
 * layout's own text colors when it is built so that an enabled button can get its normal look
 * back. The context must be usable as both MainActivity and BaseActivity for the right button to
 * work.
 */
package com.media.its.mytvnet.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.media.its.mytvnet.MainActivity;
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.gui.BaseActivity;
import com.media.its.mytvnet.gui.channel.ChannelFragment;
import com.media.its.mytvnet.model.GenreItem;

import java.util.ArrayList;
import java.util.List;

public class VinaPromoRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The constructor replaces this empty default with its argument, which may be null;
     * getItemCount treats null as zero rows.
     */
    private List<GenreItem> promos = new ArrayList<>();
    private Context context;

    public VinaPromoRecycleAdapter(Context context, List<GenreItem> promos) {
        this.context = context;
        this.promos = promos;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.vina_promo_detail, parent, false);
        return new VHDetail(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((VHDetail) holder).bind(position);
    }

    @Override
    public int getItemCount() {
        return promos == null ? 0 : promos.size();
    }

    class VHDetail extends RecyclerView.ViewHolder {
        @BindView(R.id.img_package_desc)
        ImageView _imgDesc;
        @BindView(R.id.button_left)
        Button _btnLeft;
        @BindView(R.id.button_right)
        Button _btnRight;
        /**
         * These colors are read from the freshly inflated buttons before any bind changes them, so
         * a reused row that was greyed out can get its normal colors back.
         */
        private ColorStateList _leftTextColors;
        private ColorStateList _rightTextColors;

        public VHDetail(@NonNull View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
            _leftTextColors = _btnLeft.getTextColors();
            _rightTextColors = _btnRight.getTextColors();
        }

        public void bind(int pos) {
            GenreItem promo = promos.get(pos);
            // Both listener callbacks return false, so Glide handles both success and failure
            // itself.
            Glide.with(context).load(promo.getImageUrl()).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    return false;
                }
            }).into(_imgDesc);

            // The listeners are replaced on every bind and capture this row's promo, so a tap
            // always uses the item bound last.
            _btnLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + promo.getSmsNumber()));
                    smsIntent.putExtra("sms_body", promo.getSmsBody());
                    context.startActivity(smsIntent);
                }
            });
            // Both branches set a text color, so a reused row does not keep the grey from a
            // disabled item.
            _btnLeft.setEnabled(promo.isSmsEnabled());

            if (!promo.isSmsEnabled()) {
                _btnLeft.setTextColor(context.getResources().getColor(R.color.disable_button_text));
            } else {
                _btnLeft.setTextColor(_leftTextColors);
            }

            _btnRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((MainActivity) context).isChannelBackPending = true;
                    ((BaseActivity) context).changeFragment(ChannelFragment.newInstance(), "ChannelFragment");
                }
            });
            // The right button follows isChannelEnabled in the same way that the left button
            // follows isSmsEnabled.
            _btnRight.setEnabled(promo.isChannelEnabled());

            if (!promo.isChannelEnabled()) {
                _btnRight.setTextColor(context.getResources().getColor(R.color.disable_button_text));
            } else {
                _btnRight.setTextColor(_rightTextColors);
            }
        }
    }
}
