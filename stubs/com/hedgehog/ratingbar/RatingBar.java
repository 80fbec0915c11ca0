// Stand-in for the hedgehog RatingBar library: only what this app uses. A horizontal row of
// five clickable star slots (plain ImageViews, no drawables); clicking slot n or calling
// setStar(n) sets the rating and tells the OnRatingChangeListener. Layout attributes are ignored.
package com.hedgehog.ratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class RatingBar extends LinearLayout {
    public interface OnRatingChangeListener {
        void onRatingChange(float ratingCount);
    }

    private static final int STAR_COUNT = 5;
    private OnRatingChangeListener mListener;
    private float mStar;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < STAR_COUNT; i++) {
            final int value = i + 1;
            ImageView star = new ImageView(context);
            star.setOnClickListener(v -> setStar(value));
            addView(star, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        mListener = listener;
    }

    /** Sets the rating (clamped to 0..5) and notifies the listener. */
    public void setStar(float starCount) {
        mStar = Math.max(0f, Math.min(STAR_COUNT, starCount));
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i < mStar);
        }
        if (mListener != null) mListener.onRatingChange(mStar);
    }
}
