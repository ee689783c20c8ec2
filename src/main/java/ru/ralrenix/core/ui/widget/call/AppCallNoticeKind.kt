package ru.ralrenix.core.ui.widget.call

/**
 * Kind of call status notice.
 */
enum class AppCallNoticeKind {
  /**
   * Any exhaustive `when` over this enum must handle every added kind.
   */
  Progress,
  Warning,
}
