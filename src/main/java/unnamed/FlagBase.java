/*
 * Empty generic base class that BooleanFlagUtils and IntegerFlagUtils extend, each typed by its
 * flag's value type.
 */
package unnamed;

public class FlagBase<T> {
}
