package function;

public interface OneArgFunction extends core.FunctionBase {
  Object invoke(Object arg1);
}
