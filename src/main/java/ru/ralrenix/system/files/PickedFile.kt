package ru.ralrenix.system.files

/** A file the user picked: its name, MIME type and contents. */
public data class PickedFile(
    val name: String,
    val contentType: String,
    val bytes: ByteArray,
)
