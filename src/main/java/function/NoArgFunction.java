package function;

public interface NoArgFunction extends core.FunctionBase {
  Object invoke();
}
