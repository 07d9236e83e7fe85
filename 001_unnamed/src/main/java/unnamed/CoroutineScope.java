package unnamed;

// the application a call belongs to: ktor's Application is a coroutine scope
public interface CoroutineScope extends kotlinx.coroutines.CoroutineScope {
}
