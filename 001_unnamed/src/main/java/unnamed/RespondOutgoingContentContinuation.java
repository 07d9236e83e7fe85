/*
 * Keeps the suspended state of OutgoingResponder.respondOutgoingContent between resumptions.
 * invokeSuspend records the resumed value, flags resumption in label, and calls the implementation
 * again with this object.
 */
package unnamed;

public final class RespondOutgoingContentContinuation extends AppleWifiPeer {
    public int label;
    public OutgoingResponder owner;
    public OutgoingPayload message;
    public Object result;
    public final OutgoingResponder responder;

    public RespondOutgoingContentContinuation(OutgoingResponder outgoingResponder, Continuation2 continuation2) {
        super(continuation2);
        this.responder = outgoingResponder;
    }

    @Override // unnamed.AppleWifiPeer
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // The content argument is passed as null because the saved state in this object carries
        // what the call needs.
        return OutgoingResponder.respondOutgoingContent$suspendImpl(this.responder, null, this);
    }
}
