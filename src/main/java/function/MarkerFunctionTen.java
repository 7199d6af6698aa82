package function;

public interface MarkerFunctionTen extends core.FunctionBase {
}
