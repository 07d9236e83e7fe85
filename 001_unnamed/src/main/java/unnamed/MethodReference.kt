package unnamed

import com.galtator.cast.control.service.ControlPlaneCaptureDetectors
import com.galtator.cast.control.service.ControlRuntimeLifetime
import com.galtator.cast.control.service.ScreencastManager

/**
 * A bound reference to a no-argument method; [kind] picks the method: 2 closes a
 * ControlRuntimeLifetime, 3 closes a ScreencastManager and stops its sessions, 4 stops the
 * capture detectors (5 and 6 likewise, for the SERVE runtime); 10 closes a lease registry's journal.
 */
class MethodReference(
    arity: Int,
    private val receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            2 -> (receiver as ControlRuntimeLifetime).close()
            3, 5 -> (receiver as ScreencastManager).closeAndStopAll()
            4, 6 -> (receiver as ControlPlaneCaptureDetectors).stop()
            10 -> (receiver as DiskCache).closeJournal()
            else -> throw UnsupportedOperationException("method reference kind $kind")
        }
    }
}
