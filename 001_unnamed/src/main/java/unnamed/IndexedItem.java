/*
 * Immutable pair of a position and the value found there; two items are equal only when both parts
 * match.
 */
package unnamed;

public final class IndexedItem
{
	public final int index;
	public final Object value;

	public IndexedItem(int index, Object value) {
		this.index = index;
		this.value = value;
	}

	@Override
	public final boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof IndexedItem)) {
			return false;
		}
		IndexedItem other = (IndexedItem) o;
		int index = other.index;
		if (this.index != index) {
			return false;
		}
		// areEqual lets two null values count as equal.
		if (!Checks2.areEqual(value, other.value)) {
			return false;
		}
		return true;
	}

	@Override
	public final int hashCode() {
		int result = Integer.hashCode(index) * 31;
		Object value = this.value;
		// For example, index 2 with value "a" hashes to 2*31 + 97 = 159, and a null value adds 0.
		return result + (value == null ? 0 : value.hashCode());
	}

	@Override
	public final String toString() {
		return "IndexedValue(index=" + index + ", value=" + value + ")";
	}
}
