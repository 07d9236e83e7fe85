package unnamed;

import android.net.nsd.NsdServiceInfo;

/**
 * Small one-argument functions picked by kind: 3 formats a byte as two lowercase hex digits;
 * 18 and 19 select connect endpoints with the name of the given lost service or new endpoint.
 */
public final class IndexedLambda implements Handle {
    public final int kind;
    public final Object target;

    public IndexedLambda(int kind) {
        this(kind, null);
    }

    public IndexedLambda(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.kind) {
            case 3:
                return String.format("%02x", Byte.valueOf((byte) value));
            case 18:
                return Boolean.valueOf(((QrEndpoint) value).name.equals(((NsdServiceInfo) this.target).getServiceName()));
            default:
                return Boolean.valueOf(((QrEndpoint) value).name.equals(((QrEndpoint) this.target).name));
        }
    }
}
