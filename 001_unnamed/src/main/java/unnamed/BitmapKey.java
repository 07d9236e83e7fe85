/*
 * Value key made of width, height, format and quality, for use in hash-based collections.
 */
package unnamed;

public final class BitmapKey
{
	public final int width;
	public final int height;
	public final String format;
	public final int quality;

	public BitmapKey(String format, int width, int height, int quality) {
		MiscUtils.setDecodedField("cxsq3PRZGUU=\n", Text.of(""), format);
		this.width = width;
		this.height = height;
		this.format = format;
		this.quality = quality;
	}

	@Override
	public final boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof BitmapKey)) {
			return false;
		}
		BitmapKey other = (BitmapKey) o;
		// The cheap int fields are compared before the format string.
		int width = other.width;
		if (this.width != width) {
			return false;
		}
		if (height != other.height) {
			return false;
		}
		if (!Checks2.areEqual(format, other.format)) {
			return false;
		}
		return quality == other.quality;
	}

	@Override
	public final int hashCode() {
		// The width hash times 31 seeds the combination with height and then format, and the
		// quality hash is added last, so keys that are equal in all four fields hash alike.
		int result = Integer.hashCode(width) * 31;
		int withHeight = MiscUtils.combineHash(this.height, result, 31);
		int withFormat = MiscUtils.combineStringHash(this.format, withHeight, 31);
		return Integer.hashCode(quality) + withFormat;
	}

	@Override
	public final String toString() {
		// The text names the class Key rather than BitmapKey.
		return "Key(width=" + width + ", height=" + height + ", format=" + format + ", quality=" + quality + ")";
	}
}
