package listener

/** Click on a list row; the first commit names it both listener.ItemClickListener and listeners.ItemClickListener<T>. */
interface ItemClickListener<T> {
    fun onItemClick(item: T?, position: Int)
}
