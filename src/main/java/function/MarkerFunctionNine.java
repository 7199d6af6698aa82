package function;

public interface MarkerFunctionNine extends core.FunctionBase {
}
