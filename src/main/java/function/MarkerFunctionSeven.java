package function;

public interface MarkerFunctionSeven extends core.FunctionBase {
}
