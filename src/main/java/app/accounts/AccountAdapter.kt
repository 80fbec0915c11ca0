/*
 * Shows a list of saved accounts in a RecyclerView, each row with a rounded profile picture, name,
 * username, an active or inactive icon and a remove button. onCreateViewHolder inflates a row, and
 * onBindViewHolder fills it from the account at that position. Taps on the row or its remove
 * button pass that account to the AccountActionListener. The active icon is chosen when the row is
 * bound, so a change of current account appears only after rows are rebound.
 */
package app.accounts

import listener.AccountActionListener
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.igsaver.ins.R
import com.ellevan.insave.db.bean.AccountBean
import com.ellevan.insave.utils.AccountHelper
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

class AccountAdapter(
    private val context: Context,
    private val accounts: List<AccountBean>,
    private val listener: AccountActionListener
) : RecyclerView.Adapter<AccountAdapter.AccountViewHolder>() {


    /**
     * Built once and shared by every image load. The image is center-cropped first, then all four
     * corners are rounded with a 60dp radius and no margin.
     */
    private val transformation =
        MultiTransformation<Bitmap>(
            CenterCrop(),
            RoundedCornersTransformation(
                SizeUtils.dp2px(60f),
                0,
                RoundedCornersTransformation.CornerType.ALL
            )
        )


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AccountViewHolder {
        // Passing false for attachToRoot leaves it to RecyclerView to add the row to the parent.
        val view =
            LayoutInflater.from(context).inflate(R.layout.item_account, parent, false)
        return AccountViewHolder(view)
    }

    @SuppressLint("")
    override fun onBindViewHolder(holder: AccountViewHolder, position: Int) {
        val account = accounts[position]
        Glide.with(context).load(account.image_url).transform(transformation)
            .into(holder.profileImage)


        holder.nameView.text = account.name
        holder.usernameView.text = account.username
        // Read again on every bind. A null current account or an empty username marks every row
        // inactive, so two blank usernames never count as a match.
        val currentAccount = AccountHelper.getCurrentAccount()

        // If this is the current (active) user, mark active icon
        if (currentAccount != null && !TextUtils.isEmpty(currentAccount.username) && currentAccount.username == account.username) {
            holder.activeIcon.setImageResource(R.drawable.user_active)
        } else {
            holder.activeIcon.setImageResource(R.drawable.user_un_active)
        }
        // Handle account selection
        holder.itemLayout.setOnClickListener {
            // Each bind sets new listeners that capture that bind's account, so a recycled row
            // reports the account it now shows.
            listener.onAccountSelected(account)
        }
        // Handle account removal
        holder.removeButton.setOnClickListener {
            listener.onAccountRemoved(account)
        }
    }

    override fun getItemCount(): Int {
        // The list is read directly, so changes to it show only after the adapter is notified.
        return accounts.size
    }

    /**
     * Looks up each of the row's views once when the holder is created, and every later bind of
     * that holder reuses them.
     */
    inner class AccountViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var usernameView: TextView = itemView.findViewById(R.id.textViewUsername)
        var nameView: TextView = itemView.findViewById(R.id.textViewName)
        var activeIcon: ImageView = itemView.findViewById(R.id.textViewActive)
        var removeButton: ImageView = itemView.findViewById(R.id.btnRemoveAccount)
        var profileImage: ImageView = itemView.findViewById(R.id.profileImg)
        var itemLayout: ConstraintLayout = itemView.findViewById(R.id.item_account)

    }
}
