/*
 * Callback with two modes, chosen by constructor. Mode 0 takes a download result, opens the system
 * package installer on the downloaded file, and always resumes a callback. Failures are mapped to
 * an "UPDATE_" code before resuming. Mode 1 takes a file-chooser result and either logs its error
 * or hands the chosen URIs to a WebView ValueCallback.
 */
package unnamed;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;

import java.io.File;
import java.util.List;
import java.util.Objects;

import kotlin.Unit;

public final class UpdateInstallAction implements Handle {
    /**
     * 0 means install mode (first constructor) and 1 means file-chooser mode (second constructor);
     * any value other than 0 runs the file-chooser branch.
     */
    public final int state;

    public final Object target;

    public final Object payload;

    /**
     * In install mode, this decides whether to open the unknown-sources settings screen. In
     * file-chooser mode, it decides whether chosen URIs are delivered at all.
     */
    public final boolean showSettings;

    public UpdateInstallAction(ResultCallback3 resultCallback, UpdateContext context, boolean showSettings) {
        this.state = 0;
        this.target = resultCallback;
        this.payload = context;
        this.showSettings = showSettings;
    }

    @Override
    public final Object invoke(Object result) {
        switch (this.state) {
            case 0: {
                ResultCallback3 resultCallback = (ResultCallback3) this.target;
                UpdateContext context = (UpdateContext) this.payload;
                String defaultCode = "UPDATE_INSTALL_FAILED";
                Object attempt = Results.unbox_impl(result);
                // A failed download skips the install attempt and goes straight to the error
                // mapping below.
                if (!Results.isSuccess_impl(attempt)) {
                    attempt = Results.constructor_impl(attempt);
                } else {
                    try {
                        File resolvedFile = (File) attempt;
                        Job2 cl = context.probe;
                        Context appContext = context.context;
                        // The probe supplies the current Activity. A missing, finishing or
                        // destroyed Activity all end in UPDATE_UNAVAILABLE.
                        Activity currentActivity = (Activity) cl.invoke();
                        if (currentActivity == null) {
                            throw new IllegalStateException("UPDATE_UNAVAILABLE");
                        }
                        if (currentActivity.isFinishing() || currentActivity.isDestroyed()) {
                            currentActivity = null;
                        }
                        if (currentActivity == null) {
                            throw new IllegalStateException("UPDATE_UNAVAILABLE");
                        }
                        ErrorKind installError;
                        // Without install permission, the result is PERMISSION_REQUIRED whether or
                        // not the settings screen is opened.
                        if (!appContext.getPackageManager().canRequestPackageInstalls()) {
                            if (this.showSettings) {
                                currentActivity.startActivity(
                                        new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES", Uri.parse("package:" + appContext.getPackageName())));
                            }
                            installError = ErrorKind.PERMISSION_REQUIRED;
                        } else {
                            // The content URI comes from the app's "<package>.update-files" file
                            // provider authority.
                            Uri uri = FileUris.getUriForFile(appContext, appContext.getPackageName() + ".update-files", resolvedFile);
                            Intent intent = new Intent("android.intent.action.VIEW");
                            intent.setDataAndType(uri, "application/vnd.android.package-archive");
                            // Clip data together with FLAG_GRANT_READ_URI_PERMISSION lets the
                            // installer read the content URI.
                            intent.setClipData(ClipData.newRawUri("update", uri));
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            currentActivity.startActivity(intent);
                            installError = ErrorKind.OPENED;
                        }
                        attempt = Results.constructor_impl(installError);
                    } catch (Throwable throwable) {
                        attempt = ErrorReporter.createFailure(throwable);
                    }
                }
                // Normalizes any failure to a ShellException. For example, "UPDATE_UNAVAILABLE" is
                // kept as is, while "disk full" or a null message becomes "UPDATE_INSTALL_FAILED".
                Throwable error = Results.exceptionOrNull_impl(attempt);
                if (error != null) {
                    try {
                        String message = error.getMessage();
                        if (message == null) {
                            message = defaultCode;
                        } else {
                            // Only messages that already carry an update error code are passed on.
                            String matchedCode = StringExtensionsKt.startsWithIgnoreOptionalCase(message, false, "UPDATE_") ? message : null;
                            message = matchedCode == null ? defaultCode : matchedCode;
                        }
                        // The exception is thrown and caught at once only so that it is wrapped as
                        // a failure result.
                        throw new ShellException(message);
                    } catch (Throwable throwable) {
                        attempt = ErrorReporter.createFailure(throwable);
                    }
                }
                // The callback is resumed exactly once in this mode, with either the ErrorKind or
                // the failure.
                resultCallback.resumeWith(Results.box_impl(attempt));
                return Unit.INSTANCE;
            }
            default:
                FileChooserHolder holder = (FileChooserHolder) this.target;
                ValueCallback callback = (ValueCallback) this.payload;
                ResultHolder worker = (ResultHolder) result;
                // A failed chooser result is logged, and the ValueCallback is never invoked in
                // that case.
                if (worker.failed) {
                    Throwable error = worker.exception;
                    Objects.requireNonNull(error);
                    holder.owner.constants.getClass();
                    FileConstants.logError(error);
                } else {
                    List uris = (List) worker.successValue;
                    Objects.requireNonNull(uris);
                    if (this.showSettings) {
                        // Each chosen string is parsed into a Uri in order. An empty list delivers
                        // an empty array.
                        Uri[] resolved = new Uri[uris.size()];
                        int index = 0;
                        while (index < uris.size()) {
                            resolved[index] = Uri.parse((String) uris.get(index));
                            index++;
                        }
                        callback.onReceiveValue(resolved);
                    }
                }
                return null;
        }
    }

    public UpdateInstallAction(FileChooserHolder holder, boolean showSettings, ValueCallback callback) {
        this.state = 1;
        this.target = holder;
        this.showSettings = showSettings;
        this.payload = callback;
    }
}
