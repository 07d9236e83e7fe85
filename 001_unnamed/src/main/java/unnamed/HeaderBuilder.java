package unnamed;

import io.ktor.http.Parameters;
import io.ktor.http.ParametersBuilder;
import io.ktor.http.ParametersBuilderImpl;

// ktor's ParametersBuilder under the name the daemon uses
public final class HeaderBuilder {
    public final ParametersBuilder builder = new ParametersBuilderImpl();

    public void appendAll(String name, Iterable<String> values) {
        this.builder.appendAll(name, values);
    }

    public Parameters build() {
        return this.builder.build();
    }
}
