package core;

public interface FunctionBase {
}
