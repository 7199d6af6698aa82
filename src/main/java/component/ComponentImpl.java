/*
 * Package-private abstract extension of ComponentCore that declares no members.
 */
package component;

abstract class ComponentImpl extends ComponentCore {
}
