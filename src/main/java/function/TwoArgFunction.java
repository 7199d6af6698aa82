package function;

public interface TwoArgFunction extends core.FunctionBase {
  Object invoke(Object arg1, Object arg2);
}
