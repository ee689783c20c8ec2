package ru.ralrenix.feature.chats.impl.presentation.chat.widget

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import ru.ralrenix.core.ui.foundation.theme.AppTheme
import ru.ralrenix.core.ui.foundation.theme.dimension.AppRadius
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSpace
import ru.ralrenix.core.ui.widget.chat.AppBubbleFile
import ru.ralrenix.feature.chats.impl.presentation.chat.AttachmentUi
import ru.ralrenix.feature.chats.impl.presentation.chat.ChatTestTags

/** Maximum rendered picture height. */
private val PICTURE_MAX_HEIGHT = 320.dp
/**
 * These are caps only. A smaller picture keeps its size, and Fit scales larger ones down without
 * changing aspect ratio.
 */
private val PICTURE_MAX_WIDTH = 256.dp

/**
 * These fit inside the picture caps (200×120 against 256×320), so swapping in the loaded picture
 * never exceeds the limits.
 */
private val PICTURE_PLACEHOLDER_WIDTH = 200.dp
private val PICTURE_PLACEHOLDER_HEIGHT = 120.dp

private val PICTURE_RADIUS = AppRadius.md

/**
 * Renders one attachment:
 * - **picture** (`isImage`): loaded through [rememberAttachmentPicture], clipped to [PICTURE_RADIUS],
 *   size-clamped to [PICTURE_MAX_WIDTH]/[PICTURE_MAX_HEIGHT]. While the picture isn't ready,
 *   a fixed-size placeholder with the file name in [AppTheme.typography.caption] is shown.
 * - **file** (anything else): the foundation [AppBubbleFile] plate, tapping → [onOpen].
 *
 * A loaded picture and a file row carry [ChatTestTags.attachmentTag] and call [onOpen] on tap.
 */
@Composable
fun Attachment(
    attachment: AttachmentUi,
    onOpen: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Files never start a picture load.
    if (!attachment.isImage) {
        FileRow(attachment, onOpen, modifier)
        return
    }

    val bitmap = rememberAttachmentPicture(attachment.url)
    // Null means the picture is not ready yet. The placeholder carries the same test tag but has
    // no clickable, so onOpen fires only once a bitmap exists.
    if (bitmap == null) {
        // Placeholder of fixed size with the file name until the picture is ready.
        Box(
            modifier = modifier
                .width(PICTURE_PLACEHOLDER_WIDTH)
                .height(PICTURE_PLACEHOLDER_HEIGHT)
                .clip(RoundedCornerShape(PICTURE_RADIUS))
                .background(AppTheme.colors.bgSubtle)
                .testTag(ChatTestTags.attachmentTag(attachment.url)),
            contentAlignment = Alignment.Center,
        ) {
            // A single ellipsized line keeps a long file name inside the 120 dp box.
            Text(
                text = attachment.name,
                style = AppTheme.typography.caption,
                color = AppTheme.colors.textSecondary,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.padding(horizontal = AppSpace.s3),
            )
        }
        return
    }

    // Clip precedes clickable so the press indication is drawn inside the rounded corners.
    val pictureModifier = modifier
        .widthIn(max = PICTURE_MAX_WIDTH)
        .heightIn(max = PICTURE_MAX_HEIGHT)
        .clip(RoundedCornerShape(PICTURE_RADIUS))
        .clickable(onClick = onOpen)
        .testTag(ChatTestTags.attachmentTag(attachment.url))

    Image(
        bitmap = bitmap,
        contentDescription = attachment.name,
        modifier = pictureModifier,
        contentScale = ContentScale.Fit,
    )
}

/**
 * This uses the same radius and test tag as pictures, so tests find any attachment by URL.
 */
@Composable
private fun FileRow(attachment: AttachmentUi, onOpen: () -> Unit, modifier: Modifier = Modifier) {
    // Clip first, then clickable, then tag.
    val rowModifier = modifier
        .clip(RoundedCornerShape(AppRadius.md))
        .clickable(onClick = onOpen)
        .testTag(ChatTestTags.attachmentTag(attachment.url))

    AppBubbleFile(
        name = attachment.name,
        size = attachment.size,
        modifier = rowModifier,
    )
}
