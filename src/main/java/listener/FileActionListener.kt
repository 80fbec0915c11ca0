package listener

import android.view.View
import com.ellevan.insave.db.bean.InsContentBean

/** Row actions of the history list (HistoryFileAdapter → HistoryFragment). */
interface FileActionListener {
    fun onSelectionChanged()
    fun onItemClick(bean: InsContentBean, position: Int, selectionMode: Boolean)
    fun onMoreClick(bean: InsContentBean, moreView: View, position: Int)
}
