package function;

public interface MarkerFunctionEight extends core.FunctionBase {
}
