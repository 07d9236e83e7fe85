package unnamed;

import android.os.SystemClock;

import java.net.Socket;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.Unit;

/**
 * Two roles chosen by mode: 0 handles a playback sample for a cast session, and any other mode
 * records a socket opened for an NsdDiscoverer.
 */
public final class ReportingAction implements ConnectionFactory {
   public final int mode;
   public final AutoCloseable resource;
   public final Object key;
   public final long timestamp;

    public ReportingAction(AutoCloseable resource, Object key, long timestamp, int mode) {
        this.mode = mode;
        this.resource = resource;
        this.key = key;
        this.timestamp = timestamp;
    }

   @Override
   public final Object openConnection2(Object input) {
      try {
         switch (mode) {
            case 0: {
               CastSession session = (CastSession) resource;
               ValueTransformer outer = (ValueTransformer) key;
               long geo = timestamp;
               PlaybackSample sample = (PlaybackSample) input;
               // Stale samples are ignored. The media must still be current, the geometry version
               // captured at creation must match, and the session must be ready.
               if (session.isCurrentMedia(outer) && geo == session.geometryVersion && session.sessionReady) {
                  String sessionId = session.sessionId;
                  long now = SystemClock.elapsedRealtime();
                  ConcurrentHashMap lastSent = Analytics.lastSentMs;
                  Long last = (Long) lastSent.get(sessionId);
                  // Report at most once every 5 seconds per session
                  if (now - (last != null ? last.longValue() : -5000L) >= 5000L) {
                     // Caps the shared throttle map. Past 256 sessions it is emptied all at once,
                     // so any session may report again right away.
                     if (lastSent.size() > 256) {
                        lastSent.clear();
                     }

                     lastSent.put(sessionId, now);
                     Map fields = MapUtils.mapOf(new KeyValue[]{
                             new KeyValue("session", sessionId),
                             new KeyValue("fps", sample.fps),
                             new KeyValue("window_ms", sample.windowMs),
                             new KeyValue("latency_ms", sample.latencyMs),
                             new KeyValue("uncertainty_ms", null),
                             new KeyValue("arrival_ms", sample.arrivalMs),
                             new KeyValue("input_wait_ms", sample.inputWaitMs),
                             new KeyValue("decode_ms", sample.decodeMs),
                             new KeyValue("local_wait_ms", sample.localInputWaitMs),
                             new KeyValue("local_decode_ms", sample.localDecodeMs),
                             new KeyValue("valid_frames", Integer.valueOf(0)),
                             new KeyValue("local_frames", sample.localFrames),
                             new KeyValue("clock_age_ms", null)});
                     // Null fields such as uncertainty_ms are dropped before stringifying, so none
                     // is sent as "null".
                     LinkedHashMap nonNullFields = new LinkedHashMap<>();
                     for (Map.Entry entry : (Set<Map.Entry>) fields.entrySet()) {
                        if (entry.getValue() != null) {
                           nonNullFields.put(entry.getKey(), entry.getValue());
                        }
                     }

                     Map values = new LinkedHashMap<>(MapUtils.capacityFor(nonNullFields.size()));
                     for (Map.Entry entry : (Set<Map.Entry>) nonNullFields.entrySet()) {
                        values.put(entry.getKey(), String.valueOf(entry.getValue()));
                     }

                     Analytics.send("video_performance", "video", values);
                  }

                  // The performance update is posted even when the analytics report was throttled.
                  // The epoch counter advances on every accepted sample.
                  CastPerformance performance = new CastPerformance(session.sessionId, session.epochCounter.incrementAndGet(), geo, sample.fps, sample.windowMs, sample.latencyMs, null);
                  session.handler.post(new PerformanceTask(session, outer, geo, performance, 2));
               }

               return Unit.INSTANCE;
            }
            default: {
               NsdDiscoverer discoverer = (NsdDiscoverer) resource;
               String name = (String) key;
               long generation = timestamp;
               Socket socket = (Socket) input;
               // The socket is stored under name in every case. It is closed at once when the
               // discoverer is stopped or its generation differs from the one captured.
               discoverer.sockets.put(name, socket);
               if (!discoverer.running || discoverer.generation != generation) {
                  socket.close();
               }

               return Unit.INSTANCE;
            }
         }
      } catch (Throwable e) {
         // An IOException from close propagates unchecked.
         throw sneakyThrow(e);
      }
   }

   // Rethrows any throwable without declaring it
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
