package unnamed;

// a request's body as the router read it: JSON text (JsonBody), form fields (CancelHandler3) or none (CacheMapView)
public abstract class BaseRecord2 {
}
