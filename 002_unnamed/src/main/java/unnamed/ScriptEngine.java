package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kotlin.Unit;

public final class ScriptEngine implements PluginDefaults, AutoCloseable {
   public final Context context;
   public final Job2 settings;
   public final PigeonCallbackHandler host;
   public final Handler handler;
   public ScriptSession session;

   public ScriptEngine(Context context, Job2 settings, PigeonCallbackHandler host) {
      context.getClass();
      this.context = context;
      this.settings = settings;
      this.host = host;
      this.handler = new Handler(Looper.getMainLooper());
   }

   public final boolean hasSession() {
      return this.session != null;
   }

   /**
    * Checks the whole request before anything reaches the device, then connects and runs the
    * actions on a worker thread. One script runs at a time.
    */
   @Override
   public final void runScript(String requestId, String host, long port, String deviceIdentity, List actions, String targetPackage, String orientation, ResultCallback callback) {
      if (!requestId.matches("[a-zA-Z0-9_-]{1,80}") || !host.matches("[A-Za-z0-9.:-]{1,253}")
              || port < 1 || port >= 65536 || !deviceIdentity.matches("[a-f0-9]{64}")) {
         throw new CodedException("INVALID_TARGET", "INVALID_TARGET", null);
      }
      try {
         BridgeHelpers.validateScriptContext(targetPackage, orientation);
      } catch (IllegalArgumentException e) {
         throw new CodedException("INVALID_SCRIPT_CONTEXT", "INVALID_SCRIPT_CONTEXT", null);
      }
      if (actions.isEmpty() || actions.size() > 500) {
         throw new CodedException("INVALID_SCRIPT", "INVALID_SCRIPT", null);
      }
      // The overall deadline allows 30 s to connect and verify, plus each action's own duration
      // and its 5 s step guard.
      long budget = 30000L;
      Iterator it = actions.iterator();
      while (it.hasNext()) {
         Object item = it.next();
         if (!(item instanceof ReportRecord) || !isValidAction((ReportRecord) item)) {
            throw new CodedException("INVALID_SCRIPT_ACTION", "INVALID_SCRIPT_ACTION", null);
         }
         budget += ((ReportRecord) item).durationMs + 5000L;
      }
      if (this.session != null || !(Boolean) this.settings.invoke()) {
         throw new CodedException("AUTOMATION_BUSY", "AUTOMATION_BUSY", null);
      }
      ScriptSession session = new ScriptSession(requestId);
      this.session = session;
      TimeoutRunnable finishTask = new TimeoutRunnable(session, 0);
      TimeoutRunnable rescheduleTask = new TimeoutRunnable(session, 1);
      ConnectivityManager connectivity = this.context.getSystemService(ConnectivityManager.class);
      NetworkWatcher watcher = new NetworkWatcher(0, session);
      boolean registered;
      try {
         connectivity.registerDefaultNetworkCallback(watcher);
         registered = true;
      } catch (Exception e) {
         registered = false;
      }
      this.handler.postDelayed(rescheduleTask, 20000L);
      this.handler.postDelayed(finishTask, budget);
      new Thread(new ScriptRunnable(this, registered, session, host, port, deviceIdentity, rescheduleTask, new ArrayList(actions),
              targetPackage, orientation, requestId, connectivity, watcher, finishTask, callback), "cast-script").start();
   }

   /**
    * Coordinates are on the 0..9999 scale; a reference size, when given, has both sides. Keys are
    * limited to InputCommands.keyCodes.
    */
   public static final boolean isValidAction(ReportRecord action) {
      if (action.operation == null || action.referenceWidth < 0 || action.referenceHeight < 0
              || (action.referenceWidth == 0) != (action.referenceHeight == 0) || action.durationMs < 0 || action.durationMs > 60000L) {
         return false;
      }
      boolean start = 0 <= action.x && action.x <= 9999 && 0 <= action.y && action.y <= 9999;
      switch (action.operation) {
         case TAP:
            return start;
         case LONG_PRESS:
            return start && action.durationMs > 0;
         case SWIPE:
            return start && 0 <= action.endX && action.endX <= 9999 && 0 <= action.endY && action.endY <= 9999 && action.durationMs > 0;
         case KEY:
            return InputCommands.keyCodes.contains(action.keyCode);
         case TEXT:
            return action.text != null && action.text.matches("[ -~]{1,500}");
         default:
            return true;
      }
   }

   /**
    * Ends the script with this id and answers once its worker has finished (or after 12 s). An
    * unknown id answers at once.
    */
   @Override
   public final void cancelScript(String requestId, ResultCallback callback) {
      ScriptSession session = this.session;
      if (session == null || !session.name.equals(requestId)) {
         callback.deliver(Results.box_impl(Results.constructor_impl(Unit.INSTANCE)));
         return;
      }
      session.complete("SCRIPT_CANCELED");
      new Thread(new TaskRunnable(session, this, callback, 7), "cast-script-cancel").start();
   }

   @Override
   public final void close() {
      ScriptSession session = this.session;
      if (session != null) {
         session.complete("ENGINE_DETACHED");
      }

   }

   public static final DisplayInfo readDisplayGeometry(AdbConnection connection) {
      String s = connection.shell("dumpsys display | grep 'DisplayViewport{'");
      s.getClass();
      Set set = Sequences.toSet(Sequences.distinctBy(SerializableRegex.lines(new SerializableRegex("DisplayViewport\\{([^}]+)}"), s), new DisplayParser(0)::openConnection2));
      if (set.size() == 1) {
         return (DisplayInfo)CollectionUtils2.first(set);
      } else {
         Logger3.log("SCRIPT_GEOMETRY_UNAVAILABLE");
         return null;
      }
   }
}
