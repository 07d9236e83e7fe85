/*
 * Enumeration with exactly two constants, TOP_DOWN and BOTTOM_UP.
 */
package unnamed;

public enum Module {

	TOP_DOWN,
	BOTTOM_UP

}
