/*
 * Shows saved history entries in a RecyclerView list, each with a preview image, an avatar,
 * optional caption, user name, elapsed time and a badge for multi-file or video entries. A
 * selection mode swaps each row's more button for a checkbox, and the item's isSelected flag
 * records the choice. Clicks, checkbox changes and more-button taps are forwarded to an optional
 * FileActionListener. Deletion removes the item's files found by its source link, then updates the
 * list and notifies the adapter.
 */
package app.accounts

import listener.FileActionListener
import android.content.Context
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.igsaver.ins.R
import com.ellevan.insave.db.AppDatabase
import com.ellevan.insave.db.bean.InsContentBean
import com.ellevan.insave.event.RefreshHomeEvent
import com.ellevan.insave.utils.AppUtils
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import org.greenrobot.eventbus.EventBus

class HistoryFileAdapter(private val context: Context, private var items: MutableList<InsContentBean>?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Created with the looper of the thread that builds the adapter; deleteItem posts its removal
     * notification through it so the notify runs after the current call returns.
     */
    val handler = Handler()
    /**
     * Both transformations are built once and reused for every bind: an 8dp top-corner rounding
     * for previews and a 40dp all-corner rounding for avatars.
     */
    private val topCornersTransform = MultiTransformation(CenterCrop(), RoundedCornersTransformation(SizeUtils.dp2px(8f), 0, RoundedCornersTransformation.CornerType.TOP))
    private val allCornersTransform = MultiTransformation(CenterCrop(), RoundedCornersTransformation(SizeUtils.dp2px(40f), 0, RoundedCornersTransformation.CornerType.ALL))
    /**
     * Loads the placeholder drawable with top-corner rounding and serves as the thumbnail request
     * while each row's real preview loads.
     */
    private val glideRequest = Glide.with(context)
        .load(R.drawable.img_placeholder)
        .transform(topCornersTransform)

    /**
     * The id is the position, so it changes when items above are removed.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItemViewType(position: Int): Int {
        return 0
    }

    /**
     * getItemViewType always returns 0, so only the inflated row layout is used in practice.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == 0) {
            return FileViewHolder(LayoutInflater.from(context).inflate(R.layout.item_history_file, viewGroup, false))
        }

        return FileViewHolder(View(context))
    }

    inner class FileViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var avatarImage: ImageView = itemView.findViewById(R.id.ivAvatar)
        var checkBox: CheckBox = itemView.findViewById(R.id.cb)
        var contentText: TextView = itemView.findViewById(com.bytedance.R.id.content)
        var moreButton: ImageView = itemView.findViewById(R.id.more)
        var fileImage: ImageView = itemView.findViewById(R.id.imgViewFile)
        var typeLayout: LinearLayout = itemView.findViewById(R.id.llType)
        var typeIcon: ImageView = itemView.findViewById(R.id.imageType)
        var totalCountText: TextView = itemView.findViewById(R.id.tvTotal)
        var nameText: TextView = itemView.findViewById(R.id.name)
        var timeText: TextView = itemView.findViewById(com.bytedance.R.id.time)
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val fileViewHolder = viewHolder as FileViewHolder
        val bean = items!![position]

        // A count above 1 shows the picture badge with the count, for example totalCount 3 shows
        // "3"; a single video shows the video badge with its length or blank text; anything else
        // hides the badge.
        if (bean.totalCount > 1) {
            fileViewHolder.typeIcon.visibility = View.VISIBLE
            fileViewHolder.typeLayout.visibility = View.VISIBLE
            fileViewHolder.typeIcon.setImageResource(R.drawable.icon_file_picture)
            fileViewHolder.totalCountText.text = bean.totalCount.toString()
        } else {
            if (bean.isVideo) {
                fileViewHolder.typeIcon.visibility = View.VISIBLE
                fileViewHolder.typeLayout.visibility = View.VISIBLE
                fileViewHolder.typeIcon.setImageResource(R.drawable.icon_file_video)
                if (bean.videoLength.isNullOrEmpty()) {
                    fileViewHolder.totalCountText.text = ""
                } else {
                    fileViewHolder.totalCountText.text = bean.videoLength
                }
            } else {
                fileViewHolder.typeIcon.visibility = View.GONE
                fileViewHolder.typeLayout.visibility = View.GONE
            }
        }

        // Picks the preview source: a video uses thumb when it is non-empty and filepath
        // otherwise, while a non-video always uses url.
        var urlString = bean.filepath
        if (bean.isVideo) {
            urlString = if (!bean.thumb.isNullOrEmpty()) bean.thumb else urlString
        } else {
            urlString = bean.url
        }

        Glide.with(context).load(urlString).thumbnail(glideRequest).apply(RequestOptions.bitmapTransform(topCornersTransform)).into(fileViewHolder.fileImage)

        Glide.with(context).load(bean.profilePicUrl).placeholder(ContextCompat.getDrawable(context, R.mipmap.ic_launcher_round)).transform(allCornersTransform).into(fileViewHolder.avatarImage)

        if (bean.content.isNullOrEmpty()) {
            fileViewHolder.contentText.visibility = View.GONE
        } else {
            fileViewHolder.contentText.text = bean.content
            fileViewHolder.contentText.visibility = View.VISIBLE
        }

        fileViewHolder.nameText.text = bean.username
        // The listener is attached before isChecked is set, so the change fired by setting
        // isChecked reaches this row's current bean and calls onSelectionChanged, rather than
        // reaching a bean from an earlier bind of a recycled holder.
        if (selectionMode) {
            fileViewHolder.checkBox.visibility = View.VISIBLE
            fileViewHolder.moreButton.visibility = View.GONE
            fileViewHolder.checkBox.setOnCheckedChangeListener { compoundButton, isChecked -> onCheckChanged(bean, compoundButton, isChecked) }
            fileViewHolder.checkBox.isChecked = bean.isSelected
        } else {
            fileViewHolder.checkBox.visibility = View.GONE
            fileViewHolder.moreButton.visibility = View.VISIBLE
        }

        // Passes the milliseconds elapsed since the item's time to the formatter, not the
        // timestamp itself.
        fileViewHolder.timeText.text = AppUtils.getFormatTime(System.currentTimeMillis() - bean.time)
        fileViewHolder.moreButton.setOnClickListener { view -> onMoreClicked(bean, fileViewHolder, view) }
        fileViewHolder.fileImage.setOnClickListener { view -> onItemClicked(fileViewHolder, bean, view) }
    }

    private fun onCheckChanged(bean: InsContentBean, compoundButton: CompoundButton?, isSelected: Boolean) {
        bean.isSelected = isSelected
        listener?.onSelectionChanged()
    }

    var listener: FileActionListener? = null

    fun setOnFileActionListener(listener: FileActionListener?) {
        this.listener = listener
    }

    private var selectionMode = false

    fun setSelectionMode(selectionMode: Boolean) {
        this.selectionMode = selectionMode
        notifyDataSetChanged()
    }

    fun setItems(items: MutableList<InsContentBean>?) {
        this.items = items
        notifyDataSetChanged()
    }

    /**
     * In selection mode a tap on the preview toggles the checkbox through performClick, which
     * reaches onCheckChanged, instead of opening the item.
     */
    private fun onItemClicked(fileViewHolder: FileViewHolder, bean: InsContentBean, view: View?) {
        if (selectionMode) {
            fileViewHolder.checkBox.performClick()
            return
        }
        val listener = listener
        if (listener != null) {
            listener.onItemClick(bean, fileViewHolder.adapterPosition, selectionMode)
        }
    }


    /**
     * In selection mode the more button is hidden and taps on it are ignored.
     */
    private fun onMoreClicked(bean: InsContentBean, fileViewHolder: FileViewHolder, view: View?) {
        if (selectionMode) {
            return
        }
        listener?.onMoreClick(bean, fileViewHolder.moreButton, fileViewHolder.adapterPosition)
    }

    /**
     * The first pass deletes the files of each further selected item and removes it through the
     * iterator. The second pass finds the selected item still in the list and deletes it 100ms
     * later.
     */
    fun deleteSelectedItems() {
        var hasSelectedAfterFirst = false
        val list = items ?: return;

        // The first selected item stays in the list here and is removed afterwards through deleteItem,
        // which also posts the refresh event.
        val iterator = list.iterator()
        while (iterator.hasNext()) {
            val bean = iterator.next()
            if (bean == null) {
                iterator.remove()
            }
            if (bean.isSelected) {
                if (!hasSelectedAfterFirst) {
                    hasSelectedAfterFirst = true
                } else {
                    // All records sharing this item's source link are looked up, and each one's
                    // url and filepath are deleted; a failure on one file is printed and the loop
                    // continues with the rest.
                    val files = AppDatabase.database.insContentDao.getContentBySource(bean.sourceLink)

                    if (!files.isNullOrEmpty()) {
                        for (file in files) {
                            try {
                                AppUtils.deleteAll(file.url, file.filepath)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }

                    iterator.remove()
                }
            }
        }

        notifyDataSetChanged()
        // Runs only if at least one selected item was seen; with nothing selected the method ends
        // after the full refresh.
        if (hasSelectedAfterFirst && list.size > 0) {
            var startIndex = 0
            while (startIndex < list.size) {
                val isSelected = list[startIndex].isSelected
                if (isSelected) {
                    val j = startIndex
                    // The index is copied into a fresh val before it is captured by the delayed
                    // lambda.
                    Handler().postDelayed({ deleteItemDelayed(j) }, 100)
                    return
                }
                startIndex++
            }
        }
    }

    private fun notifyRemoved(position: Int) {
        notifyItemRemoved(position)
    }

    /**
     * Does nothing on a null or empty list; otherwise position must be a valid index. Files are
     * deleted first, then the item is removed from the list, the removal is posted to the handler,
     * and a RefreshHomeEvent is sent on the default EventBus.
     */
    fun deleteItem(position: Int) {
        val history = items

        if (history.isNullOrEmpty()) {
            return
        }

        val bean: InsContentBean = history[position]
        val files = AppDatabase.database.insContentDao.getContentBySource(bean.sourceLink)

        if (!files.isNullOrEmpty()) {
            for (file in files) {
                try {
                    AppUtils.deleteAll(file.url, file.filepath)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }

        items?.removeAt(position);

        handler.post { notifyRemoved(position) }
        EventBus.getDefault().post(RefreshHomeEvent())
    }

    private fun deleteItemDelayed(i: Int) {
        deleteItem(i)
    }

    /**
     * Sets every item's flag to the same value and rebinds all rows. It does not call the
     * listener's onSelectionChanged.
     */
    fun setAllSelected(allSelected: Boolean) {
        val list = items
        if (list == null) {
            return
        }
        for (bean in list) {
            bean.isSelected = allSelected
        }
        notifyDataSetChanged()
    }

    /**
     * Counts items whose isSelected is true; returns 0 when the list is null.
     */
    fun getSelectedCount(): Int {
        return items?.count { it.isSelected } ?: 0
    }

}
