package com.lanrilia.lib_common.util

import android.net.TrafficStats

/**
 * Receive speed in KB/s, from the TrafficStats byte counters between two calls.
 * The first call only takes the starting point and gives 0.
 */
class NetSpeed {
    private var lastRxBytes = -1L
    private var lastTime = 0L

    fun getNetSpeed(uid: Int): Long {
        var rxBytes = TrafficStats.getUidRxBytes(uid)
        // Devices without per-uid statistics report UNSUPPORTED; the device total is used then.
        if (rxBytes == TrafficStats.UNSUPPORTED.toLong()) {
            rxBytes = TrafficStats.getTotalRxBytes()
        }
        // A negative counter reads as 0.
        if (rxBytes < 0) rxBytes = 0
        val now = System.currentTimeMillis()
        var speed = 0L
        // A counter that went down or a clock that did not move gives 0, not a negative speed or a
        // division by zero.
        if (lastRxBytes >= 0 && now > lastTime && rxBytes >= lastRxBytes) {
            // Bytes times 1000 over ms gives bytes per second, then /1024 gives KB. For example,
            // 2048000 bytes in 1000 ms gives 2000.
            speed = (rxBytes - lastRxBytes) * 1000 / (now - lastTime) / 1024
        }
        lastRxBytes = rxBytes
        lastTime = now
        return speed
    }
}
