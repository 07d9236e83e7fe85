package unnamed;

// a request's body as the router read it: JSON text (JsonBody), form fields (FormBody) or none (EmptyBody)
public abstract class BaseRecord2 {
}
