/*
 * Extension properties give any Activity typed access to the preview screen's views. Each getter
 * calls findViewById again with no cache, so reads see the current view tree and each read costs a
 * lookup. The view type comes from the property's declared type, so a wrong pairing fails as a
 * ClassCastException on read. The suppression silences warnings for properties nothing reads.
 */
@file:Suppress("unused")

package kotlinx.android.synthetic.main.activity_preview

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ellevan.insave.R
import com.ellevan.insave.event.widget.ExpandTextView

// The views of R.layout.activity_preview as the Kotlin synthetic-views plugin gave them.
val Activity.vpPreview: RecyclerView get() = findViewById(R.id.vpPreview)
/**
 * layoutPager, copy_layout and the other container views are typed only as View, so only base View
 * methods are reachable without a cast.
 */
val Activity.layoutPager: View get() = findViewById(R.id.layoutPager)
val Activity.profileImg: ImageView get() = findViewById(R.id.profileImg)
val Activity.username: TextView get() = findViewById(R.id.username)
val Activity.copy_layout: View get() = findViewById(R.id.copy_layout)
val Activity.contentExpand: ExpandTextView get() = findViewById(R.id.contentExpand)
val Activity.tv_position: TextView get() = findViewById(R.id.tv_position)
val Activity.tv1: TextView get() = findViewById(R.id.tv1)
val Activity.tvTotal: TextView get() = findViewById(R.id.tvTotal)
val Activity.back: ImageView get() = findViewById(R.id.back)
val Activity.share: ImageView get() = findViewById(R.id.share)
val Activity.repost: ImageView get() = findViewById(R.id.repost)
val Activity.whatsapp: ImageView get() = findViewById(R.id.whatsapp)
val Activity.del: ImageView get() = findViewById(R.id.del)
val Activity.ins: ImageView get() = findViewById(R.id.ins)
val Activity.rlLoading: View get() = findViewById(R.id.rlLoading)
val Activity.bottom_layout: View get() = findViewById(R.id.bottom_layout)
val Activity.title_layout: View get() = findViewById(R.id.title_layout)
val Activity.position_layout: View get() = findViewById(R.id.position_layout)
