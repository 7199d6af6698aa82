/*
 * Kotlin function type whose invoke takes six untyped arguments.
 */
package function;

public interface SixArgFunction extends kotlin.Function {
  Object invoke(Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, Object arg6);
}
