package com.lanrilia.jqztv

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Not a test: the README's start command. Robolectric creates JqzTvApp and launches SplashAct as a
 * device would, against the backend stand-in and the broker, and prints what is on screen for
 * -Dseconds (default 10).
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        StandIn.start()
        val device = Device()
        device.launch(SplashAct::class.java)
        var last = ""
        // Two half-second steps per second, so the default 10 gives 20 steps; only a changed
        // screen is printed.
        repeat((System.getProperty("seconds") ?: "10").toInt() * 2) {
            device.run(500)
            val screen = device.screen()
            if (screen != last) println(screen)
            last = screen
        }
    }
}
