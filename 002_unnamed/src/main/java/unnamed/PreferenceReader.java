/*
 * Reads one key from the SharedPreferences that options select, with stateIndex fixing the type.
 * Index 0 reads a boolean, 1 a double, 2 a long, 3 a string list, 4 a string, and any other index
 * a string-list lookup status. invoke builds a fresh copy through create with the same store,
 * options, key and index, then runs invokeSuspend once. No branch suspends, so the value is
 * returned directly, and every branch returns null when the key is absent.
 */
package unnamed;

import android.content.SharedPreferences;

import io.flutter.plugins.sharedpreferences.SharedPreferencesPigeonOptions;
import io.flutter.plugins.sharedpreferences.StringListLookupResultType;
import io.flutter.plugins.sharedpreferences.StringListResult;

import java.util.ArrayList;
import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class PreferenceReader extends SuspendLambda3 implements SuspendFunction2 {

    public final SharedPreferencesPigeonOptions options;
    public final PreferencesBackend store;
    /**
     * Copied into each instance made by create, so the copy reads the same type.
     */
    public final int stateIndex;
    public final String key;

    public PreferenceReader(PreferencesBackend store, SharedPreferencesPigeonOptions options, String key, Continuation continuation, int stateIndex) {
        super(2, continuation);
        this.stateIndex = stateIndex;
        this.store = store;
        this.options = options;
        this.key = key;
    }

    @Override
    public final Object invoke(Object param1, Object param2) {
        int stateIndex = this.stateIndex;
        CoroutineScope2 scope = (CoroutineScope2) param1;
        Continuation continuation = (Continuation) param2;
        switch(stateIndex) {
            case 0:
                // Every index takes the same path, building a fresh instance and running it with
                // Unit.
                return ((PreferenceReader)this.create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
            case 1:
                return ((PreferenceReader)this.create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
            case 2:
                return ((PreferenceReader)this.create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
            case 3:
                return ((PreferenceReader)this.create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
            case 4:
                return ((PreferenceReader)this.create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((PreferenceReader)this.create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Continuation create(Object param1, Continuation continuation) {
        String key;
        switch(this.stateIndex) {
            case 0:
                key = this.key;
                // Every index keeps its own value; only the continuation is replaced.
                return new PreferenceReader(this.store, this.options, key, continuation, 0);
            case 1:
                key = this.key;
                return new PreferenceReader(this.store, this.options, key, continuation, 1);
            case 2:
                key = this.key;
                return new PreferenceReader(this.store, this.options, key, continuation, 2);
            case 3:
                key = this.key;
                return new PreferenceReader(this.store, this.options, key, continuation, 3);
            case 4:
                key = this.key;
                return new PreferenceReader(this.store, this.options, key, continuation, 4);
            default:
                key = this.key;
                return new PreferenceReader(this.store, this.options, key, continuation, 5);
        }
    }

    // Each state index reads the key as a different value type.
    @Override
    public final Object invokeSuspend(Object param1) {
        int stateIndex = this.stateIndex;
        String key = this.key;
        SharedPreferencesPigeonOptions options = this.options;
        PreferencesBackend store = this.store;
        Object result = null;
        SuspendIntrinsics.getCOROUTINE_SUSPENDED();
        switch(stateIndex) {
            case 0: {
                // Rethrows if the coroutine was resumed with a failure.
                ResultKt.throwOnFailure(param1);
                SharedPreferences preferences = PreferencesBackend.preferencesFor(store, options);
                if(preferences.contains(key)) {
                    // The default true is never returned, because contains has already confirmed
                    // the key.
                    return Boolean.valueOf(preferences.getBoolean(key, true));
                }
                return result;
            }
            case 1: {
                ResultKt.throwOnFailure(param1);
                SharedPreferences preferences = PreferencesBackend.preferencesFor(store, options);
                if(preferences.contains(key)) {
                    // The stored text is decoded with the store's codec and cast to Double, so it
                    // must decode to a Double.
                    Object temp = StoredValueDecoder.decode(preferences.getString(key, ""), ((ProfileInstallerHelper)store.codec));
                    result = (Double)temp;
                }
                return result;
            }
            case 2: {
                ResultKt.throwOnFailure(param1);
                SharedPreferences preferences = PreferencesBackend.preferencesFor(store, options);
                if(preferences.contains(key)) {
                    long value;
                    try {
                        // A key stored as an int throws ClassCastException from getLong and is
                        // read again with getInt; a stored 7 is returned as 7L.
                        value = preferences.getLong(key, 0L);
                    }
                    catch(ClassCastException e) {
                        value = preferences.getInt(key, 0);
                    }
                    result = Long.valueOf(value);
                }
                return result;
            }
            case 3: {
                ResultKt.throwOnFailure(param1);
                SharedPreferences preferences = PreferencesBackend.preferencesFor(store, options);
                if(preferences.contains(key)) {
                    String value = preferences.getString(key, "");
                    // Only strings that start with the marker and not with the marker followed by
                    // ! are decoded as lists. Non-String elements are dropped, so a decoded list
                    // of a, 1, b yields a, b, and any other string gives null.
                    if(StringExtensionsKt.startsWithIgnoreOptionalCase(value, false, "VGhpcyBpcyB0aGUgcHJlZml4IGZvciBhIGxpc3Qu") && !StringExtensionsKt.startsWithIgnoreOptionalCase(value, false, "VGhpcyBpcyB0aGUgcHJlZml4IGZvciBhIGxpc3Qu!")) {
                        List list = (List)StoredValueDecoder.decode(preferences.getString(key, ""), ((ProfileInstallerHelper)store.codec));
                        if(list != null) {
                            ArrayList<Object> collection = new ArrayList<>();
                            result = collection;
                            for(Object item : list) {
                                if(item instanceof String) {
                                    collection.add(item);
                                }
                            }
                        }
                    }
                }
                return result;
            }
            case 4: {
                ResultKt.throwOnFailure(param1);
                SharedPreferences preferences = PreferencesBackend.preferencesFor(store, options);
                if(preferences.contains(key)) {
                    return preferences.getString(key, "");
                }
                return result;
            }
            default: {
                ResultKt.throwOnFailure(param1);
                SharedPreferences preferences = PreferencesBackend.preferencesFor(store, options);
                if(preferences.contains(key)) {
                    String value = preferences.getString(key, "");
                    // The marker followed by ! is tested first because it also starts with the
                    // bare marker. That form returns the raw value as JSON_ENCODED, the bare
                    // marker gives PLATFORM_ENCODED without a value, and anything else gives
                    // UNEXPECTED_STRING.
                    if(StringExtensionsKt.startsWithIgnoreOptionalCase(value, false, "VGhpcyBpcyB0aGUgcHJlZml4IGZvciBhIGxpc3Qu!")) {
                        result = new StringListResult(value, StringListLookupResultType.JSON_ENCODED);
                    } else {
                        result = StringExtensionsKt.startsWithIgnoreOptionalCase(value, false, "VGhpcyBpcyB0aGUgcHJlZml4IGZvciBhIGxpc3Qu") ? new StringListResult(null, StringListLookupResultType.PLATFORM_ENCODED) : new StringListResult(null, StringListLookupResultType.UNEXPECTED_STRING);
                    }
                }
                return result;
            }
        }
    }
}
