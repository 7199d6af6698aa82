package function;

public interface ThreeArgFunction extends core.FunctionBase {
  Object invoke(Object arg1, Object arg2, Object arg3);
}
