package ru.ralrenix.feature.profile.impl.platform

import android.os.Build

/** The device line of the log report: maker, model and Android version, e.g. `<Manufacturer> <Model>, Android 15 (API 35)`. */
internal fun deviceSummary(): String =
    listOf(Build.MANUFACTURER, Build.MODEL)
        .filterNot { it.isNullOrBlank() }
        .joinToString(" ")
        .let { "$it, Android ${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT})" }
