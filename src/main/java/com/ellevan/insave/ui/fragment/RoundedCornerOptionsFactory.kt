/*
 * Builds a Glide chain that center-crops a bitmap, then rounds all four corners with a 26 dp
 * radius and no margin. Each invoke returns a new instance.
 */
package com.ellevan.insave.ui.fragment

import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop

import android.graphics.Bitmap

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

internal object RoundedCornerOptionsFactory : () -> MultiTransformation<Bitmap> {
    override fun invoke(): MultiTransformation<Bitmap> = MultiTransformation(
        CenterCrop(),
        RoundedCornersTransformation(
            SizeUtils.dp2px(26f),
            0,
            RoundedCornersTransformation.CornerType.ALL
        )
    )
}
