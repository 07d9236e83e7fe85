package unnamed;

import io.flutter.plugins.sharedpreferences.SharedPreferencesApiRegistrar;

import kotlin.coroutines.Continuation;

public final class SetDoubleContinuation2 extends ContinuationImpl4 {
   public int label;
   public Object result;
   public final SharedPreferencesApiRegistrar registrar;

    public SetDoubleContinuation2(SharedPreferencesApiRegistrar registrar, Continuation continuation) {
        super(continuation);
        this.registrar = registrar;
    }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Setting the sign bit marks this frame as resumed, so setDouble continues its state machine
      // with the stored result instead of starting over.
      this.label |= Integer.MIN_VALUE;
      return this.registrar.setDouble(null, 0.0D, this);
   }
}
