/*
 * Builds the Glide bitmap transformation for thumbnails. The image is center-cropped first, then
 * all four corners are rounded with an 8 dp radius converted to pixels and zero margin. Each call
 * creates a new MultiTransformation.
 */
package com.ellevan.insave.ui.fragment

import android.graphics.Bitmap
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

internal object ThumbnailOptionsProvider : () -> MultiTransformation<Bitmap> {
    override fun invoke(): MultiTransformation<Bitmap> {
        return MultiTransformation(
            CenterCrop(),
            RoundedCornersTransformation(
                SizeUtils.dp2px(8f),
                0,
                RoundedCornersTransformation.CornerType.ALL
            )
        )
    }
}
