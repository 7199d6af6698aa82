package function;

public interface MarkerFunctionFifteen extends core.FunctionBase {
}
