package function;

public interface MarkerFunctionTwo extends core.FunctionBase {
}
