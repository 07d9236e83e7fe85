/*
 * Runtime exception carrying a code, message and details. getMessage returns the stored message,
 * since the superclass constructor receives none.
 */
package unnamed;

// 携带 code/message/details 的异常。
public final class WifiStartException extends RuntimeException {

  public final String code;
  public final Object details;
  public final String message;

  public WifiStartException(String code, String message, String details) {
    this.code = code;
    this.message = message;
    this.details = details;
  }

  @Override
  public String getMessage() {
    return message;
  }
}
