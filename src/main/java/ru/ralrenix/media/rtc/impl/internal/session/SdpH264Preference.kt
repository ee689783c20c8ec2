/*
 * Reorders the payload types on the first m=video line so that H264 formats lead, and leaves every
 * other line unchanged. Codec names and fmtp parameters are collected by payload type across the
 * whole SDP. An RTX type is scored as the codec its apt names, and a stable sort keeps equal
 * scores in their original order.
 */
package ru.ralrenix.media.rtc.impl.internal.session

/**
 * Переупорядочить SDP так, чтобы H264 вышел первым в видеосекции. Делаем по маппингу
 * payload type; RTX-номера оцениваются по своему основному кодеку (apt).
 */
fun preferH264InSdp(sdp: String): String {
    // Splits and rejoins on the same separator, so a CRLF SDP stays CRLF.
    val nl = if ("\r\n" in sdp) "\r\n" else "\n"
    val lines = sdp.split(nl).toMutableList()
    val mIndex = lines.indexOfFirst { it.startsWith("m=video") }
    if (mIndex < 0) return sdp
    val rtpmap = Regex("^a=rtpmap:(\\d+) ([^/]+)/.*")
    val fmtp = Regex("^a=fmtp:(\\d+) (.*)")
    val codecByPt = LinkedHashMap<String, String>()
    val fmtpByPt = LinkedHashMap<String, String>()
    for (line in lines) {
        rtpmap.find(line)?.let { codecByPt[it.groupValues[1]] = it.groupValues[2].lowercase() }
        fmtp.find(line)?.let { fmtpByPt[it.groupValues[1]] = it.groupValues[2].lowercase() }
    }
    val mParts = lines[mIndex].split(" ")
    if (mParts.size <= 3) return sdp
    val header = mParts.take(3)
    val payloads = mParts.drop(3)

    fun primaryOf(pt: String): String {
        if (fmtpByPt[pt] == null) return pt
        if (codecByPt[pt] != "rtx") return pt
        // An RTX type whose fmtp has no apt falls back to itself and scores 0.
        return Regex("apt=(\\d+)").find(fmtpByPt[pt]!!)?.groupValues?.get(1) ?: pt
    }

    fun score(pt: String): Int {
        val primary = primaryOf(pt)
        if (codecByPt[primary] != "h264") return 0
        var s = 10
        val params = fmtpByPt[primary] ?: ""
        // H264 with packetization-mode=1;profile-level-id=42e01f scores 160. So m=video 9
        // UDP/TLS/RTP/SAVPF 96 97 102 103, with 96 VP8, 97 RTX apt=96, 102 that H264 and 103 RTX
        // apt=102, becomes 102 103 96 97.
        if ("packetization-mode=1" in params) s += 100
        if ("profile-level-id=42" in params) s += 50 // Baseline-профиль
        return s
    }
    val reordered = payloads.withIndex()
        .sortedWith(compareByDescending<IndexedValue<String>> { score(it.value) }.thenBy { it.index })
        .map { it.value }
    lines[mIndex] = (header + reordered).joinToString(" ")
    return lines.joinToString(nl)
}
