/*
 * invoke always builds a fresh copy through create and runs its invokeSuspend with Unit. States 0
 * and 1 commit synchronously to the owner's SharedPreferences and return the commit result. State
 * 1 instead logs an error and returns null when the key starts with any of three reserved
 * prefixes. None of the bodies reaches a suspension point, so each returns its value directly.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * One class holds three suspend bodies, chosen by the final state field. State 0 stores value
 * under key, state 1 stores key under the name held in value after a prefix check, and state 2
 * puts into the MutablePreferences receiver.
 */
public final class StoreStringCoroutine extends SuspendLambda3 implements SuspendFunction2 {
    /**
     * In state 2 this is the string written into the preferences, not a key.
     */
    public final String key;
    public final int state;
    /**
     * Holds a String in states 0 and 1 and a PreferenceKey in state 2.
     */
    public final Object value;
    /**
     * A PreferencesStore in states 0 and 1. In state 2 it stays null until create assigns the
     * MutablePreferences receiver, which is why the field is not final.
     */
    public Object owner;

    public StoreStringCoroutine(PreferencesStore owner, String key, String value, Continuation continuation) {
        super(2, continuation);
        this.state = 0;
        this.owner = owner;
        this.key = key;
        this.value = value;
    }

    /**
     * States 0 and 1 share the same path and cast the receiver to CoroutineScope2, while state 2
     * casts it to MutablePreferences. A receiver of the wrong type throws ClassCastException.
     */
    @Override
    public final Object invoke(Object receiver, Object continuation) {
        switch (state) {
            case 0:
                return ((StoreStringCoroutine) create((CoroutineScope2)receiver, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
            case 1:
                return ((StoreStringCoroutine) create((CoroutineScope2)receiver, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((StoreStringCoroutine) create((MutablePreferences)receiver, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
        }
    }

    /**
     * Copies key, value and owner into a new instance of the same state, so each instance acts as
     * a template. Only in state 2 does the create argument matter, becoming the copy's owner.
     */
    @Override
    public final Continuation create(Object value, Continuation continuation) {
        switch (this.state) {
            case 0:
                return new StoreStringCoroutine((PreferencesStore)this.owner, key, (String)this.value, continuation);
            case 1:
                return new StoreStringCoroutine(key, (PreferencesStore)this.owner, (String)this.value, continuation);
            default:
                final StoreStringCoroutine copy = new StoreStringCoroutine((PreferenceKey)this.value, key, continuation);
                copy.owner = value;
                return copy;
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Boolean storageFlag = null;
        switch (this.state) {
            case 0:
                final Boolean success;
                CoroutineIntrinsics.getCOROUTINE_SUSPENDED();
                // Rethrows if the coroutine was resumed with a failure result.
                kotlin.ResultKt.throwOnFailure(result);
                // preferences must be set before the body runs; otherwise throwUninitialized is
                // called with the name preferences.
                if (((PreferencesStore)this.owner).preferences != null) {
                    success = ((PreferencesStore)this.owner).preferences.edit().putString(key, (String)value).commit();
                    return success;
                } else {
                    RuntimeChecks.throwUninitialized("preferences");
                    throw null;
                }
            case 1:
                CoroutineIntrinsics.getCOROUTINE_SUSPENDED();
                kotlin.ResultKt.throwOnFailure(result);
                // The key is compared against the literal prefixes exactly as written; a match
                // means nothing is stored.
                if (!StringExtensionsKt.startsWithIgnoreOptionalCase(key, false, "VGhpcyBpcyB0aGUgcHJlZml4IGZvciBhIGxpc3Qu") &&
                        !StringExtensionsKt.startsWithIgnoreOptionalCase(key, false, "VGhpcyBpcyB0aGUgcHJlZml4IGZvciBCaWdJbnRlZ2Vy") &&
                        !StringExtensionsKt.startsWithIgnoreOptionalCase(key, false, "VGhpcyBpcyB0aGUgcHJlZml4IGZvciBEb3VibGUu")) {

                    if (((PreferencesStore)this.owner).preferences != null) {
                        // commit is synchronous and its boolean is returned. A rejected key leaves
                        // storageFlag null.
                        storageFlag = ((PreferencesStore)this.owner).preferences.edit().putString((String)value, key).commit();
                    } else {
                        RuntimeChecks.throwUninitialized("preferences");
                        throw null;
                    }
                } else {
                    Logger3.logError("StorageError: This string cannot be stored as it clashes with special identifier prefixes");
                }
                return storageFlag;
            default:
                final MutablePreferences data = (MutablePreferences) owner;
                CoroutineIntrinsics.getCOROUTINE_SUSPENDED();
                kotlin.ResultKt.throwOnFailure(result);
                // Writes into the MutablePreferences passed to create and returns Unit instead of a success flag.
                data.put((PreferenceKey) value, key);
                return Unit.INSTANCE;
        }
    }

    /**
     * Selects state 2; owner is left unset here for create to fill.
     */
    public StoreStringCoroutine(PreferenceKey value, String key, Continuation continuation) {
        super(2, continuation);
        this.state = 2;
        this.value = value;
        this.key = key;
    }

    /**
     * Takes the same arguments as the state 0 constructor but with key first; the argument order
     * alone selects state 1.
     */
    public StoreStringCoroutine(String key, PreferencesStore owner, String value, Continuation continuation) {
        super(2, continuation);
        this.state = 1;
        this.key = key;
        this.owner = owner;
        this.value = value;
    }
}
