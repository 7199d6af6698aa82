package function;

public interface MarkerFunctionFourteen extends core.FunctionBase {
}
