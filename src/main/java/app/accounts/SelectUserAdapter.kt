/*
 * Lists accounts as rows with an avatar and a username in a plain RecyclerView adapter. The list
 * is a nullable reference that updateItems replaces, redrawing every row; a null list shows no
 * rows. Each bind loads profilePicUrl through Glide with a center crop and 40dp rounded corners.
 * It also sets a row click that passes the bean and its current position to the single stored
 * listener.
 */
package app.accounts

import listener.ItemClickListener
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.igsaver.ins.R
import com.ellevan.insave.db.bean.InsContentBean
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

class SelectUserAdapter(
    private val context: Context,
    private var items: List<InsContentBean>?,
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val glideTransform = MultiTransformation<Bitmap?>(
        CenterCrop(), RoundedCornersTransformation(
            SizeUtils.dp2px(40f), 0, RoundedCornersTransformation.CornerType.ALL
        )
    )

    /**
     * This one listener slot is written by both setClickListener and setSelectionListener. It is
     * read at click time, so a later set also applies to rows already bound.
     */
    private var clickListener: ItemClickListener<InsContentBean>? = null
    fun setClickListener(clickListener: ItemClickListener<InsContentBean>?) {
        this.clickListener = clickListener
    }

    /**
     * Writes the same field as setClickListener, so whichever setter runs last wins.
     */
    fun setSelectionListener(listener: ItemClickListener<InsContentBean>?) {
        clickListener = listener
    }

    fun getClickListener(): ItemClickListener<InsContentBean>? {
        return clickListener
    }

    fun updateItems(items: List<InsContentBean>?) {
        this.items = items
        // Full refresh, because the whole list reference is replaced.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // A null list counts as zero rows, so binding never runs against it.
        return items?.size ?: 0
    }


    @SuppressLint("NotifyDataSetChanged", "InflateParams")
    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): RecyclerView.ViewHolder {
        return if (viewType == 0) {
            val view =
                LayoutInflater.from(context).inflate(R.layout.item_select_user, parent, false)
            SelectUserViewHolder(view)
        } else {
            SelectUserViewHolder(View(context))
        }
    }

    /**
     * Every row reports type 0, so onCreateViewHolder always takes the inflate branch.
     */
    override fun getItemViewType(position: Int): Int {
        return 0
    }

    @SuppressLint("SetTextI18n", "NotifyDataSetChanged", "InflateParams")
    override fun onBindViewHolder(holderParent: RecyclerView.ViewHolder, position: Int) {
        val holder = holderParent as SelectUserViewHolder
        // The position is always below itemCount, which is 0 when items is null, so the non-null
        // assertion holds during bind.
        val userBean = items!![position]
        Glide.with(context)
            .load(userBean.profilePicUrl)
            .placeholder(ContextCompat.getDrawable(context, R.mipmap.ic_launcher_round))
            .transform(glideTransform)
            .into(holder.avatarView)
        holder.nameView.text = userBean.username
        // Set on every bind, replacing any listener left on a recycled row.
        holderParent.itemView.setOnClickListener {
            if (null != this.clickListener) {
                // adapterPosition is read at tap time, so it reflects any moves since the row was
                // bound.
                this.clickListener?.onItemClick(userBean, holder.adapterPosition)
            }
        }
    }

    override fun getItemId(position: Int): Long {
        // Ids equal positions, so an item's id changes whenever rows shift.
        return position.toLong()
    }

    inner class SelectUserViewHolder(v: View) :
        RecyclerView.ViewHolder(v) {
        /**
         * The view passed in must contain ivAvatar and name, or holder creation throws.
         */
        var avatarView: ImageView = v.findViewById(R.id.ivAvatar)!!
        var nameView: TextView = v.findViewById(R.id.name)!!
    }
}
