package unnamed;

/** The base of the collection helper facades (the kotlin.collections.CollectionsKt file-facade chain). */
public abstract class CollectionsBase {
}
