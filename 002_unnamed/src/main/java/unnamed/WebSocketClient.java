/*
 * Acts as a WebSocket client over an AdbStream. handshake sends an HTTP upgrade request for
 * /api/screenshot/subscribe and verifies the reply headers. After that, sendText and sendFrame
 * write masked frames and readFrame reassembles incoming messages. Reads go through input, which
 * wraps stream.reader, while writes go straight to the stream. readFrame answers pings while
 * holding the same lock as sendText, so pong frames never interleave with text frames. Protocol
 * failures are passed to ErrorLog followed by a null or plain return, and I/O errors escape
 * unchecked.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import kotlin.text.Charsets;

public final class WebSocketClient implements AutoCloseable {
   /**
    * Supplies both the handshake nonce and each outgoing frame's mask.
    */
   public final SecureRandom random;
   public final AdbStream stream;
   /**
    * Shared by handshake and readFrame, so header bytes consumed by the handshake are never seen
    * as frame data.
    */
   public final DataInputStream input;

   public WebSocketClient(AdbStream stream) {
      stream.getClass();
      this.stream = stream;
      this.input = new DataInputStream(stream.reader);
      this.random = new SecureRandom();
   }

   /**
    * Reads frames until one complete text or binary message is assembled and returns its opcode
    * with the payload; fragments are concatenated, pings answered and pongs skipped.
    */
   public final KeyValue readFrame() {
      try {
         ByteArrayOutputStream buffer = new ByteArrayOutputStream();
         // Stays -1 until the first data frame of a message; continuation frames (opcode 0) are
         // only valid after it.
         int opcode = -1;

         while(true) {
            DataInputStream source = this.input;
            source.getClass();
            DataInputStream frameInput = new DataInputStream(source);
            int header = frameInput.readUnsignedByte();
            int lengthByte = frameInput.readUnsignedByte();
            // Reserved bits must be clear and frames from the server must not be masked.
            if ((header & 0x70) != 0 || (lengthByte & 0x80) != 0) {
               break;
            }

            int frameOpcode = header & 15;
            // 126 means a 16-bit length follows and 127 a 64-bit one, e.g. 0x7E followed by 0x01
            // 0x00 gives 256.
            int shortLength = lengthByte & 127;
            long length;
            if (shortLength == 126) {
               length = (long)frameInput.readUnsignedShort();
            } else if (shortLength == 127) {
               length = frameInput.readLong();
            } else {
               length = (long)shortLength;
            }

            // A 64-bit length with its top bit set reads as negative and is rejected, as is
            // anything above 1048576 bytes.
            if (0L <= length && length < 1048577L) {
               // Control frames must be final and carry at most 125 bytes.
               if (frameOpcode >= 8 && ((header & 128) == 0 || length > 125L)) {
                  ErrorLog.illegalArgument("VCS_STREAM_PROTOCOL");
                  return null;
               }

               boolean fin = (header & 128) != 0;
               // The payload is read fully before the opcode is examined, so skipped pong frames
               // are still consumed from the stream.
               byte[] payload = new byte[(int)length];
               frameInput.readFully(payload);
               if (frameOpcode != 0) {
                  if (frameOpcode != 1 && frameOpcode != 2) {
                     switch(frameOpcode) {
                     case 8:
                        ErrorLog.illegalState("VCS_STREAM_CLOSED");
                        return null;
                     case 9:
                        synchronized(this) {
                           // Answers a ping with a pong (opcode 10) carrying the same payload,
                           // under the lock that sendText also holds.
                           this.sendFrame(10, payload);
                        }
                        continue;
                     case 10:
                        continue;
                     default:
                        ErrorLog.illegalState("VCS_STREAM_PROTOCOL");
                        return null;
                     }
                  }

                  // A new text or binary frame while a fragmented message is still open is a
                  // protocol error.
                  if (opcode != -1) {
                     ErrorLog.illegalState("VCS_STREAM_PROTOCOL");
                     return null;
                  }

                  opcode = frameOpcode;
               } else if (opcode == -1) {
                  ErrorLog.illegalState("VCS_STREAM_PROTOCOL");
                  return null;
               }

               // Limits the whole message, not just the frame: two 600000-byte fragments total
               // 1200000 and fail.
               if (buffer.size() + payload.length <= 1048576) {
                  buffer.write(payload);
                  if (fin) {
                     byte[] message = buffer.toByteArray();
                     return new KeyValue(Integer.valueOf(opcode), message);
                  }
                  continue;
               }

               ErrorLog.illegalArgument("VCS_FRAME_TOO_LARGE");
               return null;
            }

            ErrorLog.illegalArgument("VCS_FRAME_TOO_LARGE");
            return null;
         }

         // Reached only through the break taken when reserved bits or the mask bit are set.
         ErrorLog.illegalArgument("VCS_STREAM_PROTOCOL");
         return null;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   // Rethrows a checked exception without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

   @Override
   public final void close() {
      try {
         // An AutoCloseable stream is closed directly; the ExecutorService path shuts down, waits,
         // calls shutdownNow on the first interrupt and restores the interrupt flag afterwards.
         Object resource = this.stream;
         if (resource instanceof AutoCloseable) {
            ((AutoCloseable)resource).close();
         } else if (resource instanceof ExecutorService) {
            ExecutorService executor = (ExecutorService)resource;
            if (executor != ForkJoinPool.commonPool()) {
               boolean terminated = executor.isTerminated();
               if (!terminated) {
                  boolean interrupted = false;
                  executor.shutdown();

                  while(!terminated) {
                     try {
                        // Waits in one-day slices until the executor reports termination.
                        terminated = executor.awaitTermination(1L, TimeUnit.DAYS);
                     } catch (InterruptedException e) {
                        if (!interrupted) {
                           executor.shutdownNow();
                           interrupted = true;
                        }
                     }
                  }

                  if (interrupted) {
                     Thread.currentThread().interrupt();
                  }
               }
            }
         } else {
            throw new NoMatchingBranchException();
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Writes one final, masked frame; payloads over 65535 bytes are refused because only the 7-bit
    * and 16-bit length forms are produced.
    */
   public final void sendFrame(int opcode, byte[] payload) {
      try {
         boolean valid;
         if (payload.length <= 65535) {
            valid = true;
         } else {
            valid = false;
         }

         if (!valid) {
            ErrorLog.illegalArgument("Failed requirement.");
            return;
         }

         byte[] mask = new byte[4];
         this.random.nextBytes(mask);
         ByteArrayOutputStream frame = new ByteArrayOutputStream();
         // OR-ing 128 sets the FIN bit, so every frame sent stands alone.
         frame.write(opcode | 128);
         if (payload.length < 126) {
            // OR-ing 128 sets the MASK bit; 254 is 126 with that bit, so a 300-byte payload is
            // sent as 0xFE, 0x01, 0x2C.
            frame.write(payload.length | 128);
         } else {
            frame.write(254);
            frame.write(payload.length >>> 8);
            frame.write(payload.length & 255);
         }

         frame.write(mask);
         int length = payload.length;
         byte[] masked = new byte[length];

         for(int index = 0; index < length; ++index) {
            // Each byte is XORed with the mask byte at index % 4, so byte 5 uses mask[1].
            masked[index] = (byte)(payload[index] ^ mask[index % 4]);
         }

         frame.write(masked);
         byte[] frameBytes = frame.toByteArray();
         frameBytes.getClass();
         this.stream.write(frameBytes);
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Synchronized so a text frame cannot interleave with a pong sent from readFrame.
    */
   public final synchronized void sendText(String text) {
      byte[] bytes = text.getBytes(Charsets.UTF_8);
      bytes.getClass();
      this.sendFrame(1, bytes);
   }

   /**
    * Sends the upgrade request and reads headers until a blank line; success requires status 101,
    * a matching accept hash, Upgrade: websocket and an "upgrade" token in Connection.
    */
   public final void handshake(int port) {
      try {
         Base64.Encoder encoder = Base64.getEncoder();
         byte[] nonce = new byte[16];
         this.random.nextBytes(nonce);
         // Base64 of 16 random bytes, 24 characters, reused below to check the server's accept
         // value.
         String key = encoder.encodeToString(nonce);
         StringBuilder request = new StringBuilder();
         request.append("GET /api/screenshot/subscribe HTTP/1.1\r\nHost: 127.0.0.1:");
         request.append(port);
         request.append("\r\nUpgrade: websocket\r\nConnection: Upgrade\r\nSec-WebSocket-Key: ");
         request.append(key);
         request.append("\r\nSec-WebSocket-Version: 13\r\n\r\n");
         byte[] requestBytes = request.toString().getBytes(Charsets.US_ASCII);
         requestBytes.getClass();
         this.stream.write(requestBytes);
         ByteArrayOutputStream response = new ByteArrayOutputStream();
         int lastBytes = 0;

         // Headers are capped at 16384 bytes; reaching that without a blank line fails the
         // upgrade.
         while(response.size() < 16384) {
            int value = this.input.readUnsignedByte();
            response.write(value);
            // Shifts each byte in so lastBytes always holds the four most recent bytes, with older
            // bytes falling off the top.
            lastBytes = value | lastBytes << 8;
            // 218762506 is "\r\n\r\n", the end of the response headers.
            if (lastBytes == 218762506) {
               String headerText = response.toString("US-ASCII");
               headerText.getClass();
               Pattern statusPattern = Pattern.compile("HTTP/1\\.[01] 101(?: .*)?");
               statusPattern.getClass();
               String[] separators = new String[]{"\r\n"};
               List lines = StringUtils3.split(headerText, separators);
               // The status line must be HTTP/1.0 or HTTP/1.1 with code 101; any reason text after
               // it is allowed.
               if (!statusPattern.matcher((CharSequence)CollectionUtils2.first(lines)).matches()) {
                  ErrorLog.illegalState("VCS_STREAM_UPGRADE_FAILED");
                  return;
               }

               Iterable headerLines = CollectionUtils2.drop(lines, 1);
               ArrayList fields = new ArrayList();
               Iterator lineIterator = headerLines.iterator();

               while(lineIterator.hasNext()) {
                  Object candidate = lineIterator.next();
                  String headerLine = (String)candidate;
                  // Lines without a colon, including the empty ones left by the final CRLFs, are
                  // skipped.
                  if (StringUtils3.containsChar(headerLine, ':')) {
                     fields.add(candidate);
                  }
               }

               int capacity = MapUtils.mapCapacity(CollectionUtils3.sizeOrDefault(fields));
               if (capacity < 16) {
                  capacity = 16;
               }

               LinkedHashMap headers = new LinkedHashMap(capacity);
               Iterator fieldIterator = fields.iterator();

               while(fieldIterator.hasNext()) {
                  String field = (String)fieldIterator.next();
                  // Names are lowercased with Locale.ROOT so lookups ignore case; a repeated
                  // header keeps its last value because put overwrites.
                  String name = StringUtils3.substringBefore(field, ':').toLowerCase(Locale.ROOT);
                  name.getClass();
                  int colon = StringUtils3.indexOf(field, ':', 6);
                  String headerValue = field;
                  if (colon != -1) {
                     headerValue = field.substring(colon + 1, field.length());
                  }

                  // The value after the colon is trimmed, so "Upgrade:  websocket" stores
                  // "websocket" under "upgrade".
                  headers.put(name, StringUtils3.trim(headerValue).toString());
               }

               encoder = Base64.getEncoder();
               // The expected accept value is the Base64 SHA-1 digest of the key followed by the
               // fixed WebSocket GUID.
               MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
               StringBuilder acceptSource = new StringBuilder();
               acceptSource.append(key);
               acceptSource.append("258EAFA5-E914-47DA-95CA-C5AB0DC85B11");
               byte[] acceptBytes = acceptSource.toString().getBytes(Charsets.US_ASCII);
               acceptBytes.getClass();
               if (!EqualityUtils.objectsEqual(headers.get("sec-websocket-accept"), encoder.encodeToString(sha1.digest(acceptBytes))) || !StringExtensionsKt.equalsIgnoreCaseNullable((String)headers.get("upgrade"), "websocket")) {
                  ErrorLog.illegalState("VCS_STREAM_UPGRADE_FAILED");
                  return;
               }

               // Connection is split on commas and each token trimmed, so "keep-alive, Upgrade"
               // succeeds through the early return.
               String connection = (String)headers.get("connection");
               if (connection != null) {
                  char[] delimiters = new char[]{','};
                  List tokens = StringUtils3.splitByChars(connection, delimiters);
                  if (!tokens.isEmpty()) {
                     Iterator tokenIterator = tokens.iterator();

                     while(tokenIterator.hasNext()) {
                        if (StringExtensionsKt.equalsIgnoreCaseNullable(StringUtils3.trim((String)tokenIterator.next()).toString(), "upgrade")) {
                           return;
                        }
                     }
                  }
               }

               // Reached when the Connection header is missing or holds no "upgrade" token.
               ErrorLog.illegalState("VCS_STREAM_UPGRADE_FAILED");
               return;
            }
         }

         // Reached when 16384 bytes are read without finding the end of the headers.
         ErrorLog.illegalState("VCS_STREAM_UPGRADE_FAILED");
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }
}
