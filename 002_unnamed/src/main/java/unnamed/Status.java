/*
 * Three outcome values: success, failure, or an outcome that is not known.
 */
package unnamed;

public enum Status {

    SUCCESS,
    FAILED,
    UNKNOWN;
}
