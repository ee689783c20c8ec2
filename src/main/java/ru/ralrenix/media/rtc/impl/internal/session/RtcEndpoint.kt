package ru.ralrenix.media.rtc.impl.internal.session

import kotlin.text.lineSequence
import kotlin.text.removePrefix
import kotlin.text.startsWith
import kotlin.text.trim

/** The `a=setup:` role of an SDP, or "absent" if it has no such line. */
internal fun String.setupRoleOf(): String =
    lineSequence().firstOrNull { it.startsWith("a=setup:") }?.removePrefix("a=setup:")?.trim() ?: "absent"
