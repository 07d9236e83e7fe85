/*
 * Provides a set of stateless one-argument functions selected by kind. They parse a display dump
 * entry into a DisplayInfo, test for null, return the input unchanged, format a byte as two
 * lowercase hex digits, parse JSON leniently, test for a key, record a control result in analytics
 * and extract a regex group. Kinds 12 to 14 return null. The kind field is the only state.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Unit;

import org.json.JSONObject;

/**
 * The kind chooses the function applied in openConnection2; values above 14 or below 0 use the
 * default byte formatter.
 */
public final class DisplayParser implements ConnectionFactory {
    public final int kind;

    public DisplayParser(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object openConnection2(Object input) {
        switch (this.kind) {
            case 0: {
                // Reads orientation and logical size of display 0 from a display dump entry.
                MatcherResult displayMatch;
                Pattern pattern;
                String body;
                Object parsed = null;
                displayMatch = (MatcherResult) input;
                displayMatch.getClass();
                // Group 1 of the outer match holds the entry body; the whole parse assumes that
                // group is present.
                body = (String) ((GroupOrListView) displayMatch.getGroups()).get(1);
                // displayId=0 must stand as a whole field, bounded by the start or a comma with
                // spaces and by a comma or the end, so displayId=01 does not match.
                pattern = Pattern.compile("(?:^|,\\s*)displayId=0(?:,|$)");
                pattern.getClass();
                body.getClass();
                // Requires valid=true and rejects entries containing isActive=false; any failed
                // step below leaves parsed null.
                if (pattern.matcher(body).find() && StringUtils3.contains(body, "valid=true", false) && !StringUtils3.contains(body, "isActive=false", false)) {
                    // Orientation must be a single digit from 0 to 3, followed by a comma or the
                    // end.
                    pattern = Pattern.compile("orientation=([0-3])(?:,|$)");
                    pattern.getClass();
                    Matcher orientationMatcher = pattern.matcher(body);
                    orientationMatcher.getClass();
                    MatcherResult orientationMatch = BridgeHelpers.findMatchAt(orientationMatcher, 0, body);
                    if (orientationMatch != null) {
                        String rotationStr = (String) ((GroupOrListView) orientationMatch.getGroups()).get(1);
                        if (rotationStr != null) {
                            Integer rotationInt = NumberParser.parseIntOrNull(rotationStr);
                            if (rotationInt != null) {
                                int orientation = rotationInt.intValue();
                                // Two frame layouts are accepted: Rect(0, 0 - W, H) fills groups 1
                                // and 2, and [0, 0, W, H] fills groups 3 and 4. For example, [0,
                                // 0, 1080, 2400] gives width 1080 and height 2400.
                                pattern = Pattern.compile("logicalFrame=(?:Rect\\(0, 0 - (\\d+), (\\d+)\\)|\\[0, 0, (\\d+), (\\d+)])");
                                pattern.getClass();
                                Matcher framePattern = pattern.matcher(body);
                                framePattern.getClass();
                                MatcherResult frameMatch = BridgeHelpers.findMatchAt(framePattern, 0, body);
                                if (frameMatch != null) {
                                    String width = (String) ((GroupOrListView) frameMatch.getGroups()).get(1);
                                    // An unmatched group is treated as an empty string, so an
                                    // empty group 1 or 2 falls back to the bracket layout's group.
                                    if (width.length() == 0) {
                                        width = (String) ((GroupOrListView) frameMatch.getGroups()).get(3);
                                    }
                                    Integer widthInt = NumberParser.parseIntOrNull(width);
                                    if (widthInt != null) {
                                        int widthValue = widthInt.intValue();
                                        String height = (String) ((GroupOrListView) frameMatch.getGroups()).get(2);
                                        if (height.length() == 0) {
                                            height = (String) ((GroupOrListView) frameMatch.getGroups()).get(4);
                                        }
                                        Integer heightInt = NumberParser.parseIntOrNull(height);
                                        if (heightInt != null) {
                                            int heightValue = heightInt.intValue();
                                            // Width and height must each lie from 1 to 10000, or
                                            // no DisplayInfo is built.
                                            if (1 <= widthValue) {
                                                if (widthValue < 10001) {
                                                    if (1 <= heightValue) {
                                                        if (heightValue < 10001) {
                                                            parsed = new DisplayInfo(orientation, widthValue, heightValue);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                return parsed;
            }
            case 1: {
                // Returns a boxed Boolean that is true only for null input.
                return input == null;
            }
            case 2: {
                return input;
            }
            case 3: {
                int hex;
                Object[] fmt;
                // The mask maps a signed byte to 0 to 255; for example, byte -1 becomes 255 and
                // formats as ff, and 10 formats as 0a.
                hex = ((Byte) input).byteValue() & 255;
                return String.format("%02x", Arrays.copyOf(fmt = new Object[] { Integer.valueOf(hex) }, fmt.length));
            }
            case 4: {
                int hex;
                Object[] fmt;
                hex = ((Byte) input).byteValue() & 255;
                return String.format("%02x", Arrays.copyOf(fmt = new Object[] { Integer.valueOf(hex) }, fmt.length));
            }
            case 5: {
                int hex;
                Object[] fmt;
                hex = ((Byte) input).byteValue() & 255;
                return String.format("%02x", Arrays.copyOf(fmt = new Object[] { Integer.valueOf(hex) }, fmt.length));
            }
            case 6: {
                int hex;
                Object[] fmt;
                hex = ((Byte) input).byteValue() & 255;
                return String.format("%02x", Arrays.copyOf(fmt = new Object[] { Integer.valueOf(hex) }, fmt.length));
            }
            case 7: {
                String text;
                Object parsed;
                text = (String) input;
                text.getClass();
                try {
                    parsed = Results.constructor_impl(new JSONObject(text));
                } catch (Throwable error) {
                    parsed = ErrorReporter.failure(error);
                }
                // Malformed JSON yields null instead of throwing; null text throws earlier, at the
                // getClass check, outside the try.
                return (JSONObject) (Results.isFailure_impl(parsed) ? null : parsed);
            }
            case 8: {
                JSONObject json;
                json = (JSONObject) input;
                json.getClass();
                // Checks only that the key exists; its value is not examined.
                return json.has("ensure_api_major");
            }
            case 9: {
                String cap;
                OwnerControlResult controlResult = (OwnerControlResult) input;
                controlResult.getClass();
                // Lowercasing with Locale.ROOT keeps the tracked value the same under every device
                // locale.
                cap = controlResult.name().toLowerCase(Locale.ROOT);
                cap.getClass();
                Analytics.INSTANCE.track("runtime_control_repair", "control", Collections.singletonMap("result", cap));
                return Unit.INSTANCE;
            }
            case 10: {
                int hex;
                Object[] fmt;
                hex = ((Byte) input).byteValue() & 255;
                return String.format("%02x", Arrays.copyOf(fmt = new Object[] { Integer.valueOf(hex) }, fmt.length));
            }
            case 11: {
                MatcherResult match;
                match = (MatcherResult) input;
                match.getClass();
                // Returns group 1 of the match as a String.
                return (String) ((GroupOrListView) match.getGroups()).get(1);
            }
            case 12: {
                // The result is ignored.
                return null;
            }
            case 13: {
                return null;
            }
            case 14: {
                return null;
            }
            default: {
                int hex;
                Object[] fmt;
                hex = ((Byte) input).byteValue() & 255;
                // Same byte formatting as kinds 3 to 6 and 10.
                return String.format("%02x", Arrays.copyOf(fmt = new Object[] { Integer.valueOf(hex) }, fmt.length));
            }
        }
    }
}
