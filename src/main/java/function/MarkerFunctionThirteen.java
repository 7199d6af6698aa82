package function;

public interface MarkerFunctionThirteen extends core.FunctionBase {
}
