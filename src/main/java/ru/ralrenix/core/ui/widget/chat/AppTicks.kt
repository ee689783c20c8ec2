/*
 * Declares three tick states, Queued, Sent and Read, in that ordinal order.
 */
package ru.ralrenix.core.ui.widget.chat

enum class AppTicks { Queued, Sent, Read }
