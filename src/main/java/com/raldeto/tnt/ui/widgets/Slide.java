package com.raldeto.tnt.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The label of a home card's live button.
 */
public class Slide extends AppCompatTextView {
    public Slide(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
