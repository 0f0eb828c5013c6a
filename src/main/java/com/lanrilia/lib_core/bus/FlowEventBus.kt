package com.lanrilia.lib_core.bus

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentHashMap

/**
 * String-keyed event bus. Events are not sticky: only receivers registered at post time get them.
 */
object FlowEventBus {
    private val events = ConcurrentHashMap<String, Event<Any?>>()

    @Suppress("UNCHECKED_CAST")
    fun <T> with(key: String): Event<T> = events.getOrPut(key) { Event() } as Event<T>

    class Event<T> {
        // No replay keeps events non-sticky. The 64-slot buffer lets tryEmit succeed while
        // collectors lag.
        private val flow = MutableSharedFlow<T>(extraBufferCapacity = 64)

        /** Callable from any thread. */
        fun post(value: T) {
            // tryEmit drops the value when the buffer is full. With no collector the value is not
            // kept.
            flow.tryEmit(value)
        }

        /** Delivers on the main thread until the owner is destroyed. Call on the main thread. */
        fun register(owner: LifecycleOwner, action: (T) -> Unit) {
            // A destroyed owner never sends ON_DESTROY, so the collector would never be cancelled.
            if (owner.lifecycle.currentState == Lifecycle.State.DESTROYED) return
            // Main.immediate: collecting has begun when this returns, so a post right after is received.
            val job = CoroutineScope(Dispatchers.Main.immediate).launch {
                flow.collect { action(it) }
            }
            owner.lifecycle.addObserver(object : LifecycleEventObserver {
                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        // Removing the observer on ON_DESTROY pairs it with the job's end.
                        source.lifecycle.removeObserver(this)
                        job.cancel()
                    }
                }
            })
        }
    }
}
