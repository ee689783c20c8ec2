package ru.ralrenix.media.audio.route.api

import kotlin.jvm.JvmInline

/** Opaque stable id of one output route. */
@JvmInline
value class AudioRouteId(val value: String)
