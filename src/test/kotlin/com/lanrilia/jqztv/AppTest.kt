package com.lanrilia.jqztv

import org.junit.After
import org.junit.Before

/** Each test is a fresh install against a fresh stand-in; the app's screens end after it. */
abstract class AppTest {
    /**
     * Creating a Device ends the screens the previous test left open.
     */
    val device = Device()

    @Before
    fun freshInstall() = StandIn.start()

    @After
    fun end() = device.close()
}
