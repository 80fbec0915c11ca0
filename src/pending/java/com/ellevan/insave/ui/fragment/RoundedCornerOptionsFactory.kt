package com.ellevan.insave.ui.fragment

import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.WWMVVVWMMM_2

import android.graphics.Bitmap

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

internal object RoundedCornerOptionsFactory : () -> MultiTransformation<Bitmap> {
    override fun invoke(): MultiTransformation<Bitmap> = MultiTransformation(
        WWMVVVWMMM_2(),
        RoundedCornersTransformation(
            SizeUtils.dp2px(26f),
            0,
            RoundedCornersTransformation.CornerType.ALL
        )
    )
}
