package unnamed

// Continuation and CoroutineScope are also names of classes in this package, so the library types go by
// these names here; EntryListener names the function type a header walk takes.
typealias EntryListener = (String, List<String>) -> Unit
typealias CallContinuation = kotlin.coroutines.Continuation<Any?>
typealias ScopeOwner = kotlinx.coroutines.CoroutineScope
