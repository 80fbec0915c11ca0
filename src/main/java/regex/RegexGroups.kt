package regex

import kotlin.SinceKotlin
import kotlin.text.MatchGroupCollection
import kotlin.text.MatchNamedGroupCollection

/**
 * Returns the group with the specified [name] or `null` if no such group is captured.
 *
 * @throws UnsupportedOperationException if this collection does not support named groups.
 */
@SinceKotlin("1.2")
public fun MatchGroupCollection.get(name: String): MatchGroup? {
    if (this is MatchNamedGroupCollection) return get(name)

    throw UnsupportedOperationException("Retrieving groups by name is not supported on this platform.")
}
