/*
 * Declares one method that maps an object to an opened connection object.
 */
package unnamed;

public interface ConnectionFactory extends FunctionBase {
    Object openConnection2(Object obj);
}
