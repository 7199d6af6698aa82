/*
 * Kotlin function type whose invoke takes four untyped arguments.
 */
package function;

public interface FourArgFunction extends kotlin.Function {
  Object invoke(Object arg1, Object arg2, Object arg3, Object arg4);
}
