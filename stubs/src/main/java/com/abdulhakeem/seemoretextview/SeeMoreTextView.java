// Stand-in for the SeeMoreTextView library (com.abdulhakeem.seemoretextview), which no registry
// serves: a TextView that shows its content cut to a maximum length followed by a "see more"
// link, and the whole content followed by a "see less" link once expanded.
package com.abdulhakeem.seemoretextview;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public class SeeMoreTextView extends TextView {
    private String content = "";
    private int textMaxLength = 250;
    private String seeMoreText = "See more";
    private String seeLessText = "See less";
    private int seeMoreTextColor;
    private boolean expanded;

    public SeeMoreTextView(Context context) {
        this(context, null);
    }

    public SeeMoreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        seeMoreTextColor = getCurrentTextColor();
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    /** Sets the content, shown collapsed when longer than the maximum length. */
    public void setContent(String content) {
        this.content = content == null ? "" : content;
        expanded = false;
        showContent();
    }

    public void setTextMaxLength(int textMaxLength) {
        this.textMaxLength = textMaxLength;
        showContent();
    }

    public void setSeeMoreText(String seeMoreText, String seeLessText) {
        this.seeMoreText = seeMoreText;
        this.seeLessText = seeLessText;
        showContent();
    }

    /** colorRes is a colour resource id. */
    public void setSeeMoreTextColor(int colorRes) {
        seeMoreTextColor = ContextCompat.getColor(getContext(), colorRes);
        showContent();
    }

    private void showContent() {
        if (content.length() <= textMaxLength) {
            setText(content);
            return;
        }
        SpannableStringBuilder text = new SpannableStringBuilder(
                expanded ? content + " " : content.substring(0, textMaxLength) + "... ");
        int start = text.length();
        text.append(expanded ? seeLessText : seeMoreText);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                expanded = !expanded;
                showContent();
            }

            @Override
            public void updateDrawState(TextPaint paint) {
                paint.setColor(seeMoreTextColor);
                paint.setUnderlineText(false);
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(text);
    }
}
