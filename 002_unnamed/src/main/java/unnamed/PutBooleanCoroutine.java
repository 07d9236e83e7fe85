package unnamed;

import io.flutter.plugins.sharedpreferences.SharedPreferencesPigeonOptions;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class PutBooleanCoroutine extends SuspendLambda3 implements SuspendFunction2 {
    public final String key;
    public final boolean value;
    public final PreferencesBackend plugin;
    public final SharedPreferencesPigeonOptions options;

    public PutBooleanCoroutine(PreferencesBackend plugin, SharedPreferencesPigeonOptions sharedPreferencesPigeonOptions, String key, boolean value, Continuation continuation) {
        super(2, continuation);
        this.plugin = plugin;
        this.options = sharedPreferencesPigeonOptions;
        this.key = key;
        this.value = value;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Builds a fresh instance bound to the given continuation and runs it at once; this
        // instance is not reused.
        return ((PutBooleanCoroutine) create((CoroutineScope2) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        String key = this.key;
        boolean value = this.value;
        // Copies key and value, so every created instance writes the same pair.
        return new PutBooleanCoroutine(this.plugin, this.options, key, value, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // The result is ignored, because this body never suspends.
        CoroutineIntrinsics.getCOROUTINE_SUSPENDED();
        // A failure delivered on resume is rethrown before anything is written.
        ResultKt.throwOnFailure(result);
        // apply() writes asynchronously, so the value is not confirmed stored when Unit is
        // returned.
        PreferencesBackend.preferencesFor(this.plugin, this.options).edit().putBoolean(this.key, this.value).apply();
        return Unit.INSTANCE;
    }
}
