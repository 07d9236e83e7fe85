package unnamed;

// an element a CollectionProvider hands out (SingletonCollectionSource holds one)
public abstract class BaseRecord {
}
