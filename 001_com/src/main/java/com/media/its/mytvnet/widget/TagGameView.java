/*
 * Relative layout that inflates a layout holding one payment label and sets the label from a
 * payment type. The type and the label text can come from XML attributes, read by index from
 * AppResources.Styleable.TagGameView. setPaymentType then overwrites the text for the three type
 * constants.
 */
package com.media.its.mytvnet.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.media.its.mytvnet.AppResources;
import com.media.its.mytvnet.R;

public class TagGameView extends RelativeLayout {
    @BindView(R.id.tvPayment)
    protected TextView tvPayment;

    public static final int FREE = 1, PAYMENT=2, PAID=3;

    private int paymentType;

    public TagGameView(Context context) {
        super(context);
        init(context, null);
    }

    public TagGameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TagGameView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Inflating must come before binding, since ButterKnife finds tvPayment among the inflated
        // children.
        inflate(getContext(), R.layout.tag_game_view, this);
        ButterKnife.bind(this, this);

        if(attrs!=null){
            TypedArray a = context.obtainStyledAttributes(attrs, AppResources.Styleable.TagGameView);
            // Index 0 is the type, defaulting to FREE. Index 1 is custom text, which survives only
            // when the type matches none of FREE, PAYMENT or PAID.
            paymentType = a.getInt(0, FREE);
            String text = a.getString(1);
            tvPayment.setText(text);
            a.recycle();
        }

        // Without attributes, paymentType is still 0 and matches no case, so the label keeps the
        // layout's own text.
        setPaymentType(paymentType);
    }

    public void setPaymentType(int type){
        paymentType=type;

        switch (paymentType){
            case FREE:
                tvPayment.setText("Free");
                break;
            case PAYMENT:
                tvPayment.setText("10000 Đ");
                break;
                case PAID:
                    tvPayment.setText("Đã mua");
                    break;
        }
    }
}
