package unnamed;

import kotlin.text.Regex;

/** What lease keys, owner keys, secrets and edit values may look like (hidden patterns). */
public final class ExtensionSchema {
    public static final Validator keyValidator = new Validator(StringCodec.decode(StringPool.get(""), StringPool.get("")));
    public static final Validator valueValidator = new Validator(StringCodec.decode(StringPool.get(""), StringPool.get("")));
    public static final Validator editValidator = new Validator(StringCodec.decode(StringPool.get(""), StringPool.get("")));

    private ExtensionSchema() {
    }

    public static final class Validator {
        public final Regex pattern;

        public Validator(String pattern) {
            this.pattern = new Regex(pattern);
        }

        public final boolean isValid(String value) {
            return value != null && pattern.matches(value);
        }
    }
}
