/*
 * Builds DataStore file names from a key and version, e.g. "cfg", 2 gives "cfg_v2.preferences_pb".
 */
package ru.ralrenix.system.storage.internal

private const val EXTENSION_PREF_PB = ".preferences_pb"
private const val VERSION_MARKER = "_v"

internal fun fileNameFor(key: String, version: Int): String =
    "$key$VERSION_MARKER$version$EXTENSION_PREF_PB"

internal fun versionedPrefixFor(key: String): String = "$key$VERSION_MARKER"
