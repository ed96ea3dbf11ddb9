// Stand-in for com.hsalf.smilerating.SmileRating (a smiley rating view, not served here): a row of
// five words, "Terrible" (0) to "Great" (4). Tapping one selects it (the chosen child is
// setSelected(true) and turns bold) and calls onSmileySelected(index, reselected).
package com.hsalf.smilerating;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Unlike the real view, which draws smiley faces itself, this stub lays out five plain TextViews.
 */
public class SmileRating extends LinearLayout {

    private static final String[] NAMES = {"Terrible", "Bad", "Okay", "Good", "Great"};

    private OnSmileySelectionListener listener;
    private int selected = -1;

    public interface OnSmileySelectionListener {
        void onSmileySelected(int smiley, boolean reselected);
    }

    public SmileRating(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < NAMES.length; i++) {
            final int index = i;
            TextView face = new TextView(context);
            face.setText(NAMES[i]);
            face.setGravity(Gravity.CENTER);
            face.setTextColor(Color.GRAY);
            face.setPadding(4, 16, 4, 16);
            face.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    select(index);
                }
            });
            addView(face, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setOnSmileySelectionListener(OnSmileySelectionListener listener) {
        this.listener = listener;
    }

    private void select(int index) {
        boolean reselected = index == selected;
        selected = index;
        for (int i = 0; i < getChildCount(); i++) {
            TextView face = (TextView) getChildAt(i);
            face.setSelected(i == index);
            face.setTextColor(i == index ? Color.rgb(0xF5, 0x7C, 0x00) : Color.GRAY);
            face.setTypeface(null, i == index ? Typeface.BOLD : Typeface.NORMAL);
        }
        if (listener != null) {
            listener.onSmileySelected(index, reselected);
        }
    }
}
