/*
 * Serves as a small callback chosen by index around a stored long identifier. Index 0 logs a
 * failed result for that identifier and returns Unit. Any other index returns one byte of the
 * identifier as a decimal string, taking the bit shift from the argument.
 */
package unnamed;

import android.util.Log;

import kotlin.Result;
import kotlin.Unit;

public final class ProxyRefHandler implements ConnectionFactory {
    public final int index;
    public final long identifier;

    public ProxyRefHandler(long j, int i) {
        this.index = i;
        this.identifier = j;
    }

    @Override // unnamed.ConnectionFactory
    public final Object openConnection2(Object obj) {
        switch (this.index) {
            case 0:
                Object unbox_impl = Results.unbox_impl(obj);
                if (Results.isFailure_impl(unbox_impl)) {
                    Log.e("PigeonProxyApiRegistrar", "Failed to remove Dart strong reference with identifier: " + this.identifier);
                }
                return Unit.INSTANCE;
            case 1:
                // Shifts right by the given amount and masks to 8 bits: identifier 0x1234 with
                // shift 8 gives 0x12, returned as "18"; the mask keeps the result in 0 to 255 even
                // for negative identifiers.
                return String.valueOf((this.identifier >> ((Integer) obj).intValue()) & 255);
            default:
                return String.valueOf((this.identifier >> ((Integer) obj).intValue()) & 255);
        }
    }
}
