/*
 * Contract for a call object that exposes its application scope, attributes, parameters, request
 * and response, plus receive and respond operations that take a type descriptor and a
 * continuation.
 */
package unnamed;

public interface ApplicationCall extends ScopeProvider {
   CoroutineScope getApplication();

   CallAttributes getAttributes();

   CallParameters getParameters();

   CallRequest getRequest();

   CallResponse getResponse();

   Object receiveNullable(ResponseTypeInfo typeInfo, Continuation continuation) throws ReceiveException;

   Object respond(Object message, ResponseTypeInfo typeInfo, Continuation continuation);
}
