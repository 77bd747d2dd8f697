/*
 * Fills one child row of the data package list from a DataBundle: name, an HTML price line, an
 * HTML syntax line, an HTML description and a register button. Status 1 makes the syntax line
 * visible and gives the button the enabled background; every other status hides the syntax line
 * and uses the disabled background. On a tap with status 1 the button opens an SMS composer to the
 * bundle's short code, prefilled with its syntax, through the Context passed to the constructor.
 */
package com.media.its.mytvnet.adapter.view_holder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bignerdranch.expandablerecyclerview.ChildViewHolder;
import com.media.its.mytvnet.R;
import com.media.its.mytvnet.model.DataBundle;

public class DataVinaChildViewHolder extends ChildViewHolder {
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_syntax)
    TextView tvSyntax;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.button_regist)
    Button _btnRegist;
    Context context;

    public DataVinaChildViewHolder(Context context, final View itemView) {
        super(itemView);
        // The @BindView fields are null until this call, so it must come before any bind.
        ButterKnife.bind(this, itemView);
        this.context = context;
    }

    public void bind(final DataBundle item) {
        tvName.setText(item.getName());
        // The price resource takes the price and then the day count plus a fixed suffix, so 7 days
        // gives "7 NGÀY"; Html.fromHtml renders any markup the resource carries.
        tvPrice.setText(Html.fromHtml(String.format(context.getString(R.string.data_vina_package_price),
                item.getPrice(), item.getDays() + " NG\u00c0Y")));
        // Both syntax and short code are written into the line even when status hides it below.
        tvSyntax.setText(Html.fromHtml(String.format(context.getString(R.string.data_vina_package_syntax),
                item.getSyntax(), item.getShortCode())));
        if (item.getStatus() == 1) {
            tvSyntax.setVisibility(View.VISIBLE);
            _btnRegist.setClickable(true);
            _btnRegist.setBackgroundResource(R.drawable.button_enable_rounded);
        } else {
            tvSyntax.setVisibility(View.GONE);
            _btnRegist.setClickable(false);
            _btnRegist.setBackgroundResource(R.drawable.button_disable_rounded);
        }
        // A null description clears tvDesc.
        if (item.getDescription() != null) {
            tvDesc.setText(Html.fromHtml(item.getDescription()));
        } else {
            tvDesc.setText("");
        }
        // Rebinding replaces the listener, so a recycled row always acts on its current bundle;
        // the click re-checks status so a status other than 1 does nothing on tap.
        _btnRegist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getStatus() == 1) {
                    // Opens the SMS app prefilled with the registration syntax
                    Intent sendIntent = new Intent(Intent.ACTION_SENDTO,
                            Uri.parse("smsto:" + item.getShortCode()));
                    sendIntent.putExtra("sms_body", item.getSyntax());
                    // Throws ActivityNotFoundException if no app on the device handles smsto URIs.
                    context.startActivity(sendIntent);
                }
            }
        });
    }
}
