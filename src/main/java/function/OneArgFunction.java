/*
 * Kotlin function type whose invoke takes one untyped argument.
 */
package function;

public interface OneArgFunction extends kotlin.Function {
  Object invoke(Object arg1);
}
