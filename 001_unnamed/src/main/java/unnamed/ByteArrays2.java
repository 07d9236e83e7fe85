/*
 * Declares one method that turns an implementing object into a Throwable to throw.
 */
package unnamed;

public interface ByteArrays2 {
    Throwable asThrowable();
}
