/*
 * Instances of SocketUtils forward resolve2 to a delegate step and rewrap checked exceptions,
 * while the companion holds stateless helpers. The helpers handle websocket frames (text
 * extraction, sending close frames, parsing close reasons) and Ktor text responses, where the
 * content type and charset are settled before respond. Others build channels from a capacity code,
 * give a scope a Job and cancel it, map classes between boxed and primitive forms, and read socket
 * address parts. The JSON methods work in pairs: parseRequest reads the same five SessionRecord
 * fields that toJsonObject writes, and parseResponse expects a flag and an identity object of the
 * shape toJsonResponse produces. Both sides validate the record and compare it against a
 * RuntimeIdentity.
 */
package unnamed

import java.lang.annotation.Annotation
import java.net.InetSocketAddress
import java.net.SocketAddress
import java.nio.charset.Charset
import java.util.concurrent.CancellationException
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.jvm.internal.Reflection
import kotlinx.coroutines.Job

import org.json.JSONArray
import org.json.JSONObject
import io.ktor.http.BadContentTypeFormatException
import io.ktor.http.HeaderValueParam
import io.ktor.http.HttpStatusCode
import io.ktor.util.StringValues
import io.ktor.util.reflect.TypeInfo
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.reflect.KClass
import kotlinx.coroutines.channels.BufferOverflow

class SocketUtils(@JvmField val delegate: ResolverStep, @JvmField val mode: Int) : Resolver {
    override fun resolve2(node: ResolverNode, key: String): ResolverNode {
        try {
            return when (mode) {
                0 -> node.resolve(delegate)
                else -> node.resolve(delegate)
            }
        } catch (exception: RuntimeException) {
            // RuntimeExceptions pass through unchanged so callers see the original type; only
            // checked exceptions are wrapped in InvalidEnvKeyException, with the cause kept.
            throw exception
        } catch (exception: Exception) {
            throw InvalidEnvKeyException("Unexpected exception", exception)
        }
    }

