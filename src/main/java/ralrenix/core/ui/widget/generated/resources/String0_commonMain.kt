/*
 * Maps fourteen string keys to StringResource handles, each pointing at a byte range of one
 * strings file under the compose resources tree. Each key has three parts: a private init function
 * that builds its handle, a lazy property in CommonMainString0 that caches it, and an internal
 * extension property on Res.string that forwards to that cache. Callers read a string through its
 * Res.string extension. The first read runs the init function, and later reads return the same
 * object. The collect function hands out those same cached handles by name, so a lookup by key and
 * a lookup by property end at one instance.
 */
package ralrenix.core.ui.widget.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * Holds the cached handles. The object is private, so code outside this file reaches them only
 * through the Res.string extensions or the collect function. Kotlin's default lazy is
 * synchronized, so even concurrent first reads build a single instance per key.
 */
private object CommonMainString0 {
  public val audio_route_bluetooth_subtitle: StringResource by 
      lazy { init_audio_route_bluetooth_subtitle() }

  public val audio_route_bluetooth_unnamed: StringResource by 
      lazy { init_audio_route_bluetooth_unnamed() }

  public val audio_route_earpiece: StringResource by 
      lazy { init_audio_route_earpiece() }

  public val audio_route_earpiece_subtitle: StringResource by 
      lazy { init_audio_route_earpiece_subtitle() }

  public val audio_route_headset_subtitle: StringResource by 
      lazy { init_audio_route_headset_subtitle() }

  public val audio_route_speaker: StringResource by 
      lazy { init_audio_route_speaker() }

  public val audio_route_speaker_subtitle: StringResource by 
      lazy { init_audio_route_speaker_subtitle() }

  public val audio_route_usb_unnamed: StringResource by 
      lazy { init_audio_route_usb_unnamed() }

  public val audio_route_wired: StringResource by 
      lazy { init_audio_route_wired() }

  public val audio_sheet_bluetooth_hint: StringResource by 
      lazy { init_audio_sheet_bluetooth_hint() }

  public val audio_sheet_title: StringResource by 
      lazy { init_audio_sheet_title() }

  public val chip_remove: StringResource by 
      lazy { init_chip_remove() }

  public val field_password_hide: StringResource by 
      lazy { init_field_password_hide() }

  public val field_password_show: StringResource by 
      lazy { init_field_password_show() }
}

/**
 * Fills the given map with one name-to-resource entry per key, and each map key equals that
 * resource's key argument. Reading each value goes through the Res.string getter, which forces
 * that key's lazy initialisation, so after this call all fourteen handles exist. An entry already
 * in the map under the same name is replaced. The InternalResourceApi marker means callers must
 * opt in.
 */
@InternalResourceApi
internal fun _collectCommonMainString0Resources(map: MutableMap<String, StringResource>) {
  map.put("audio_route_bluetooth_subtitle", Res.string.audio_route_bluetooth_subtitle)
  map.put("audio_route_bluetooth_unnamed", Res.string.audio_route_bluetooth_unnamed)
  map.put("audio_route_earpiece", Res.string.audio_route_earpiece)
  map.put("audio_route_earpiece_subtitle", Res.string.audio_route_earpiece_subtitle)
  map.put("audio_route_headset_subtitle", Res.string.audio_route_headset_subtitle)
  map.put("audio_route_speaker", Res.string.audio_route_speaker)
  map.put("audio_route_speaker_subtitle", Res.string.audio_route_speaker_subtitle)
  map.put("audio_route_usb_unnamed", Res.string.audio_route_usb_unnamed)
  map.put("audio_route_wired", Res.string.audio_route_wired)
  map.put("audio_sheet_bluetooth_hint", Res.string.audio_sheet_bluetooth_hint)
  map.put("audio_sheet_title", Res.string.audio_sheet_title)
  map.put("chip_remove", Res.string.chip_remove)
  map.put("field_password_hide", Res.string.field_password_hide)
  map.put("field_password_show", Res.string.field_password_show)
}

/**
 * Forwards to the cached lazy value instead of calling the init function, so repeated reads don't
 * allocate a new StringResource.
 */
internal val Res.string.audio_route_bluetooth_subtitle: StringResource
  get() = CommonMainString0.audio_route_bluetooth_subtitle

/**
 * The first argument is the resource id, which is the key with a "string:" prefix; the second is
 * the bare key. The single ResourceItem has an empty qualifier set, so it applies for any locale
 * or configuration. Its last two numbers are the byte offset and length of the entry in the .cvr
 * file, here bytes 10 through 59.
 */
private fun init_audio_route_bluetooth_subtitle(): StringResource = StringResource(
  "string:audio_route_bluetooth_subtitle", "audio_route_bluetooth_subtitle",
    setOf(
      ResourceItem(setOf(), "composeResources/ralrenix.core.ui.widget.generated.resources/values/strings.commonMain.cvr", 10, 50),
    )
)

internal val Res.string.audio_route_bluetooth_unnamed: StringResource
  get() = CommonMainString0.audio_route_bluetooth_unnamed

/**
 * Starts at 61, one byte after the previous entry's last byte (10 + 50 = 60). The same one-byte
 * step holds between every consecutive range in this file, so no two ranges overlap.
 */
private fun init_audio_route_bluetooth_unnamed(): StringResource = StringResource(
  "string:audio_route_bluetooth_unnamed", "audio_route_bluetooth_unnamed",
    setOf(
      ResourceItem(setOf(), "composeResources/ralrenix.core.ui.widget.generated.resources/values/strings.commonMain.cvr", 61, 77),
    )
)

internal val Res.string.audio_route_earpiece: StringResource
  get() = CommonMainString0.audio_route_earpiece

