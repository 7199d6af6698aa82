/*
 * Kotlin function type whose invoke takes no arguments.
 */
package function;

public interface NoArgFunction extends kotlin.Function {
  Object invoke();
}
