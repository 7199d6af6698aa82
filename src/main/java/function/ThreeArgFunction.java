/*
 * Kotlin function type whose invoke takes three untyped arguments.
 */
package function;

public interface ThreeArgFunction extends kotlin.Function {
  Object invoke(Object arg1, Object arg2, Object arg3);
}
