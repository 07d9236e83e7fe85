/*
 * Runtime exception that carries a code, a detail and an extra string. No message is passed to the
 * superclass, so getMessage is what exposes detail.
 */
package unnamed;

public final class ReceiverException extends RuntimeException {
    public final String code;
    public final String detail;
    public final Object data;

    public ReceiverException(String str, String str2, String str3) {
        this.code = str;
        this.detail = str2;
        this.data = str3;
    }

    @Override
    public final String getMessage() {
        return this.detail;
    }
}
