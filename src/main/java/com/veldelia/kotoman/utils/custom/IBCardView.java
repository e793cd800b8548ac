package com.veldelia.kotoman.utils.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

/**
 * The card that holds the premium button.
 */
public class IBCardView extends CardView {
    /**
     * Only the two-argument constructor exists, the one layout inflation calls.
     */
    public IBCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
