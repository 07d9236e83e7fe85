package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class SwitchCallback implements ShellExecHandler {

   public final int switchingField;
   public final Object target;

   public SwitchCallback(int switchingField, Object target) {
      this.switchingField = switchingField;
      this.target = target;
   }

   @Override
   public final Object invoke(Object value, Continuation continuation) {
      int s = this.switchingField;
      Object target = this.target;
      switch (s) {
         case 0:
            ((PhaseHolder)target).accept(value);
            return Unit.INSTANCE;
         case 1:
            Object outcome;
            if (((CoreUtils)target).sink.current() instanceof Failure) {
               outcome = Unit.INSTANCE;
            } else {
               outcome = CoreUtils.refresh((CoreUtils)target, true, continuation);
               if (outcome == CoroutineIntrinsics.getCOROUTINE_SUSPENDED()) {
                  return outcome;
               }

               outcome = Unit.INSTANCE;
            }

            return outcome;
         default:
            ((ObjectHolder)target).value = value;
            throw new CollectAbortedException(this);
      }
   }
}
