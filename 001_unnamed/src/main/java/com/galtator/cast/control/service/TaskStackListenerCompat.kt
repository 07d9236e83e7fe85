package com.galtator.cast.control.service

import android.app.TaskStackListener
import android.os.Build
import com.ixdelin.scrcpy.util.Ln
import java.lang.reflect.Method
import unnamed.StringDecoder
import unnamed.Text

object TaskStackListenerCompat {
    // (class name, static accessor name) candidates, tried in order
    private val ENTRIES = listOf(
        Pair(StringDecoder.decode(Text.text(""), Text.text("")), StringDecoder.decode(Text.text(""), Text.text(""))),
        Pair(StringDecoder.decode(Text.text(""), Text.text("")), StringDecoder.decode(Text.text(""), Text.text(""))),
        Pair(StringDecoder.decode(Text.text(""), Text.text("")), StringDecoder.decode(Text.text(""), Text.text("")))
    )

    @Volatile
    private var boundService: Any? = null

    @Volatile
    private var unregisterMethod: java.lang.reflect.Method? = null

    private fun Pair<String, String>.simpleClassName(): CharSequence {
        val c = first
        val dot = c.lastIndexOf('.')
        return if (dot == -1) c else c.substring(dot + 1)
    }

    private fun findTaskStackListenerMethod(service: Any, name: String): java.lang.reflect.Method =
        service.javaClass.methods.firstOrNull { it.name == name && it.parameterTypes.size == 1 }
            ?: throw NoSuchElementException(StringDecoder.decode(Text.text(""), Text.text("")))

    // Returns the simple name of the class whose service accepted the listener, or null
    @Synchronized
    fun register(listener: TaskStackListener): String? {
        for (entry in ENTRIES) {
            val service = runCatching {
                Class.forName(entry.first).getMethod(entry.second).invoke(null)
            }.getOrNull() ?: continue
            val registerMethod = runCatching {
                findTaskStackListenerMethod(service, StringDecoder.decode(Text.text(""), Text.text("")))
            }.getOrNull() ?: continue
            if (runCatching { registerMethod.invoke(service, listener) }.isSuccess) {
                boundService = service
                unregisterMethod = runCatching {
                    findTaskStackListenerMethod(service, StringDecoder.decode(Text.text(""), Text.text("")))
                }.getOrNull()
                return entry.simpleClassName().toString()
            }
        }
        Ln.i("task-stack listener unavailable on API ${Build.VERSION.SDK_INT} " +
                "(tried ${ENTRIES.joinToString { it.simpleClassName() }})")
        return null
    }

    @Synchronized
    fun unregister(listener: TaskStackListener) {
        val service = boundService
        val method = unregisterMethod
        if (service != null && method != null) {
            runCatching { method.invoke(service, listener) }.exceptionOrNull()
                ?.let { err -> Ln.w("task-stack listener unregister failed: $err") }
        }
        boundService = null
        unregisterMethod = null
    }
}
