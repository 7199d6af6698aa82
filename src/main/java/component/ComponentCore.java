/*
 * An empty abstract class with no members, visible only inside the component package.
 */
package component;

abstract class ComponentCore {
}
