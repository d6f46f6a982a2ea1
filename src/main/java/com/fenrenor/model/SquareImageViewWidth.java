package com.fenrenor.model;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The square thumbnail of a grid row, sized by the width of its column.
 */
public class SquareImageViewWidth extends SquareImageView {
    public SquareImageViewWidth(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
