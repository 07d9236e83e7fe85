package com.galtator.cast.vmos_cast_mobile;

// Run: mvn -B test -pl 001_unnamed,003_relay,002_unnamed -Dtest=StartExample -Dsurefire.failIfNoSpecifiedTests=false

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.nio.ByteBuffer;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.EngineHandle;
import unnamed.PigeonCodec;
import unnamed.ScreencastHandler;

/** Starts the app as its host (Robolectric) would, then plays the Dart side: one Pigeon call, its reply printed. */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void startAndCall() {
        EngineHandle engine = Robolectric.buildActivity(MainActivity.class).setup().get().delegate.engine;
        PigeonCodec codec = new PigeonCodec();
        String channel = "dev.flutter.pigeon.cast_native.CastHostApi.disconnect";
        engine.messenger.send(channel, codec.encodeMessage(Collections.singletonList("example")), new ScreencastHandler() {
            @Override
            public void reply(ByteBuffer answer) {
                System.out.println(channel + " -> " + codec.decodeMessage(answer));
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
    }
}
