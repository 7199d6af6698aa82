package function;

public interface MarkerFunctionSeventeen extends core.FunctionBase {
}