    companion object {
        @JvmField
        var sharedHandle: SharedHandle? = null

        @JvmField
        var enabled: Boolean = false

        /**
         * Volatile makes a write on one thread visible to readers on others without locking, but
         * the three resolvedControl values are not updated together atomically.
         */
        @Volatile
        @JvmField
        var resolvedControlToken: String? = null

        @Volatile
        @JvmField
        var resolvedControlPrefix: String = ""

        @Volatile
        @JvmField
        var resolvedControlCounter: Int = 0

        @JvmField
        val DEFAULT_STATE: StateHolder = StateHolder(null, 1)

        @JvmStatic
        fun extractText(frame: TextFrame): String {
            // Only a frame with fin set holds a whole message, and a fragment could end partway
            // through a multi-byte UTF-8 sequence, so require throws IllegalArgumentException for
            // any other frame.
            require(frame.fin) { "Text could be only extracted from non-fragmented frame" }

            // A new decoder is created on each call because charset decoders keep state between
            // inputs.
            val decoder = Charsets.UTF_8.newDecoder()
            val buffer = ByteBuffer2()
            Checks2.writeBytes(buffer, frame.data)
            return Failures.decode(decoder, buffer)
        }

        @JvmStatic
        fun toJsonObject(record: SessionRecord): JSONObject {
            Messages.resolve(Text.decode(""), Text.decode(""))
            val json = JSONObject()
                .put(
                    Messages.resolve(Text.decode(""), Text.decode("")),
                    Messages.resolve(Text.decode(""), Text.decode(""))
                )
            val identityKey = Messages.resolve(Text.decode(""), Text.decode(""))
            // validate runs after the fixed entry is put and before any record field is read into
            // the object.
            record.validate()
            return json
                .put(identityKey, record.remoteIdentityHex)
                .put(Messages.resolve(Text.decode(""), Text.decode("")), record.messageType)
                .put(Messages.resolve(Text.decode(""), Text.decode("")), record.preKeyId)
                .put(Messages.resolve(Text.decode(""), Text.decode("")), record.ciphertextHex)
                .put(Messages.resolve(Text.decode(""), Text.decode("")), record.remoteRegistrationHint)
                .also { Checks.trace("", Text.decode(""), it) }
        }

        @JvmStatic
        fun toJsonResponse(request: IdentityRequest, identity: RuntimeIdentity): JSONObject {
            Messages.resolve(Checks.combine("", Text.decode(""), ""), Text.decode(""))
            // The identity is validated before the comparison, so the reply is built only from a
            // checked identity.
            identity.validate()

            // The reply reports success only when the record shows no mismatches, and then it
            // carries the identity's own JSON. Otherwise the flag is false and the list of
            // mismatches goes out as a JSON array.
            val mismatches = request.record.mismatches(identity)
            return if (mismatches.isEmpty()) { // no identity mismatches
                JSONObject()
                    .let { Checks.putFlag("", Text.decode(""), it, true) }
                    .put(
                        Messages.resolve(Text.decode(""), Text.decode("")),
                        Messages.resolve(Text.decode(""), Text.decode(""))
                    )
                    .put(Messages.resolve(Text.decode(""), Text.decode("")), identity.toJson())
            } else {
                JSONObject()
                    .let {
                        Checks.putFlag(
                            "",
                            Text.decode(""),
                            it,
                            false
                        )
                    }
                    .put(
                        Messages.resolve(Text.decode(""), Text.decode("")),
                        Messages.resolve(Text.decode(""), Text.decode(""))
                    )
                    .put(Messages.resolve(Text.decode(""), Text.decode("")), JSONArray(mismatches))
            }
        }

        @JvmStatic
        fun dispatchRequest(
            call: RespondingCall,
            text: String,
            contentType: ContentTypeValue?,
            status: HttpStatusCode?,
            continuation: CallContinuation
        ): Any? {
            // The content type is resolved first, so the body always carries a concrete type, with
            // a charset added where resolveContentType decides one is needed.
            val content = TextResponseContent(text, resolveContentType(call, contentType), status)
            val kotlinClass = Reflection.getOrCreateKotlinClass(TextResponseContent::class.java)
            // Any Throwable while building the full type leaves it null, so TypeInfo then carries
            // only the class.
            val type = try {
                Reflection.typeOf(TextResponseContent::class.java)
            } catch (e: Throwable) {
                null
            }
            val result = call.respond(content, TypeInfo(kotlinClass, type), continuation)
            // Returns Unit when respond finished without suspending, and otherwise
            // COROUTINE_SUSPENDED, so the caller's state machine waits to be resumed.
            return if (result !== COROUTINE_SUSPENDED) Unit else result
        }

        @JvmStatic
        fun parseKeyValue(value: String): Argument? {
            return value.let { text ->
                val index = StringScan.indexOfChar(text, '=', 0, 6)
                if (index == -1) null
                else Argument(StringScan.substringTo(index, text), StringScan.substringFrom(index + 1, text))
            }
        }

        @JvmStatic
        @JvmName("downToRange")
        infix fun Int.downTo(to: Int): IndexRange {
            return if (to <= Int.MIN_VALUE) IndexRange.EMPTY else IndexRange(this, to - 1, 1)
        }

        @JvmStatic
        fun unwrapState(value: Any): StateNode {
            // A StateBox yields its inner state. Anything else must already be a StateNode, or the
            // cast throws ClassCastException.
            return (value as? StateBox)?.state ?: value as StateNode
        }

        // capacity 0: rendezvous, Int.MAX_VALUE: unlimited, -1: conflated, -2: default buffer
        @JvmStatic
        fun createChannel(capacity: Int, onOverflow: BufferOverflow = BufferOverflow.SUSPEND): QueueChannel = when (capacity) {
            // A rendezvous stays a zero-buffer queue only under SUSPEND. With a drop policy it
            // becomes a one-slot dropping channel, because an empty buffer has nothing that could
            // be dropped.
            0 -> if (onOverflow == BufferOverflow.SUSPEND) QueueChannel(0)
                 else DroppingChannel(1, onOverflow)

            Int.MAX_VALUE -> QueueChannel(Int.MAX_VALUE)

            -1 ->
                if (onOverflow != BufferOverflow.SUSPEND)
                    // A conflated channel keeps only the latest value, which one slot with
                    // DROP_OLDEST provides; any other overflow policy would contradict that, so it
                    // is rejected.
                    throw IllegalArgumentException("CONFLATED capacity cannot be used with non-default onBufferOverflow")
                else
                    DroppingChannel(1, BufferOverflow.DROP_OLDEST)

            else ->
                if (capacity == -2)
                    // -2 picks ChannelDefaults.bufferCapacity under SUSPEND and shrinks to one
                    // slot under a drop policy. Any other capacity keeps its size: for example, 8
                    // with DROP_LATEST gives DroppingChannel(8, DROP_LATEST).
                    if (onOverflow == BufferOverflow.SUSPEND) QueueChannel(ChannelDefaults.bufferCapacity) else DroppingChannel(1, onOverflow)
                else
                    if (onOverflow == BufferOverflow.SUSPEND) QueueChannel(capacity) else DroppingChannel(capacity, onOverflow)
        }

        @JvmStatic
        fun ensureJobContext(context: CoroutineContext): BasicScope {
            val job = context.get(Job)
            // Adding a new Job when the context has none gives the scope something to cancel;
            // cancelScope throws IllegalStateException on a scope without one.
            return if (job == null)
                BasicScope(context.plus(CollectionsBase.createJob()))
            else
                BasicScope(context)
        }

        @JvmStatic
        fun describeChar(code: Int): String {
            // Newline and tab are matched before the control range, so 0x0a reports "newline"
            // rather than "control character 0xa"; -1 stands for end of input.
            return when (code) {
                '\n'.code -> "newline"
                '\t'.code -> "tab"
                -1 -> "end of file"
                in 0x00..0x1f -> String.format("control character 0x%x", code)
                else -> String.format("", code)
            }
        }

        @JvmStatic
        fun cancelScope(scope: ScopeOwner, cause: CancellationException? = null) {
            val job = scope.coroutineContext.get(Job)
                      ?: throw IllegalStateException(
                          "Scope cannot be cancelled because it does not have a job: $scope"
                      )
            // A null cause lets Job.cancel create its default CancellationException.
            job.cancel(cause)
        }

        @JvmStatic
        fun charsetOf(contentType: ContentTypeValue): Charset? {
            val name = contentType.parameter("charset")
            return if (name != null) {
                // IllegalCharsetNameException and UnsupportedCharsetException both extend
                // IllegalArgumentException, so a malformed or unknown charset name becomes null,
                // just like a missing parameter.
                try {
                    Charset.forName(name)
                } catch (e: IllegalArgumentException) {
                    null
                }
            } else {
                null
            }
        }

        @JvmStatic
        suspend fun FrameSession.runSuspending(reason: CloseReason) {
            try {
                // flush follows send so the close frame is written out before returning instead of
                // staying buffered.
                send(CloseFrame(reason))
                flush()
            } catch (e: Throwable) {
                // failures while sending the close frame are ignored
            }
        }

        @JvmStatic
        suspend fun FrameSession.runWithDefaultContext() {
            // Closes with the NORMAL code and an empty message.
            runSuspending(CloseReason(CloseReasonCode.NORMAL, ""))
        }

        @JvmStatic
        fun coerceIn(value: Int, minimumValue: Int, maximumValue: Int): Int {
            if (minimumValue > maximumValue)
                throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximumValue is less than minimum $minimumValue.")
            // Example: coerceIn(15, 0, 10) returns 10 and coerceIn(-3, 0, 10) returns 0. Equal
            // bounds are allowed and return that bound.
            return when {
                value < minimumValue -> minimumValue
                value > maximumValue -> maximumValue
                else -> value
            }
        }

        @JvmStatic
        fun clampDuration(value: Long): Long = when {
            // The bounds are plus and minus (2^62 - 1), so Long.MAX_VALUE becomes
            // 4611686018427387903 and Long.MIN_VALUE becomes its negation.
            value < -4611686018427387903L -> -4611686018427387903L
            value > 4611686018427387903L -> 4611686018427387903L
            else -> value
        }

        /**
         * Delegates to TimeUnit.convert, which truncates toward zero when moving to a coarser unit
         * and saturates at Long.MIN_VALUE or Long.MAX_VALUE on overflow. For example, 1500
         * milliseconds converted to seconds gives 1.
         */
        @JvmStatic
        fun convertDuration(value: Long, sourceUnit: DurationScale, targetUnit: DurationScale): Long =
            targetUnit.timeUnit.convert(value, sourceUnit.timeUnit)

        @JvmStatic
        fun resolveContentType(call: CallWithResponse, contentType: ContentTypeValue?): ContentTypeValue =
            (contentType
                ?: call.getResponse()
                    .getHeaders()["Content-Type"]
                    ?.let {
                        // A Content-Type header that fails to parse falls back to
                        // TextContentTypes.fallback rather than failing the response; the same
                        // fallback is used when neither the argument nor a header is present.
                        try {
                            CollectionsBase.parseContentType(it)
                        } catch (e: BadContentTypeFormatException) {
                            null
                        } ?: TextContentTypes.fallback
                    }
                ?: TextContentTypes.fallback).let { resolved ->
                if (charsetOf(resolved) == null && resolved.match(TextContentTypes.pattern)) {
                    // Reached only when the type matches TextContentTypes.pattern and charsetOf
                    // finds no usable charset, for example when the charset parameter names an
                    // unknown set. In that case a UTF-8 charset parameter is appended and the
                    // earlier parameters stay in place.
                    val charsetName = Charsets.UTF_8.name()
                    val parameters = resolved.parameters
                    // keep the content type as it is when it already names this charset
                    if (parameters.any { param ->
                            TextCompare.sameText(param.name, "charset") && TextCompare.sameText(param.value, charsetName)
                        })
                        resolved
                    else
                        ContentTypeValue(
                            resolved.type,
                            resolved.subtype,
                            resolved.content,
                            ListOps.plusElement(parameters, HeaderValueParam("charset", charsetName))
                        )
                } else
                    resolved
            }

        @JvmStatic
        fun forEachEntry(map: StringValues, body: EntryListener) {
            // Calls body once per key with all of that key's values, in the order entries() yields
            // them.
            for ((key, values) in map.entries()) {
                body.invoke(key, values)
            }
        }

        @JvmStatic
        fun Annotation.annotationClass(): KClass<*> =
            annotationType().kotlinClass

        /**
         * Any SocketAddress that is not an InetSocketAddress yields an empty string.
         * InetSocketAddress.getHostName may perform a reverse name lookup and block.
         */
        @JvmStatic
        fun getHostName(address: SocketAddress): String =
            ((address as? InetSocketAddress)?.hostName
             ?: (address as? InetSocketAddress)?.address?.hostName) ?: ""

        /**
         * The cast relies on the KClass being backed by a Java class through
         * ClassBasedDeclarationContainer; any other KClass implementation makes it throw.
         */
        @JvmStatic
        val KClass<*>.javaClass: Class<*> get() = (this as ClassBasedDeclarationContainer).jClass

        /**
         * Maps a primitive class to its wrapper, so int gives java.lang.Integer and void gives
         * java.lang.Void; non-primitive classes come back unchanged.
         */
        @JvmStatic
        val KClass<*>.boxedClass: Class<*> get() = (this as ClassBasedDeclarationContainer).jClass.let { clazz ->
            if (clazz.isPrimitive) {
                when (clazz.name) {
                    "boolean" -> Boolean::class.javaObjectType
                    "byte" -> Byte::class.javaObjectType
                    "short" -> Short::class.javaObjectType
                    "int" -> Int::class.javaObjectType
                    "long" -> Long::class.javaObjectType
                    "double" -> Double::class.javaObjectType
                    "float" -> Float::class.javaObjectType
                    "char" -> Char::class.javaObjectType
                    "void" -> Void::class.javaObjectType
                    else -> clazz
                }
            } else {
                clazz
            }
        }
        /**
         * Works in the reverse direction: a wrapper such as java.lang.Integer gives int, a
         * primitive gives itself, and any other class gives null.
         */
        @JvmStatic
        val KClass<*>.primitiveClass: Class<*>? get() = (this as ClassBasedDeclarationContainer).jClass.let { clazz ->
            if (clazz.isPrimitive) {
                clazz
            } else {
                when (clazz.name) {
                    "java.lang.Boolean" -> Boolean::class.javaPrimitiveType
                    "java.lang.Byte" -> Byte::class.javaPrimitiveType
                    "java.lang.Short" -> Short::class.javaPrimitiveType
                    "java.lang.Integer" -> Int::class.javaPrimitiveType
                    "java.lang.Long" -> Long::class.javaPrimitiveType
                    "java.lang.Double" -> Double::class.javaPrimitiveType
                    "java.lang.Float" -> Float::class.javaPrimitiveType
                    "java.lang.Character" -> Char::class.javaPrimitiveType
                    "java.lang.Void" -> Void.TYPE
                    else -> null
                }
            }
        }
        @JvmStatic
        val Class<*>.kotlinClass: KClass<*> get() = Reflection.getOrCreateKotlinClass(this)
        /**
         * Addresses that are not InetSocketAddress report port 0.
         */
        @JvmStatic
        fun getPort(address: SocketAddress): Int {
            return (address as? InetSocketAddress)?.port ?: 0
        }

        /**
         * Reads the offset of whatever current() returns at the moment of the call; the value is
         * not cached.
         */
        @JvmStatic
        val StreamSource.source: Long
            get() = current().offset

        /**
         * Calls error, which throws IllegalStateException, when the value is the closed marker;
         * otherwise the value is cast to QueueSegment, with null allowed.
         */
        @JvmStatic
        val Any?.asSegment: QueueSegment?
            get() = if (isEmptyMarker) {
                error("Does not contain segment")
            } else {
                this as QueueSegment?
            }
        /**
         * Identity comparison: only the single CollectionsBase.closedMarker instance counts, not
         * an equal copy.
         */
        @JvmStatic
        val Any?.isEmptyMarker: Boolean
            get() = this === CollectionsBase.closedMarker

        @JvmStatic
        fun parseResponse(response: String, record: SessionRecord): RuntimeIdentity {
            Messages.resolve(Checks.combine("", Text.decode(""), ""), Text.decode(""))
            // Every failure inside is captured here, including bad JSON syntax, missing keys and
            // failed require checks, and sorted after the block.
            val result = runCatching {
                JSONObject(response).let { json ->
                    require(json.getBoolean(Messages.resolve(Text.decode(""), Text.decode(""))))
                    {
                        // The failure message comes from an optional string field with a default,
                        // so even a reply without that field yields a message.
                        json.optString(
                            Messages.resolve(Text.decode(""), Text.decode("")),
                            Messages.resolve(Text.decode(""), Text.decode(""))
                        )
                    }
                    // A second fixed field must equal an expected string before the identity
                    // object is read.
                    require(json.getString(Messages.resolve(Text.decode(""), Text.decode(""))) == Messages.resolve(Text.decode(""), Text.decode("")))
                    {
                        Messages.resolve(Text.decode(""), Text.decode(""))
                    }
                    val identity = Scope.parseIdentity(json.getJSONObject(Messages.resolve(Text.decode(""), Text.decode(""))))
                    identity.also {
                        record.validate()
                        // The parsed identity is returned only when the record lists no mismatches
                        // against it.
                        val mismatches = record.mismatches(it)
                        require(mismatches.isEmpty())
                        {
                            "runtime identity mismatch: ${mismatches.joinToString()}"
                        }
                    }
                }
            }

            // On success the identity is returned directly. An IllegalArgumentException from
            // require passes through unchanged so its message survives. Any other failure, such as
            // a JSONException for a missing key, is wrapped in a new IllegalArgumentException with
            // it as the cause, so callers catch only one type.
            val error = result.exceptionOrNull() ?: return result.getOrThrow()
            if (error is IllegalArgumentException) throw error
            throw IllegalArgumentException(Messages.resolve(Text.decode(""), Text.decode("")), error)
        }

        @JvmStatic
        fun parseRequest(request: String): IdentityRequest {
            Messages.resolve(Text.decode(""), Text.decode(""))
            val result = runCatching {
                JSONObject(request).let {
                    // The type field must match before any record field is read, so a request of
                    // another kind fails on this check rather than on a missing key.
                    require(it.getString(Messages.resolve(Text.decode(""), Text.decode(""))) == Messages.resolve(Text.decode(""), Text.decode(""))) {
                        Messages.resolve(Text.decode(""), Text.decode(""))
                    }
                    // getInt throws JSONException when the id is missing or not numeric, and like
                    // every other failure here it is sorted at the end.
                    val record = SessionRecord(
                        remoteIdentityHex = it.getString(Messages.resolve(Text.decode(""), Text.decode(""))),
                        messageType = it.getString(Messages.resolve(Text.decode(""), Text.decode(""))),
                        preKeyId = it.getInt(Messages.resolve(Text.decode(""), Text.decode(""))),
                        ciphertextHex = it.getString(Messages.resolve(Text.decode(""), Text.decode(""))),
                        remoteRegistrationHint = it.getString(Messages.resolve(Text.decode(""), Text.decode("")))
                    )
                    record.validate()
                    IdentityRequest(record)
                }
            }

            // Uses the same error sorting as parseResponse: IllegalArgumentException is rethrown
            // as it is, and anything else is wrapped with its cause.
            val error = result.exceptionOrNull() ?: return result.getOrThrow()
            if (error is IllegalArgumentException) throw error
            throw IllegalArgumentException(Messages.resolve(Text.decode(""), Text.decode("")), error)
        }

        @JvmStatic
        fun parseFrame(frame: CloseFrame): CloseReason? {
            // A close payload shorter than two bytes cannot hold a status code, so null means no
            // reason was sent.
            return if (frame.data.size < 2)
                return null
            else
                ByteBuffer2().let {
                    Checks2.writeBytes(it, frame.data)
                    // The first two bytes are read as the code with readShort, and the remaining
                    // bytes go to Scope.readString.
                    CloseReason(it.readShort(), Scope.readString(it, null, 3))
                }
        }
    }
}
