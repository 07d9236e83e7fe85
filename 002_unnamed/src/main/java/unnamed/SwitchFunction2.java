/*
 * Two-argument function whose behaviour is chosen by kind, with target as the object each branch
 * acts on. Kinds 0 to 4 perform side effects and return Unit: saving a preference, releasing a
 * decoder buffer, sending a preview-control message, and updating the awake and protected flags of
 * a cast session or a wall session. Kind 5 is a fold step that checks a context element against a
 * collector's context. Kinds 6 and above search a character sequence and return the match position
 * and length, or null.
 */
package unnamed;

import android.content.SharedPreferences;

import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;

public final class SwitchFunction2 implements SuspendFunction2 {
   public final int kind;
   public final Object target;

   public SwitchFunction2(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final Object invoke(Object first, Object second) {
      Object ret = null;
      Object t = this.target;
      switch (this.kind) {
          case 0: {
              AppleControlSession session = (AppleControlSession) t;
              String label = (String) first;
              String code = (String) second;
              // A null label throws NullPointerException, while a null code is allowed.
              label.getClass();
              SharedPreferences.Editor editor = ((SharedPreferences) session.preferences).edit();
              // A null code deletes the key instead of storing null.
              if (code == null) {
                  editor.remove(label);
              } else {
                  editor.putString(label, code);
              }

              // apply() updates the in-memory preferences at once and writes them to disk in the
              // background.
              editor.apply();
              ret = Unit.INSTANCE;
              break;
          }
          case 1: {
              VideoDecoder2 decoder = (VideoDecoder2) t;
              int percent = (Integer) first;
              // first is passed as the buffer index and second as the boolean flag of
              // releaseOutputBuffer.
              decoder.codec.releaseOutputBuffer(percent, ((Boolean) second).booleanValue());
              ret = Unit.INSTANCE;
              break;
          }
          case 2: {
              PigeonApi api = (PigeonApi) t;
              String control = (String) first;
              CastEvent event = (CastEvent) second;
              control.getClass();
              event.getClass();
              ConnectorArray res = new ConnectorArray(6);
              String channel = api.prefix;
              // The channel name gets a dot and the api prefix only when the prefix is non-empty;
              // for example, the prefix main gives ...onPreviewControl.main.
              String channelName = "dev.flutter.pigeon.cast_native.PreviewFlutterApi.onPreviewControl" + (channel.length() > 0 ? "." + channel : "");
              ByteBufferPool messageChannel = new ByteBufferPool(api.messenger, channelName, (PigeonCodec) PigeonApi.CODEC.getValue());
              List args = Messages2.asListOf(control, event);
              ReplyHandler replyHandler = new ReplyHandler(10, res, channelName);
              messageChannel.send(args, replyHandler);
              ret = Unit.INSTANCE;
              break;
          }
          case 3: {
              CastSession source = (CastSession) this.target;
              boolean isAwake = ((Boolean) first).booleanValue();
              boolean protectedContent = ((Boolean) second).booleanValue();
              // Both flags are stored before branching, so either path sees the new values.
              source.targetAwake = isAwake;
              source.protectedContent = protectedContent;
              // Group sessions publish the PREPARING status instead of pausing media.
              if (source.groupSession) {
                  source.publishStatus(StreamState2.PREPARING, null);
              } else {
                  source.pauseMedia(new FileTreeIterator(source, isAwake, protectedContent));
              }
              return Unit.INSTANCE;
          }
          case 4: {
              CastWallSession wall = (CastWallSession) t;
              boolean awake = ((Boolean) first).booleanValue();
              boolean protectedContent = ((Boolean) second).booleanValue();
              // Wall sessions always pause, with the flags carried in the PauseCondition.
              wall.pauseMedia(new PauseCondition(null, wall, awake, protectedContent));
              return Unit.INSTANCE;
          }
          case 5: {
              ChannelRequest request = (ChannelRequest) t;
              // acc is the fold accumulator: each element that matches the collector's context
              // adds one, and any mismatch sets it to Integer.MIN_VALUE.
              int acc = (Integer) first;
              ContextElement element = (ContextElement) second;
              CoroutineContext.Key key = element.getKey();
              // removed is the collector's element under the same key, or null if the collector
              // has none.
              ContextElement removed = (ContextElement) request.collectContext.get(key);
              // Elements under the CODEC_7 key are compared by ancestry rather than by identity.
              if (key == ControlPackets.CODEC_7) {
                  Continuation3 expectedJob = (Continuation3) removed;
                  Continuation3 job = (Continuation3) element;
                  // Walk up through scope wrappers to the job that actually emits
                  while (job != null) {
                      // The walk stops at the expected job or at the first job that is not a
                      // wrapper.
                      if (job == expectedJob || !(job instanceof ContinuationWrapper3)) {
                          ret = job;
                          break;
                      }

                      ContinuationWrapper3 scope = (ContinuationWrapper3) job;
                      // A wrapper's parent comes from its STATE handle; with no handle, the walk
                      // ends and ret stays null.
                      ChildJob handle = (ChildJob) Continuation3.STATE.get(scope);
                      if (handle != null) {
                          job = handle.getParent();
                          continue;
                      }
                      job = null;
                  }

                  // Any end point other than expectedJob throws, including a null ret when
                  // expectedJob is set; when both are null, the check passes.
                  if (ret != expectedJob) {
                      throw new IllegalStateException(("Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of " + ret + ", expected child of " + expectedJob + ".\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'").toString());
                  }

                  // Only a present expected job counts toward acc.
                  if (expectedJob != null) {
                      acc++;
                  }
              } else if (element != removed) {
                  // Once set, acc stays negative under later increments from the remaining
                  // elements.
                  acc = Integer.MIN_VALUE;
              } else {
                  acc++;
              }
              return acc;
          }
          case 6: {
              char[] chars = (char[]) this.target;
              CharSequence sequence = (CharSequence) first;
              int startIndex = (Integer) second;
              sequence.getClass();
              int index = Strings.indexOfAny(sequence, chars, startIndex, false);
              // A hit becomes the pair of its index and a length of 1, since one character
              // matched.
              KeyValue found = index >= 0 ? new KeyValue(index, 1) : null;
              return found;
          }
          default: {
              List list = (List) this.target;
              CharSequence sequence = (CharSequence) first;
              int startIndex = (Integer) second;
              sequence.getClass();
              KeyValue match;
              search: {
                  // A one-string list takes a direct indexOf search for that string.
                  if (list.size() == 1) {
                      String single = (String) CollectionUtils2.single(list);
                      int index = Strings.indexOf(sequence, single, startIndex, false, 4);
                      if (index >= 0) {
                          match = new KeyValue(index, single);
                      } else {
                          match = null;
                      }
                  } else {
                      // A negative start is clamped to 0 before the range is built up to
                      // sequence.length() with step 1, and the loops below move startIndex through
                      // that range.
                      IndexRange range = new PortRange(startIndex = startIndex < 0 ? 0 : startIndex, sequence.length(), 1);
                      int step = range.step;
                      int last = range.last;
                      // String inputs compare with String.regionMatches, and other CharSequence
                      // types use Strings.regionMatchesImpl.
                      if (sequence instanceof String) {
                          if (step > 0 && startIndex <= last || step < 0 && last <= startIndex) {
                              while (true) {
                                  Iterator iterator = list.iterator();
                                  Object candidate;
                                  String prefix;
                                  // At each position the list is tried in order, and the first
                                  // string that matches wins rather than the longest: the list
                                  // [ab, a] on xab from 0 finds nothing at 0 and finds ab at 1.
                                  do {
                                      if (!iterator.hasNext()) {
                                          candidate = null;
                                          break;
                                      }
                                      candidate = iterator.next();
                                      prefix = (String) candidate;
                                  } while (!prefix.regionMatches(0, (String) sequence, startIndex, prefix.length()));

                                  String found = (String) candidate;
                                  if (found != null) {
                                      match = new KeyValue(startIndex, found);
                                      break search;
                                  }

                                  // The loop ends after the last position has been tried.
                                  if (startIndex == last) {
                                      break;
                                  }

                                  startIndex += step;
                              }
                              match = null;
                          } else {
                              match = null;
                          }
                      } else if (step > 0 && startIndex <= last || step < 0 && last <= startIndex) {
                          while (true) {
                              Iterator iterator = list.iterator();
                              Object candidate;
                              String prefix;
                              do {
                                  if (!iterator.hasNext()) {
                                      candidate = null;
                                      break;
                                  }
                                  candidate = iterator.next();
                                  prefix = (String) candidate;
                              } while (!Strings.regionMatchesImpl(prefix, 0, sequence, startIndex, prefix.length(), false));

                              String found = (String) candidate;
                              if (found != null) {
                                  match = new KeyValue(startIndex, found);
                                  break search;
                              }

                              if (startIndex == last) {
                                  break;
                              }

                              startIndex += step;
                          }
                          match = null;
                      } else {
                          match = null;
                      }
                  }
              }

              // The matched string is replaced by its length, so the example above gives the pair
              // (1, 2).
              if (match != null) {
                  Object position = match.first;
                  Integer length = ((String) match.second).length();
                  ret = new KeyValue(position, length);
              }
              // This is null when no string matched.
              return ret;
          }
      }
      return ret;
   }
}
