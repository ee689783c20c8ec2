package ru.ralrenix.media.rtc.impl.internal.session
