/*
 * Single callback for a user's confirmation; LoginStartListener maps it to startLogin.
 */
package listener

interface ConfirmListener {
    fun onConfirm()
}
