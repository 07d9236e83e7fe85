/*
 * Converts values to UTF-8 JSON bytes and back. Encoding passes the value through ListUtils.wrap
 * and writes its JSON text. Decoding reads exactly one JSON value. A null message maps to null in
 * both directions.
 */
package unnamed;

import java.nio.ByteBuffer;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Serializes values to JSON text and parses JSON text back into values.
 */
public final class JsonMessageCodec implements CertificateValueFactory {
  // This codec is stateless, and we provide a singleton.
  public static final JsonMessageCodec INSTANCE = new JsonMessageCodec();

  @Override
  public ByteBuffer encodeMessage(Object message) {
    if (message == null) return null;
    Object wrapped = ListUtils.wrap(message);
    if (wrapped instanceof String) {
      // A bare string is quoted and escaped, so hi is written as "hi" and decodes back to the same
      // string.
      return Utf8StringCodec.encodeString(JSONObject.quote((String) wrapped));
    }
    return Utf8StringCodec.encodeString(wrapped.toString());
  }

  @Override
  public Object decodeMessage(ByteBuffer message) {
    if (message == null) return null;
    try {
      String jsonString = Utf8StringCodec.decodeString(message);
      JSONTokener tokener = new JSONTokener(jsonString);
      Object value = tokener.nextValue();
      // Input such as 1 2 yields the value 1 but leaves characters behind, so it is rejected
      // instead of having the extra content silently dropped.
      if (tokener.more()) {
        throw new IllegalArgumentException("Invalid JSON");
      }
      return value;
    } catch (JSONException e) {
      // Parse errors are rethrown as IllegalArgumentException with the JSONException kept as the
      // cause.
      throw new IllegalArgumentException("Invalid JSON", e);
    }
  }
}
