package com.galtator.cast.control.service;

import android.content.Context;
import android.content.IIntentReceiver;
import android.content.IIntentSender;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageInstaller;
import android.os.Bundle;
import android.os.IBinder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import unnamed.StringDecoder;
import unnamed.Text;

/** Installs and uninstalls through the package installer and waits for its result (the result intent's extras). */
public final class SystemPackageManager {
    private static final long RESULT_TIMEOUT_S = 120;

    private SystemPackageManager() {
    }

    private static final class Result extends IIntentSender.Stub {
        private final LinkedBlockingQueue<Intent> intents = new LinkedBlockingQueue<>();

        @Override
        public void send(int code, Intent intent, String resolvedType, IBinder allowlistToken,
                         IIntentReceiver finishedReceiver, String requiredPermission, Bundle options) {
            intents.offer(intent);
        }

        IntentSender sender() {
            return new IntentSender((IIntentSender) this);
        }

        Bundle await() throws InterruptedException {
            Intent intent = intents.poll(RESULT_TIMEOUT_S, TimeUnit.SECONDS);
            if (intent == null) throw new IllegalStateException(StringDecoder.decode(Text.unpack(""), Text.unpack("")));
            Bundle extras = intent.getExtras();
            return extras != null ? extras : new Bundle();
        }
    }

    public static Bundle installPackageSync(Context context, File[] apks, SessionParamsCompat params)
            throws IOException, InterruptedException {
        PackageInstaller installer = context.getPackageManager().getPackageInstaller();
        int sessionId = installer.createSession(params.params);
        try (PackageInstaller.Session session = installer.openSession(sessionId)) {
            byte[] buffer = new byte[64 * 1024];
            for (File apk : apks) {
                try (InputStream in = new FileInputStream(apk);
                     OutputStream out = session.openWrite(apk.getName(), 0, apk.length())) {
                    int n;
                    while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
                    session.fsync(out);
                }
            }
            Result result = new Result();
            session.commit(result.sender());
            return result.await();
        }
    }

    public static Bundle uninstallPackageSync(Context context, String packageName) throws InterruptedException {
        Result result = new Result();
        context.getPackageManager().getPackageInstaller().uninstall(packageName, result.sender());
        return result.await();
    }
}
