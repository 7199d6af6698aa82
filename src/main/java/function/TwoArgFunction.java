/*
 * Kotlin function type whose invoke takes two untyped arguments.
 */
package function;

public interface TwoArgFunction extends kotlin.Function {
  Object invoke(Object arg1, Object arg2);
}
