/*
 * Marker interface extending kotlin.Function that declares no methods.
 */
package function;

public interface MarkerFunctionFive extends kotlin.Function {
}
