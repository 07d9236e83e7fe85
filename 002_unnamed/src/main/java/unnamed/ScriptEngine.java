package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;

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

   @Override
   public final void close() {
      ScriptSession session = this.session;
      if (session != null) {
         session.complete("ENGINE_DETACHED");
      }

   }

   public static final DisplayInfo readDisplayGeometry(AdbConnection connection) {
      String s = connection.runCommand("dumpsys display | grep 'DisplayViewport{'");
      s.getClass();
      Set set = Sequences.toSet(Sequences.distinctBy(CompiledRegex.findAll(new CompiledRegex("DisplayViewport\\{([^}]+)}"), s), new DisplayParser(0)));
      if (set.size() == 1) {
         return (DisplayInfo)CollectionUtils2.first(set);
      } else {
         Logger3.log("SCRIPT_GEOMETRY_UNAVAILABLE");
         return null;
      }
   }
}
