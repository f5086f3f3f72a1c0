package com.app.core.event

import org.greenrobot.eventbus.EventBus

/** An event between screens: its type and what it carries. */
class EventMessage(val type: String?, val data: Any?)

/** The app's event bus (EventBus's default bus; receivers mark their methods @Subscribe). */
class EventCenter private constructor() {
    fun register(receiver: Any) {
        if (!EventBus.getDefault().isRegistered(receiver)) EventBus.getDefault().register(receiver)
    }

    fun unregister(receiver: Any) = EventBus.getDefault().unregister(receiver)

    fun post(message: EventMessage) = EventBus.getDefault().post(message)

    companion object {
        private val INSTANCE = EventCenter()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
