/*
 * Supplies a ReflectionFactory, preferring the full reflection implementation and falling back to
 * the base factory when that implementation cannot be instantiated or cast.
 */
package unnamed;

import java.util.Collections;

import kotlin.jvm.internal.ReflectionFactory;
import kotlin.reflect.KType;
import kotlin.reflect.jvm.internal.ReflectionFactoryImpl;

public abstract class ReflectionUtils {
   public static final ReflectionFactory factory;

   public static KType kTypeOf(Class java) {
      ReflectionFactory factory = ReflectionUtils.factory;
      // Builds a non-nullable KType for the class with no type arguments.
      return factory.typeOf(factory.getOrCreateKotlinClass(java), Collections.emptyList(), false);
   }

   static {
      ReflectionFactory loaded = null;
      try {
         if (false) {
            throw (ClassNotFoundException) null;
         }
         loaded = (ReflectionFactory) ReflectionFactoryImpl.class.newInstance();
      } catch (ClassCastException | ClassNotFoundException | InstantiationException | IllegalAccessException e) {
      }

      factory = loaded == null ? new ReflectionFactory() : loaded;
   }
}
