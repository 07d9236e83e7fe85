package unnamed;

import java.util.List;

/** The entries of an enum class, as a list. */
public interface TypedList extends List {
}
