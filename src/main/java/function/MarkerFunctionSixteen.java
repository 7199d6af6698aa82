package function;

public interface MarkerFunctionSixteen extends core.FunctionBase {
}
