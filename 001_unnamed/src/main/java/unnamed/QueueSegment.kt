package unnamed

/** A segment of a lock-free queue (kotlinx.coroutines' Segment). */
open class QueueSegment
