/*
 * Turns a WebRTC stats report into debug log lines, one per video or audio entry whose type is
 * inbound-rtp, outbound-rtp or media-source. log walks every entry and picks videoLine or
 * audioLine by the entry's kind member. The chosen helper then picks a format by the entry's type.
 * Each line is prefixed with the peer id given at construction.
 */
package ru.ralrenix.media.rtc.impl.internal.session

import ru.ralrenix.core.common.Log
import ru.ralrenix.thirdparty.webrtc.RtcStats
import ru.ralrenix.thirdparty.webrtc.RtcStatsReport

/**
 * По строке на каждую видео- и аудио-статистику репорта: видео (fps, разрешение, кадры)
 * и аудио (уровень, пакеты).
 */
internal class RtcStatsLogger(private val peerId: String) {

    fun log(report: RtcStatsReport) {
        for (stats in report.stats.values) {
            val m = stats.members
            // A missing kind or one other than video or audio yields null, and the elvis continue
            // skips the entry; a null from either helper for an unhandled type is skipped the same
            // way.
            val line = when (m["kind"]) {
                "video" -> videoLine(stats.type, m)
                "audio" -> audioLine(stats.type, m)
                else -> null
            } ?: continue
            Log.d(TAG, "$peerId $line")
        }
    }

    private fun videoLine(type: String, m: Map<String, Any?>): String? = when (type) {
        "inbound-rtp" -> buildString {
            // Members go in through string templates, so an absent key prints as null instead of
            // failing, and a size can read nullxnull.
            append("in fps=${m["framesPerSecond"]}")
            append(" size=${m["frameWidth"]}x${m["frameHeight"]}")
            append(" received=${m["framesReceived"]}")
            append(" decoded=${m["framesDecoded"]}")
            append(" dropped=${m["framesDropped"]}")
            append(" lost=${m["packetsLost"]}")
        }
        "outbound-rtp" -> buildString {
            append("out fps=${m["framesPerSecond"]}")
            append(" size=${m["frameWidth"]}x${m["frameHeight"]}")
            append(" encoded=${m["framesEncoded"]}")
            append(" sent=${m["framesSent"]}")
            append(" limit=${m["qualityLimitationReason"]}")
        }
        "media-source" -> buildString {
            // For media-source entries the dimensions are read from width and height, not from
            // frameWidth and frameHeight.
            append("source fps=${m["framesPerSecond"]}")
            append(" size=${m["width"]}x${m["height"]}")
            append(" frames=${m["frames"]}")
        }
        else -> null
    }

    private fun audioLine(type: String, m: Map<String, Any?>): String? = when (type) {
        "inbound-rtp" -> buildString {
            append("audio-in packets=${m["packetsReceived"]}")
            append(" bytes=${m["bytesReceived"]}")
            append(" lost=${m["packetsLost"]}")
            append(" concealed=${m["concealedSamples"]}")
        }
        "outbound-rtp" -> buildString {
            append("audio-out packets=${m["packetsSent"]}")
            append(" bytes=${m["bytesSent"]}")
            append(" target=${m["targetBitrate"]}")
        }
        "media-source" -> buildString {
            append("audio-source level=${m["audioLevel"]}")
            append(" energy=${m["totalAudioEnergy"]}")
            append(" duration=${m["totalSamplesDuration"]}")
        }
        else -> null
    }

    private companion object {
        const val TAG = "RtcStats"
    }
}
