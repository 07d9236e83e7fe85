@file:JvmName("ResultBoxing")

package unnamed

/** Boxes and reads kotlin.Result values for Results (Java cannot name Result's inline-class members). */
fun box(value: Any?, exception: Throwable?): Any =
    if (exception != null) Result.failure<Any?>(exception) else Result.success(value)

fun exceptionOf(result: Any?): Throwable? = (result as Result<*>).exceptionOrNull()

fun valueOf(result: Any?): Any? = (result as Result<*>).getOrNull()
