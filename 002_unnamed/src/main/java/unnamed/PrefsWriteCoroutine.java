package unnamed;

import io.flutter.plugins.sharedpreferences.SharedPreferencesPigeonOptions;

import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Writes one preference. Types 0 and 1 store value as a string, and type 2 stores an encoded list;
 * only the list constructor sets type 2.
 */
public final class PrefsWriteCoroutine extends SuspendLambda3 implements SuspendFunction2 {
    public final int type;
    public final PreferencesBackend store;
    public final SharedPreferencesPigeonOptions options;
    public final String key;
    public final Object value;

    public PrefsWriteCoroutine(PreferencesBackend store, SharedPreferencesPigeonOptions options, String key, String value, Continuation continuation, int type) {
        super(2, continuation);
        this.type = type;
        this.store = store;
        this.options = options;
        this.key = key;
        this.value = value;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        switch (this.type) {
            case 0:
                // Each call builds a fresh instance through create and starts it with Unit, so
                // this instance's state is not reused.
                return ((PrefsWriteCoroutine) create((CoroutineScope2) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
            case 1:
                return ((PrefsWriteCoroutine) create((CoroutineScope2) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((PrefsWriteCoroutine) create((CoroutineScope2) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        switch (this.type) {
            case 0:
                String str = (String) this.value;
                return new PrefsWriteCoroutine(this.store, this.options, this.key, str, continuation, 0);
            case 1:
                String str2 = (String) this.value;
                return new PrefsWriteCoroutine(this.store, this.options, this.key, str2, continuation, 1);
            default:
                List list = (List) this.value;
                SharedPreferencesPigeonOptions sharedPreferencesPigeonOptions = this.options;
                String str3 = this.key;
                return new PrefsWriteCoroutine(this.store, list, sharedPreferencesPigeonOptions, str3, continuation);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineMarkers.getCOROUTINE_SUSPENDED();
        switch (this.type) {
            case 0:
                ResultKt.throwOnFailure(obj);
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background, so a failed disk write is not reported here.
                PreferencesBackend.preferencesFor(this.store, this.options).edit().putString(this.key, (String) this.value).apply();
                return Unit.INSTANCE;
            case 1:
                ResultKt.throwOnFailure(obj);
                PreferencesBackend.preferencesFor(this.store, this.options).edit().putString(this.key, (String) this.value).apply();
                return Unit.INSTANCE;
            default:
                ResultKt.throwOnFailure(obj);
                // The encoded list is stored as one string behind a fixed prefix, so lists use the
                // string preference type.
                String encoded = "VGhpcyBpcyB0aGUgcHJlZml4IGZvciBhIGxpc3Qu".concat(((ListEncoder) this.store.codec).encode((List) this.value));
                PreferencesBackend.preferencesFor(this.store, this.options).edit().putString(this.key, encoded).apply();
                return Unit.INSTANCE;
        }
    }

    public PrefsWriteCoroutine(PreferencesBackend store, List list, SharedPreferencesPigeonOptions options, String key, Continuation continuation) {
        super(2, continuation);
        this.type = 2;
        this.store = store;
        this.value = list;
        this.options = options;
        this.key = key;
    }
}
