/*
 * Runs all of its work in a static initializer. It sets the default mode to zero and builds a
 * stack frame element whose class is "_COROUTINE." plus BridgeHelpers' simple name, taking the
 * file and line from a fresh exception's top frame. It then resolves two class names, each wrapped
 * in a result object, and falls back to a literal name when resolution fails.
 */
package unnamed;

import kotlin.Result;

public abstract class CoroutineDebugInfo {
   public static final int defaultMode;

   static {
      defaultMode = 0;
      // Element 0 of a new exception's stack trace is the frame where it was created, which
      // supplies the file name and line number.
      Throwable probe = new Exception();
      String simpleName = BridgeHelpers.class.getSimpleName();
      StackTraceElement element = probe.getStackTrace()[0];
      new StackTraceElement("_COROUTINE.".concat(simpleName), "_", element.getFileName(), element.getLineNumber());

      // Class names fall back to the library defaults when they cannot be resolved
      Object baseResult;
      try {
         baseResult = Results.constructor_impl(kotlin.coroutines.jvm.internal.BaseContinuationImpl.class.getCanonicalName());
      } catch (Throwable e) {
         baseResult = ErrorReporter.createFailure(e);
      }
      // A non-null exception marks a failure wrapper and selects the literal name; otherwise the
      // wrapped value itself is cast to String.
      String baseContinuationName = (String) (Results.exceptionOrNull_impl(baseResult) != null
              ? "kotlin.coroutines.jvm.internal.BaseContinuationImpl" : baseResult);

      Object recoveryResult;
      try {
         recoveryResult = Results.constructor_impl(CoroutineDebugInfo.class.getCanonicalName());
      } catch (Throwable e) {
         recoveryResult = ErrorReporter.createFailure(e);
      }
      // This follows the same pattern as the first name, with a different literal used on failure.
      String stackTraceRecoveryName = (String) (Results.exceptionOrNull_impl(recoveryResult) != null
              ? "kotlinx.coroutines.internal.StackTraceRecoveryKt" : recoveryResult);
   }
}
