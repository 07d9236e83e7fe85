/*
 * Wraps a single string, and equality and hashing both go by that string.
 */
package unnamed;

public final class TextPart extends Errors
{
	public final String value;

	public TextPart(String value) {
		super();
		MiscUtils.setDecodedField("", Text.of(""), value);
		this.value = value;
	}

	@Override
	public final boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof TextPart)) {
			return false;
		}
		TextPart other = (TextPart) o;
		if (!Checks2.areEqual(value, other.value)) {
			return false;
		}
		return true;
	}

	@Override
	public final int hashCode() {
		// value must not be null here, because its hashCode is called directly.
		return value.hashCode();
	}

	@Override
	public final String toString() {
		// Renders as TextPart(value=...) with the wrapped string in place of the dots.
		return MiscUtils.appendPair(new StringBuilder("TextPart(value="), value, ")");
	}
}
