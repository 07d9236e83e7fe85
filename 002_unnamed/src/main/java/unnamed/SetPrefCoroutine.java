package unnamed;

import android.content.SharedPreferences;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * A two-argument suspend lambda that stores one boolean. Mode 0 writes to SharedPreferences
 * directly, and mode 1 goes through the receiver passed to create.
 */
public final class SetPrefCoroutine extends SuspendLambda3 implements SuspendFunction2 {
   public final int mode;
   public Object holder;
   public final Object key;
   public final boolean enabled;

   public SetPrefCoroutine(PreferenceStore holder, String key, boolean enabled, Continuation continuation) {
      super(2, continuation);
      this.mode = 0;
      this.holder = holder;
      this.key = key;
      this.enabled = enabled;
   }

   public SetPrefCoroutine(PreferenceKey key, boolean enabled, Continuation continuation) {
      super(2, continuation);
      this.mode = 1;
      this.key = key;
      this.enabled = enabled;
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      Object result;
      switch(this.mode) {
      case 0:
         // Each call runs on a fresh copy made by create, not on this instance.
         result = ((SetPrefCoroutine)this.create((CoroutineScope2)p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE);
         break;
      default:
         result = ((SetPrefCoroutine)this.create((MutablePreferences)p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE);
      }

      return result;
   }

   @Override
   public final Continuation create(Object value, Continuation continuation) {
      switch(this.mode) {
      case 0:
         return new SetPrefCoroutine((PreferenceStore)this.holder, (String)this.key, this.enabled, continuation);
      default:
         SetPrefCoroutine coroutine = new SetPrefCoroutine((PreferenceKey)this.key, this.enabled, continuation);
         // Mode 1 keeps the receiver as holder. Mode 0 ignores it and keeps the store given at
         // construction.
         coroutine.holder = value;
         return coroutine;
      }
   }

   @Override
   public final Object invokeSuspend(Object result) {
      switch(this.mode) {
      case 0:
         CoroutineIntrinsics.getCOROUTINE_SUSPENDED();
         kotlin.ResultKt.throwOnFailure(result);
         SharedPreferences preferences = ((PreferenceStore)this.holder).preferences;
         // The store's preferences must be initialized before this runs; otherwise
         // throwUninitialized is called.
         if (preferences == null) {
            RuntimeChecks.throwUninitialized("preferences");
            throw null;
         }

         // commit() writes synchronously and returns whether the write succeeded.
         return preferences.edit().putBoolean((String)this.key, this.enabled).commit();
      default:
         MutablePreferences editor = (MutablePreferences)this.holder;
         CoroutineIntrinsics.getCOROUTINE_SUSPENDED();
         kotlin.ResultKt.throwOnFailure(result);
         editor.put((PreferenceKey)this.key, this.enabled);
         return Unit.INSTANCE;
      }
   }
}
