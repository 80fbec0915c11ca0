/*
 * Shows saved media items as thumbnails in a BaseQuickAdapter list. Each bind loads the item's url
 * through Glide, center-cropped with 10dp rounded corners, and shows a default image while loading
 * or on failure. It also toggles the video badge from isVideo and picks the check icon from
 * isSelected. Taps on rlRoot are reported as child clicks.
 */
package app.accounts

import android.graphics.Bitmap
import android.widget.ImageView
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.igsaver.ins.R
import com.ellevan.insave.db.bean.InsContentBean
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

class MediaAdapter(
    layoutResId: Int,
    data: MutableList<InsContentBean>
) : BaseQuickAdapter<InsContentBean, BaseViewHolder>(layoutResId, data) {
    /**
     * Built once and reused for every bind, so each thumbnail gets the same crop and corner
     * radius.
     */
    private val roundedTransform: MultiTransformation<Bitmap> = MultiTransformation(
        CenterCrop(),
        RoundedCornersTransformation(
            SizeUtils.dp2px(10f),
            0,
            RoundedCornersTransformation.CornerType.ALL
        )
    )

    init {
        // Registers rlRoot so its clicks reach the adapter's child-click listener along with the
        // item position.
        addChildClickViewIds(R.id.rlRoot)
    }

    override fun convert(holder: BaseViewHolder, item: InsContentBean) {
        val thumbView = holder.getView<ImageView>(R.id.ivIcon)
        Glide
            .with(thumbView)
            .load(item.url)
            .placeholder(R.drawable.img_ensure_default)
            .error(R.drawable.img_ensure_default)
            .transform(roundedTransform)
            .into(thumbView)

        if (item.isVideo) {
            holder.setVisible(R.id.ivType, true)
        } else {
            holder.setVisible(R.id.ivType, false)
        }
        // Both branches set an icon, so a recycled holder never keeps the previous item's check
        // state.
        val ivCheck = holder.getView<ImageView>(R.id.ivCheck)
        if (item.isSelected) {
            ivCheck.setImageResource(R.drawable.icon_ensure_all_selected)
        } else {
            ivCheck.setImageResource(R.drawable.icon_ensure_normal)
        }
    }

    // Every item but the last uses its hash code as id; the last one gets a fixed id
    override fun getItemId(position: Int): Long {
        // With five items, positions 0 to 3 return their items' hash codes and position 4 returns
        // Integer.MAX_VALUE.
        return if (position < itemCount - 1) {
            getItem(position).hashCode().toLong()
        } else {
            Integer.MAX_VALUE.toLong()
        }
    }
}
