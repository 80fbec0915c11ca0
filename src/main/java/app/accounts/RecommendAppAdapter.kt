/*
 * Binds recommended apps into item_side_bar rows. The logo loads through Glide with the launcher
 * icon as placeholder and a center crop with 4dp rounded corners. The title and subtitle fill the
 * two text views.
 */
package app.accounts

import android.graphics.Bitmap
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.igsaver.ins.R
import com.ellevan.insave.model.RecommendAppBean
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

class RecommendAppAdapter : BaseQuickAdapter<RecommendAppBean, BaseViewHolder>(R.layout.item_side_bar) {
    /**
     * Shared by all rows, so the transformation is not rebuilt on every bind.
     */
    private val roundedTransform: MultiTransformation<Bitmap> = MultiTransformation(
        CenterCrop(),
        RoundedCornersTransformation(
            SizeUtils.dp2px(4f),
            0,
            RoundedCornersTransformation.CornerType.ALL
        )
    )

    override fun convert(holder: BaseViewHolder, item: RecommendAppBean) {
        val thumbView = holder.getView<ImageView>(R.id.ivIcon)
        // Ties the load to the adapter's context rather than to the image view.
        Glide
            .with(context)
            .load(item.logo)
            .placeholder(ContextCompat.getDrawable(context, R.mipmap.ic_launcher))
            .transform(roundedTransform)
            .into(thumbView)
        // Both texts are set on every bind, so a recycled row never shows the previous app's text.
        holder.setText(R.id.tvTitle, item.title)
        holder.setText(R.id.tvSubTitle, item.subtitle)
    }
}
