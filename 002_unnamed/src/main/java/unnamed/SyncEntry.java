package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * One Apple control event (AppleControlFlutterApi.onAppleControlEvent): the session, an
 * increasing sequence, the state, the peers offered, readiness, the adapter name, the selected
 * peer and an error code.
 */
public final class SyncEntry {
    public final String sessionId;
    public final long sequence;
    public final Object state;
    public final List devices;
    public final boolean ready;
    public final String adapterName;
    public final String selectedAddress;
    public final String errorCode;

    public SyncEntry(String sessionId, long sequence, Object state, List devices, boolean ready, String adapterName, String selectedAddress, String errorCode) {
        this.sessionId = sessionId;
        this.sequence = sequence;
        this.state = state;
        this.devices = devices;
        this.ready = ready;
        this.adapterName = adapterName;
        this.selectedAddress = selectedAddress;
        this.errorCode = errorCode;
    }

    public List<Object> toList() {
        List<Object> peers = new ArrayList<>();
        for (Object device : devices) {
            peers.add(((ProcessingContinuation) device).toList());
        }
        List<Object> list = new ArrayList<>();
        list.add(sessionId);
        list.add(sequence);
        list.add(state);
        list.add(peers);
        list.add(ready);
        list.add(adapterName);
        list.add(selectedAddress);
        list.add(errorCode);
        return list;
    }
}
