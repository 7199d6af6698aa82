package function;

public interface MarkerFunctionEleven extends core.FunctionBase {
}
