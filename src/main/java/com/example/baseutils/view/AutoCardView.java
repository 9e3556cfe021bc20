/*
 * A CardView subclass with no added behaviour. Its three constructors forward unchanged, and the
 * two-argument one is the one layout inflation calls when the class is named in XML.
 */
package com.example.baseutils.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

/**
 * CardView（布局中使用）
 */
public class AutoCardView extends CardView {

    public AutoCardView(Context context) {
        super(context);
    }

    public AutoCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
