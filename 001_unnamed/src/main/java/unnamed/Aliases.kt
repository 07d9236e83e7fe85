package unnamed

// Names the code uses for library types it takes as they are.
typealias HeaderParam = io.ktor.http.HeaderValueParam
typealias ResponseStatus = io.ktor.http.HttpStatusCode
typealias ContentTypeFormatException = io.ktor.http.BadContentTypeFormatException
typealias HeaderValues = io.ktor.util.StringValues
typealias EntryListener = (String, List<String>) -> Unit
typealias bm = io.ktor.util.reflect.TypeInfo
typealias Sb = kotlin.reflect.KClass<*>
typealias ClassBackedReference = kotlin.jvm.internal.ClassBasedDeclarationContainer
typealias CallContinuation = kotlin.coroutines.Continuation<Any?>
typealias OverflowPolicy = kotlinx.coroutines.channels.BufferOverflow
typealias Policy2 = kotlin.coroutines.CoroutineContext
typealias ScopeOwner = kotlinx.coroutines.CoroutineScope
typealias CancellableJob = kotlinx.coroutines.Job
typealias IntSpan = IndexRange
typealias ParseSettings = com.typesafe.config.ConfigParseOptions
typealias ParseSource = com.typesafe.config.ConfigParseable
typealias ContinuationState = kotlinx.coroutines.flow.FlowCollector<Any?>
