/*
 * Account-row callbacks. Implementers must handle selection, while removal and update default to
 * doing nothing.
 */
package listener

import com.ellevan.insave.db.bean.AccountBean

interface AccountActionListener {
    fun onAccountSelected(accountBean: AccountBean)

    fun onAccountRemoved(accountBean: AccountBean) {}

    fun onAccountUpdated(accountBean: AccountBean) {}
}
