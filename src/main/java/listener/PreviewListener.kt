package listener

/** The same interface as callback.BackRequestable (its onBack is requestBack). */
typealias PreviewListener = callback.BackRequestable
