package function;

public interface MarkerFunctionOne extends core.FunctionBase {
}
