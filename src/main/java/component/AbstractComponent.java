/*
 * Public abstract subclass of ComponentBase that declares no members.
 */
package component;

public abstract class AbstractComponent extends ComponentBase {
}
