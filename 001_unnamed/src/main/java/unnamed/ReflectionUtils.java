package unnamed;

import java.util.Collections;

import kotlin.reflect.jvm.internal.ReflectionFactoryImpl;

public abstract class ReflectionUtils {
   public static final ReflectionBackend factory;

   public static KClassRef kTypeOf(Class java) {
      ReflectionBackend factory = ReflectionUtils.factory;
      return factory.typeOf(factory.getOrCreateKotlinClass(java), Collections.emptyList(), false);
   }

   static {
      ReflectionBackend loaded = null;
      try {
         if (false) {
            throw (ClassNotFoundException) null;
         }
         loaded = (ReflectionBackend) ReflectionFactoryImpl.class.newInstance();
      } catch (ClassCastException | ClassNotFoundException | InstantiationException | IllegalAccessException e) {
      }

      factory = loaded == null ? new ReflectionBackend() : loaded;
   }
}
