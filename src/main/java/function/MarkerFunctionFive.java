package function;

public interface MarkerFunctionFive extends core.FunctionBase {
}
