// The capitalised spellings some callers use; each is the same icon as its lower-case name.
// Kept apart from AppCoreIcons.kt because both spellings compile to the same JVM getter name.
package ru.ralrenix.core.ui.resources

import androidx.compose.ui.graphics.vector.ImageVector

val AppCoreIcons.ArrowLeft: ImageVector get() = arrowLeft
val AppCoreIcons.Building2: ImageVector get() = building2
val AppCoreIcons.Calendar: ImageVector get() = calendar
val AppCoreIcons.ChevronDown: ImageVector get() = chevronDown
val AppCoreIcons.ChevronRight: ImageVector get() = chevronRight
val AppCoreIcons.CircleAlert: ImageVector get() = circleAlert
val AppCoreIcons.Copy: ImageVector get() = copy
val AppCoreIcons.EllipsisVertical: ImageVector get() = ellipsisVertical
val AppCoreIcons.File: ImageVector get() = file
val AppCoreIcons.Info: ImageVector get() = info
val AppCoreIcons.LogOut: ImageVector get() = logOut
val AppCoreIcons.MessageSquare: ImageVector get() = messageSquare
val AppCoreIcons.Mic: ImageVector get() = mic
val AppCoreIcons.MicOff: ImageVector get() = micOff
val AppCoreIcons.Phone: ImageVector get() = phone
val AppCoreIcons.Plus: ImageVector get() = plus
val AppCoreIcons.Reply: ImageVector get() = reply
val AppCoreIcons.Search: ImageVector get() = search
val AppCoreIcons.Server: ImageVector get() = server
val AppCoreIcons.Speaker: ImageVector get() = speaker
val AppCoreIcons.SwitchCamera: ImageVector get() = switchCamera
val AppCoreIcons.Users: ImageVector get() = users
val AppCoreIcons.Video: ImageVector get() = video
val AppCoreIcons.VideoOff: ImageVector get() = videoOff
val AppCoreIcons.Volume2: ImageVector get() = volume2
val AppCoreIcons.WifiOff: ImageVector get() = wifiOff
val AppCoreIcons.X: ImageVector get() = x
