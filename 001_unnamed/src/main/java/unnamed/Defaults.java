/*
 * Holds the config kind used as the default, which is KIND_THREE.
 */
package unnamed;

public interface Defaults
{
	ConfigKind DEFAULT = ConfigKind.KIND_THREE;
}
