package function;

public interface MarkerFunctionThree extends core.FunctionBase {
}
