package callback

import com.ellevan.insave.db.bean.InsContentBean

/** What the preview pager asks of its screen: hide the pager bar, go back. */
interface BackRequestable {
    fun hideLayoutPager(bean: InsContentBean?)

    fun requestBack()
}
