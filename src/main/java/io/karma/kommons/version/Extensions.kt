package io.karma.kommons.version

// Index order: prefix, major, minor, patch, build, suffix
inline operator fun <V : Version> V.get(index: Int): String {
    // Only indices 0 to 5 are valid, and numeric parts come back as decimal strings; any other
    // index throws.
    return when (index) {
        0 -> prefix
        1 -> major.toString()
        2 -> minor.toString()
        3 -> patch.toString()
        4 -> build.toString()
        5 -> suffix
        else -> throw ArrayIndexOutOfBoundsException()
    }
}
