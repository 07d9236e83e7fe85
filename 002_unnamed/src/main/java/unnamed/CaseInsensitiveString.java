package unnamed;

public final class CaseInsensitiveString implements Runnable {
    public final int kind;
    public final AppleReceiver receiver;
    public final ApplePacket packet;

    public CaseInsensitiveString(AppleReceiver appleReceiver, ApplePacket applePacket, int kind) {
        this.kind = kind;
        this.receiver = appleReceiver;
        this.packet = applePacket;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        ApplePacket applePacket = this.packet;
        AppleReceiver appleReceiver = this.receiver;
        switch (kind) {
            case 0:
                if (!appleReceiver.stopping.get()) {
                    CastStreamSession castStreamSession = (CastStreamSession) appleReceiver.sessions.get(applePacket.session);
                    if (castStreamSession != null) {
                        castStreamSession.release();
                        castStreamSession.reportState(PageKind.WAITING, null);
                    }
                }
                return;
            case 1:
                if (!appleReceiver.stopping.get()) {
                    String name = StringUtils3.truncate(new String(applePacket.data, CharsetConstants.DEFAULT), 8);
                    AppleReceiver.notifyState(appleReceiver, PageKind.CONNECTING, null, name, 2);
                }
                return;
            default: {
                CastStreamSession castStreamSession2 = (CastStreamSession) appleReceiver.sessions.remove(Integer.valueOf(applePacket.session));
                if (castStreamSession2 != null) {
                    castStreamSession2.stop(null);
                }
                return;
            }
        }
    }
}
