/*
 * Handles a result whose value is a list with an SSL certificate DName as its first element. It
 * parses one name field of that DName with NameParser and passes the result to the given state.
 * Any throwable from the parse is turned into a three-item list and sent the same way, so the
 * state gets one list whether the parse succeeds or fails. The four branches differ only in which
 * DName getter they call.
 */
package unnamed;

import android.net.http.SslCertificate;
import android.util.Log;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class CertNameExtractor implements ResultCallback2 {
  public final int kind;
  public final GenericArrayTypeImpl splitter;

  // kind selects the DName part: 0 common name, 1 full name, 2 organization, else organizational unit
  @Override
  public final void onResult(Object value, CacheState2 state) {
    int kind = this.kind;
    GenericArrayTypeImpl splitter = this.splitter;
    switch (kind) {
      case 0:
        {
          // Acts as a null check: a null value throws here, before the try, so the exception
          // reaches the caller instead of becoming an error list.
          value.getClass();
          // Only the first element is read; an empty list or a non-List value throws outside the
          // try.
          Object item = ((List) value).get(0);
          item.getClass();
          // A first element that is not a DName fails this cast, also outside the try.
          SslCertificate.DName dName = (SslCertificate.DName) item;
          List u;
          try {
            // Sits inside the try, so a null splitter yields an error list built from the
            // NullPointerException rather than throwing to the caller.
            splitter.getClass();
            u = NameParser.parse(dName.getCName());
          } catch (Throwable throwable) {
            if (throwable instanceof PairingException) {
              PairingException pe =
                (PairingException) throwable;
              // A PairingException is reported through its own fields, in the order code, message,
              // details.
              u = CollectionsKt.listOf(new Object[]{
                pe.code,
                pe.message,
                pe.details
              });
            } else {
              // Any other throwable is reported as its simple class name, its toString text, and a
              // text joining the cause with the stack trace from Log.
              u = CollectionsKt.listOf(new String[]{
                throwable.getClass().getSimpleName(),
                throwable.toString(),
                Strings.concat("Cause: ", throwable.getCause(),
                  ", Stacktrace: ", Log.getStackTraceString(throwable))
              });
            }
          }
          // Reached on both the success and failure paths, so once the input checks pass, each
          // call sends exactly one list.
          state.send(u);
          return;
        }
      case 1:
        {
          value.getClass();
          Object item = ((List) value).get(0);
          item.getClass();
          SslCertificate.DName dName = (SslCertificate.DName) item;
          List u;
          try {
            splitter.getClass();
            // Same flow as case 0, but parses the full distinguished name.
            u = NameParser.parse(dName.getDName());
          } catch (Throwable throwable) {
            if (throwable instanceof PairingException) {
              PairingException pe =
                (PairingException) throwable;
              u = CollectionsKt.listOf(new Object[]{
                pe.code,
                pe.message,
                pe.details
              });
            } else {
              u = CollectionsKt.listOf(new String[]{
                throwable.getClass().getSimpleName(),
                throwable.toString(),
                Strings.concat("Cause: ", throwable.getCause(),
                  ", Stacktrace: ", Log.getStackTraceString(throwable))
              });
            }
          }
          state.send(u);
          return;
        }
      case 2:
        {
          value.getClass();
          Object item = ((List) value).get(0);
          item.getClass();
          SslCertificate.DName dName = (SslCertificate.DName) item;
          List u;
          try {
            splitter.getClass();
            // Same flow, but parses the organization name.
            u = NameParser.parse(dName.getOName());
          } catch (Throwable throwable) {
            if (throwable instanceof PairingException) {
              PairingException pe =
                (PairingException) throwable;
              u = CollectionsKt.listOf(new Object[]{
                pe.code,
                pe.message,
                pe.details
              });
            } else {
              u = CollectionsKt.listOf(new String[]{
                throwable.getClass().getSimpleName(),
                throwable.toString(),
                Strings.concat("Cause: ", throwable.getCause(),
                  ", Stacktrace: ", Log.getStackTraceString(throwable))
              });
            }
          }
          state.send(u);
          return;
        }
      // Any kind other than 0, 1 or 2, negative values included, ends up here.
      default:
        {
          value.getClass();
          Object item = ((List) value).get(0);
          item.getClass();
          SslCertificate.DName dName = (SslCertificate.DName) item;
          List u;
          try {
            splitter.getClass();
            u = NameParser.parse(dName.getUName());
          } catch (Throwable throwable) {
            if (throwable instanceof PairingException) {
              PairingException pe =
                (PairingException) throwable;
              u = CollectionsKt.listOf(new Object[]{
                pe.code,
                pe.message,
                pe.details
              });
            } else {
              u = CollectionsKt.listOf(new String[]{
                throwable.getClass().getSimpleName(),
                throwable.toString(),
                Strings.concat("Cause: ", throwable.getCause(),
                  ", Stacktrace: ", Log.getStackTraceString(throwable))
              });
            }
          }
          state.send(u);
          return;
        }
    }
  }

  /**
   * The argument order is splitter first, then kind, which is the reverse of the field order.
   */
  public CertNameExtractor(GenericArrayTypeImpl splitter, int kind) {
    this.kind = kind;
    this.splitter = splitter;
  }
}
