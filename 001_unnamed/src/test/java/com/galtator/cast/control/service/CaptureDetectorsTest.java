package com.galtator.cast.control.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixdelin.scrcpy.standin.StandInWindows;
import com.ixdelin.scrcpy.standin.StandInWindows.Window;

import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import unnamed.CloseOnce;
import unnamed.ControlPlaneDeviceState;

@RunWith(RobolectricTestRunner.class)
public class CaptureDetectorsTest {
    private final BlockingQueue<ControlPlaneDeviceState> states = new LinkedBlockingQueue<>();

    private ControlPlaneDeviceState next() throws InterruptedException {
        return states.poll(5, TimeUnit.SECONDS);
    }

    @Test
    public void secureWindowForegroundAndKeepAwakeArePublished() throws Exception {
        StandInWindows.set(Arrays.asList(new Window(0, "com.example.home", false)));
        ControlPlaneCaptureDetectors detectors = ControlPlaneCaptureDetectors.INSTANCE;
        detectors.start();
        CloseOnce subscription = detectors.subscribe(state -> {
            states.add(state);
            return Unit.INSTANCE;
        });
        try {
            assertEquals(new ControlPlaneDeviceState(false, true, false, "com.example.home"), next());

            StandInWindows.set(Arrays.asList(new Window(0, "com.example.bank", true), new Window(0, "com.example.home", false)));
            assertEquals(new ControlPlaneDeviceState(false, true, false, "com.example.bank"), next());
            assertEquals(new ControlPlaneDeviceState(true, true, false, "com.example.bank"), next());

            assertTrue(KeepActiveService.INSTANCE.setEnabled("lease", true));
            assertTrue(next().getKeepActive());
            KeepActiveService.INSTANCE.releaseLease("lease");
            assertFalse(next().getKeepActive());

            subscription.close();
            StandInWindows.set(Arrays.asList(new Window(0, "com.example.home", false)));
            Thread.sleep(100);
            assertNull(states.poll());
        } finally {
            subscription.close();
            detectors.stop();
        }
    }
}
