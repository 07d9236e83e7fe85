/*
 * Marker interface that adds nothing to FunctionBase.
 */
package unnamed;

public interface ScreencastHandler extends FunctionBase
{
}
