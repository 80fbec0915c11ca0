package listener

/** Starts the login; a confirmed "add account" is that same request. */
interface LoginStartListener : ConfirmListener {
    fun startLogin()

    override fun onConfirm() = startLogin()
}
