// Stand-in for protobuf's MessageInfo (internal to protobuf-javalite, not public): the schema
// description of a generated message.
package unnamed;

public interface Component {
}
