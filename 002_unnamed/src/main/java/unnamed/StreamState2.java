package unnamed;

public enum StreamState2 {
   CONNECTING(0),
   AWAITING_AUTHORIZATION(1),
   PREPARING(2),
   AWAITING_FRAME(3),
   STREAMING(4),
   CLOSING(5),
   DISCONNECTED(6),
   FAILED(7);

   public static final ControlPackets helper = new ControlPackets(27);
   public final int code;

   private StreamState2(int code) {
      this.code = code;
   }
}
