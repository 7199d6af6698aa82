/*
 * An empty public abstract class with no members, usable only through subclasses.
 */
package component;

public abstract class ComponentBase {
}
