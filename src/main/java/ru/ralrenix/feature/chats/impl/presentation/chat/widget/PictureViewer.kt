/*
 * Shows one chat attachment picture in a full-window dialog, with the file name and two controls
 * laid over the image. The picture is loaded by URL. A local fit flag decides between the scaled
 * view and the scrollable original-size view. The same flag also sets the label of the scale
 * control. The close button and a dialog dismiss both call the caller's onClose.
 */
package ru.ralrenix.feature.chats.impl.presentation.chat.widget

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import org.jetbrains.compose.resources.stringResource

import ru.ralrenix.core.ui.foundation.exportTestTags
import ru.ralrenix.core.ui.foundation.theme.AppTheme
import ru.ralrenix.core.ui.foundation.theme.dimension.AppRadius
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSize
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSpace
import ru.ralrenix.core.ui.resources.AppCoreIcons
import ru.ralrenix.core.ui.resources.x
import ru.ralrenix.feature.chats.impl.presentation.chat.AttachmentUi

import ralrenix.feature.chats.impl.generated.resources.Res
import ralrenix.feature.chats.impl.generated.resources.chat_picture_close
import ralrenix.feature.chats.impl.generated.resources.chat_picture_fit
import ralrenix.feature.chats.impl.generated.resources.chat_picture_original

/**
 * Полноэкранный просмотр картинки из вложения.
 * Без зума и кадрирования.
 *
 * Рядом с «закрыть» стоит переключатель масштаба: [ContentScale.Fit] или исходный размер
 * с прокруткой. Подложка просмотрщика берётся из [AppTheme.callColors].
 */
@Composable
internal fun PictureViewer(picture: AttachmentUi, onClose: () -> Unit) {
  // usePlatformDefaultWidth = false drops the platform's default dialog width, so fillMaxSize
  // below can take the whole window. A dismiss only calls onClose, so the caller must stop
  // composing the viewer to hide it.
  Dialog(
    onDismissRequest = onClose,
    properties = DialogProperties(usePlatformDefaultWidth = false),
  ) {
    // While this returns null, only the name text is shown in place of the image. The fit state
    // below is keyed by the same URL, so opening another picture starts again in fit mode.
    val bitmap = rememberAttachmentPicture(picture.url)
    // По умолчанию — вписать в экран.
    var fit by remember(picture.url) { mutableStateOf(true) }
    // The call palette supplies the backdrop, text and control colours for every element below.
    val call = AppTheme.callColors
    // Box draws its children in order, so the title and the control row come after the image and
    // sit on top of it.
    Box(
      modifier = Modifier
        .exportTestTags()
        .fillMaxSize()
        .background(call.bg)
        .testTag("chat_viewer"),
      contentAlignment = Alignment.Center,
    ) {
      // The three branches cannot overlap: there is no bitmap, or the scaled view, or the original
      // size.
      if (bitmap == null) {
        Text(picture.name, color = call.text, style = AppTheme.typography.bodyMd)
      } else if (fit) {
        // With Fit, the whole bitmap stays visible inside the window and keeps its aspect ratio.
        Image(
          bitmap = bitmap,
          contentDescription = picture.name,
          modifier = Modifier.fillMaxSize(),
          contentScale = ContentScale.Fit,
        )
      } else {
        // В исходном размере фото может быть крупнее окна, поэтому нужна прокрутка.
        Box(
          modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .horizontalScroll(rememberScrollState()),
          contentAlignment = Alignment.TopStart,
        ) {
          // With no size modifier, the image takes the bitmap's own pixel size, which the two
          // scroll modifiers then let the user pan in both axes.
          Image(bitmap = bitmap, contentDescription = picture.name)
        }
      }
      // A long name is cut to one line with an ellipsis.
      Text(
        text = picture.name,
        modifier = Modifier
          .align(Alignment.TopStart)
          .padding(horizontal = AppSpace.s4, vertical = AppSpace.s5),
        color = call.text,
        style = AppTheme.typography.titleSm,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
      )
      // The row is pinned to the top-right corner, over the image.
      Row(
        modifier = Modifier
          .align(Alignment.TopEnd)
          .padding(AppSpace.s3),
        horizontalArrangement = Arrangement.spacedBy(AppSpace.s2),
        verticalAlignment = Alignment.CenterVertically,
      ) {
        // The label names the mode a tap will switch to: in fit mode it shows the original-size
        // string, and after the tap it shows the fit string. Clipping comes before background and
        // clickable, so the fill and the ripple stay rounded. Clickable comes before padding, so
        // the padded area also reacts to taps.
        Text(
          text = stringResource(
            if (fit) Res.string.chat_picture_original else Res.string.chat_picture_fit,
          ),
          modifier = Modifier
            .clip(RoundedCornerShape(AppRadius.md))
            .background(call.controlBg)
            .clickable { fit = !fit }
            .padding(horizontal = AppSpace.s3, vertical = AppSpace.s2)
            .testTag("chat_viewer_scale"),
          color = call.text,
          style = AppTheme.typography.labelMd,
        )
        // touchMin sets the size of the tap target, whatever the size of the icon inside.
        Box(
          modifier = Modifier
            .size(AppSize.touchMin)
            .clip(CircleShape)
            .background(call.controlBg)
            .clickable(onClick = onClose)
            .testTag("chat_viewer_close"),
          contentAlignment = Alignment.Center,
        ) {
          // The close string is the icon's content description, so accessibility services can
          // announce the button.
          Icon(
            imageVector = AppCoreIcons.x,
            contentDescription = stringResource(Res.string.chat_picture_close),
            modifier = Modifier.size(AppSize.iconMd),
            tint = call.controlIcon,
          )
        }
      }
    }
  }
}
