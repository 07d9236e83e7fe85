/*
 * Precomputed decimal strings for 0 through 1023; callers must keep the index in that range.
 */
package unnamed;

public abstract class IntStringCache
{
	public static final String[] smallIntStrings;

	static {
		String[] strings = new String[1024];
		for (int i = 0; i < 1024; i++) {
			strings[i] = String.valueOf(i);
		}
		smallIntStrings = strings;
	}
}
