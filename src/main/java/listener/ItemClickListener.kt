package listener

/** Click on a list row. */
interface ItemClickListener<T> {
    fun onItemClick(item: T?, position: Int)
}
