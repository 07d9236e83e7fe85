package unnamed;

/** A Kotlin callable reference's reflected form (kotlin.reflect.KCallable). */
public interface CallableRef extends kotlin.reflect.KCallable {
}
