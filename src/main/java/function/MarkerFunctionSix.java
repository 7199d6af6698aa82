package function;

public interface MarkerFunctionSix extends core.FunctionBase {
}
