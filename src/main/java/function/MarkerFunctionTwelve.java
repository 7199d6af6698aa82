package function;

public interface MarkerFunctionTwelve extends core.FunctionBase {
}
