package unnamed;

public interface CombinedIterable extends Action, FunctionBase {
}
