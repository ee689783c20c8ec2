package ru.ralrenix.media.callsystem.impl.internal

import android.content.Context
import android.content.pm.ApplicationInfo
import android.provider.Settings

import ru.ralrenix.core.common.Log

/** Ключ отладочного тумблера в Settings.Global. */
private const val SETTING_NAME = "vg_force_telecom_denied"

/** True только на debuggable-сборке и только с включённым [SETTING_NAME]. Иначе false, не
 * трогая ContentResolver. При срабатывании пишет в лог, чтобы включённый тумблер был заметен. */
internal fun telecomForcedDenied(context: Context): Boolean {
    // Checked first so non-debuggable builds never read Settings.Global.
    if (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE == 0) return false
    val on = try {
        // An absent setting reads as 0; any non-zero value turns the switch on.
        Settings.Global.getInt(context.contentResolver, SETTING_NAME, 0) != 0
    } catch (_: Throwable) {
        // сбой чтения настройки считаем выключенным тумблером
        false
    }
    // Logged on every call while on.
    if (on) Log.d("CallSystem", "the debug switch $SETTING_NAME is on: answering as a refusing platform")
    return on
}
