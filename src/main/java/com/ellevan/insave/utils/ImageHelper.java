/*
 * Stamps a username onto a copy of a bitmap in its bottom-right corner, using one shared Paint
 * that is created lazily on first use.
 */
package com.ellevan.insave.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;

import com.blankj.utilcode.util.SizeUtils;
import com.ellevan.insave.StringLookup;

public class ImageHelper {
    /**
     * Created by initPaint on the first waterMask call and reused afterward; text size, color,
     * shadow and anti-aliasing are set once.
     */
    private static Paint mPaint;

    static private int mBottomPadding = SizeUtils.dp2px(8);
    static private int mEndPadding = SizeUtils.dp2px(8);

    static private void initPaint() {
        mPaint = new Paint();
        mPaint.setTextSize(SizeUtils.sp2px(14));
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setShadowLayer(SizeUtils.dp2px(2), -2f, -2f, Color.parseColor(StringLookup.lookup("","")));
        mPaint.setAntiAlias(true);
    }

    /**
     * Returns null for an empty username and leaves src untouched; otherwise it recycles src, so
     * the caller must use only the returned bitmap. RGB_565 drops any alpha.
     */
    public static Bitmap waterMask(Bitmap src, String username) {
        if (TextUtils.isEmpty(username)) {
            return null;
        }
        int imgWidth = src.getWidth();
        int imgHeight = src.getHeight();
        Bitmap dst = Bitmap.createBitmap(imgWidth, imgHeight, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(dst);
        canvas.drawBitmap(src, 0, 0, null);
        if (mPaint == null) {
            initPaint();
        }
        mPaint.getFontMetrics();
        // Right-aligns the text so it ends mEndPadding short of the right edge; for example, a
        // width of 1080, text 200 wide and a padding of 24px give x = 856.
        float xPos = imgWidth - mPaint.measureText(username) - mEndPadding;
        // The y value is the text baseline, so descenders fall inside the bottom padding.
        float yPos = imgHeight - mBottomPadding;
        canvas.drawText(username, xPos, yPos, mPaint);
        canvas.save();
        canvas.restore();

        if (!src.isRecycled()) {
            src.recycle();
        }
        return dst;
    }
}
