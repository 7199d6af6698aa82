package function;

public interface MarkerFunctionFour extends core.FunctionBase {
}
