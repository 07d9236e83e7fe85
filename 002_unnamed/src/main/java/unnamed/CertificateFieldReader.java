/*
 * Answers a message-channel call about an SslCertificate with one of five fields, chosen by the
 * index fixed at construction. Each branch takes the certificate from element 0 of the argument
 * list, reads the field, wraps it in a reply list, and sends it through the supplied reply object.
 * A failure while reading the field is turned into a three-element error list instead of being
 * thrown. The shape of that list depends on whether the failure is a PairingException.
 */
package unnamed;

import android.net.http.SslCertificate;
import android.util.Log;

import java.util.Date;
import java.util.List;

public final class CertificateFieldReader implements ResultCallback2 {
    /**
     * Selects the field: 0 issued-by name, 1 issued-to name, 2 not-after date, 3 not-before date,
     * and any other value the X.509 certificate.
     */
    public final int index;
    public final SslCertificateProxyApi api;

    public CertificateFieldReader(SslCertificateProxyApi sslCertificateProxyApi, int i) {
        this.index = i;
        this.api = sslCertificateProxyApi;
    }

    @Override // unnamed.ResultCallback2
    public final void onResult(Object obj, CacheState2 messageReply) {
        List asListOf;
        List asListOf2;
        List asListOf3;
        switch (this.index) {
            case 0:
                // The argument cast, the empty-list access and the null checks sit outside the
                // try, so a malformed argument list throws to the caller and no reply is sent.
                List list = (List) obj;
                list.getClass();
                Object obj2 = list.get(0);
                obj2.getClass();
                SslCertificate sslCertificate = (SslCertificate) obj2;
                try {
                    this.api.getClass();
                    // Only this field read and its wrapping are guarded; the error branches below
                    // build the same shapes in every case.
                    asListOf2 = BufferReader.wrap(sslCertificate.getIssuedBy());
                } catch (Throwable th) {
                    // A PairingException keeps its own code, message and details as the three
                    // reply elements.
                    if (th instanceof PairingException) {
                        PairingException pairingException = (PairingException) th;
                        asListOf2 = CollectionsUtilKt.asListOf(new Object[]{pairingException.code, pairingException.message, pairingException.details});
                    } else {
                        // Any other Throwable becomes its simple class name, its toString text,
                        // and a string holding its cause and its full stack trace.
                        asListOf2 = CollectionsUtilKt.asListOf(new String[]{th.getClass().getSimpleName(), th.toString(), ErrorReporter.format("Cause: ", th.getCause(), ", Stacktrace: ", Log.getStackTraceString(th))});
                    }
                }
                messageReply.reply(asListOf2);
                return;
            case 1:
                List list2 = (List) obj;
                list2.getClass();
                Object obj3 = list2.get(0);
                obj3.getClass();
                SslCertificate sslCertificate2 = (SslCertificate) obj3;
                try {
                    this.api.getClass();
                    asListOf3 = BufferReader.wrap(sslCertificate2.getIssuedTo());
                } catch (Throwable th2) {
                    if (th2 instanceof PairingException) {
                        PairingException pairingException2 = (PairingException) th2;
                        asListOf3 = CollectionsUtilKt.asListOf(new Object[]{pairingException2.code, pairingException2.message, pairingException2.details});
                    } else {
                        asListOf3 = CollectionsUtilKt.asListOf(new String[]{th2.getClass().getSimpleName(), th2.toString(), ErrorReporter.format("Cause: ", th2.getCause(), ", Stacktrace: ", Log.getStackTraceString(th2))});
                    }
                }
                messageReply.reply(asListOf3);
                return;
            case 2:
                List list3 = (List) obj;
                list3.getClass();
                Object obj4 = list3.get(0);
                obj4.getClass();
                SslCertificate sslCertificate3 = (SslCertificate) obj4;
                try {
                    this.api.getClass();
                    // A certificate without an end date replies with a wrapped null rather than
                    // failing.
                    Date validNotAfterDate = sslCertificate3.getValidNotAfterDate();
                    // Dates cross the channel as epoch milliseconds: a Date at 1000 ms past the
                    // epoch is sent as the Long 1000.
                    asListOf = BufferReader.wrap(validNotAfterDate != null ? Long.valueOf(validNotAfterDate.getTime()) : null);
                } catch (Throwable th3) {
                    if (th3 instanceof PairingException) {
                        PairingException pairingException3 = (PairingException) th3;
                        asListOf = CollectionsUtilKt.asListOf(new Object[]{pairingException3.code, pairingException3.message, pairingException3.details});
                    } else {
                        asListOf = CollectionsUtilKt.asListOf(new String[]{th3.getClass().getSimpleName(), th3.toString(), ErrorReporter.format("Cause: ", th3.getCause(), ", Stacktrace: ", Log.getStackTraceString(th3))});
                    }
                }
                messageReply.reply(asListOf);
                return;
            case 3:
                List list4 = (List) obj;
                list4.getClass();
                Object obj5 = list4.get(0);
                obj5.getClass();
                SslCertificate sslCertificate4 = (SslCertificate) obj5;
                try {
                    this.api.getClass();
                    Date validNotBeforeDate = sslCertificate4.getValidNotBeforeDate();
                    // Same conversion as the not-after branch, including the wrapped null for a
                    // missing date.
                    asListOf = BufferReader.wrap(validNotBeforeDate != null ? Long.valueOf(validNotBeforeDate.getTime()) : null);
                } catch (Throwable th4) {
                    if (th4 instanceof PairingException) {
                        PairingException pairingException4 = (PairingException) th4;
                        asListOf = CollectionsUtilKt.asListOf(new Object[]{pairingException4.code, pairingException4.message, pairingException4.details});
                    } else {
                        asListOf = CollectionsUtilKt.asListOf(new String[]{th4.getClass().getSimpleName(), th4.toString(), ErrorReporter.format("Cause: ", th4.getCause(), ", Stacktrace: ", Log.getStackTraceString(th4))});
                    }
                }
                messageReply.reply(asListOf);
                return;
            default:
                List list5 = (List) obj;
                list5.getClass();
                Object obj6 = list5.get(0);
                obj6.getClass();
                SslCertificate sslCertificate5 = (SslCertificate) obj6;
                try {
                    // This branch null-checks the api's registrar rather than the api itself
                    // before reading the certificate.
                    this.api.registrar.getClass();
                    asListOf3 = BufferReader.wrap(sslCertificate5.getX509Certificate());
                } catch (Throwable th5) {
                    if (th5 instanceof PairingException) {
                        PairingException pairingException5 = (PairingException) th5;
                        asListOf3 = CollectionsUtilKt.asListOf(new Object[]{pairingException5.code, pairingException5.message, pairingException5.details});
                    } else {
                        asListOf3 = CollectionsUtilKt.asListOf(new String[]{th5.getClass().getSimpleName(), th5.toString(), ErrorReporter.format("Cause: ", th5.getCause(), ", Stacktrace: ", Log.getStackTraceString(th5))});
                    }
                }
                messageReply.reply(asListOf3);
                return;
        }
    }
}
