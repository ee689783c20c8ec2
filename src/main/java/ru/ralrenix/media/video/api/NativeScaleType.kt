package ru.ralrenix.media.video.api

/** Способ заполнения нативной view площадью. */
public enum class NativeScaleType {
    /** Заполнить целиком, лишнее срезать. */
    CROP,

    /** Уместить целиком. */
    FIT,

    /** Растянуть (искажает пропорции). */
    FILL,
}