private fun init_audio_route_earpiece(): StringResource = StringResource(
  "string:audio_route_earpiece", "audio_route_earpiece",
    setOf(
      ResourceItem(setOf(), "composeResources/ralrenix.core.ui.widget.generated.resources/values/strings.commonMain.cvr", 241, 64),
    )
)

internal val Res.string.audio_route_earpiece_subtitle: StringResource
  get() = CommonMainString0.audio_route_earpiece_subtitle

/**
 * Offsets follow position in the file, not the alphabetical order of keys. This entry covers 139
 * through 239, ahead of audio_route_earpiece at 241, because 61 + 77 = 138.
 */
private fun init_audio_route_earpiece_subtitle(): StringResource = StringResource(
  "string:audio_route_earpiece_subtitle", "audio_route_earpiece_subtitle",
    setOf(
      ResourceItem(setOf(), "composeResources/ralrenix.core.ui.widget.generated.resources/values/strings.commonMain.cvr", 139, 101),
    )
)

internal val Res.string.audio_route_headset_subtitle: StringResource
  get() = CommonMainString0.audio_route_headset_subtitle

private fun init_audio_route_headset_subtitle(): StringResource = StringResource(
  "string:audio_route_headset_subtitle", "audio_route_headset_subtitle",
    setOf(
      ResourceItem(setOf(), "composeResources/ralrenix.core.ui.widget.generated.resources/values/strings.commonMain.cvr", 306, 88),
    )
)

internal val Res.string.audio_route_speaker: StringResource
  get() = CommonMainString0.audio_route_speaker

private fun init_audio_route_speaker(): StringResource = StringResource(
  "string:audio_route_speaker", "audio_route_speaker",
    setOf(
      ResourceItem(setOf(), "composeResources/ralrenix.core.ui.widget.generated.resources/values/strings.commonMain.cvr", 508, 63),
    )
)

internal val Res.string.audio_route_speaker_subtitle: StringResource
  get() = CommonMainString0.audio_route_speaker_subtitle

/**
 * Likewise, the speaker subtitle (offset 395, 112 bytes) comes before audio_route_speaker at 508,
 * since 395 + 112 = 507.
 */
private fun init_audio_route_speaker_subtitle(): StringResource = StringResource(
  "string:audio_route_speaker_subtitle", "audio_route_speaker_subtitle",
    setOf(
      ResourceItem(setOf(), "composeResources/ralrenix.core.ui.widget.generated.resources/values/strings.commonMain.cvr", 395, 112),
    )
)

internal val Res.string.audio_route_usb_unnamed: StringResource
  get() = CommonMainString0.audio_route_usb_unnamed

private fun init_audio_route_usb_unnamed(): StringResource = StringResource(
  "string:audio_route_usb_unnamed", "audio_route_usb_unnamed",
    setOf(
      ResourceItem(setOf(), "composeResources/ralrenix.core.ui.widget.generated.resources/values/strings.commonMain.cvr", 572, 63),
    )
)

internal val Res.string.audio_route_wired: StringResource
  get() = CommonMainString0.audio_route_wired

private fun init_audio_route_wired(): StringResource = StringResource(
  "string:audio_route_wired", "audio_route_wired",
    setOf(
      ResourceItem(setOf(), "composeResources/ralrenix.core.ui.widget.generated.resources/values/strings.commonMain.cvr", 636, 77),
    )
)

internal val Res.string.audio_sheet_bluetooth_hint: StringResource
  get() = CommonMainString0.audio_sheet_bluetooth_hint

/**
 * At 154 bytes this is the longest entry here, covering 714 through 867. Because the ranges are
 * packed end to end, any change in this entry's length moves every later offset.
 */
private fun init_audio_sheet_bluetooth_hint(): StringResource = StringResource(
  "string:audio_sheet_bluetooth_hint", "audio_sheet_bluetooth_hint",
    setOf(
      ResourceItem(setOf(), "composeResources/ralrenix.core.ui.widget.generated.resources/values/strings.commonMain.cvr", 714, 154),
    )
)

internal val Res.string.audio_sheet_title: StringResource
  get() = CommonMainString0.audio_sheet_title

private fun init_audio_sheet_title(): StringResource = StringResource(
  "string:audio_sheet_title", "audio_sheet_title",
    setOf(
      ResourceItem(setOf(), "composeResources/ralrenix.core.ui.widget.generated.resources/values/strings.commonMain.cvr", 869, 65),
    )
)

internal val Res.string.chip_remove: StringResource
  get() = CommonMainString0.chip_remove

private fun init_chip_remove(): StringResource = StringResource(
  "string:chip_remove", "chip_remove",
    setOf(
      ResourceItem(setOf(), "composeResources/ralrenix.core.ui.widget.generated.resources/values/strings.commonMain.cvr", 935, 43),
    )
)

internal val Res.string.field_password_hide: StringResource
  get() = CommonMainString0.field_password_hide

private fun init_field_password_hide(): StringResource = StringResource(
  "string:field_password_hide", "field_password_hide",
    setOf(
      ResourceItem(setOf(), "composeResources/ralrenix.core.ui.widget.generated.resources/values/strings.commonMain.cvr", 979, 63),
    )
)

internal val Res.string.field_password_show: StringResource
  get() = CommonMainString0.field_password_show

/**
 * This is the last range in the file: 1043 + 67 = 1110, so the fourteen entries together span
 * bytes 10 through 1109.
 */
private fun init_field_password_show(): StringResource = StringResource(
  "string:field_password_show", "field_password_show",
    setOf(
      ResourceItem(setOf(), "composeResources/ralrenix.core.ui.widget.generated.resources/values/strings.commonMain.cvr", 1043, 67),
    )
)
