/*
 * Which way a camera lens points, including external and unknown.
 */
package ru.ralrenix.media.video.camera.api

public enum class LensFacing {
    FRONT,
    BACK,
    EXTERNAL,
    UNKNOWN,
}
