package unnamed;

import java.io.IOException;

// the lease registry the control plane checks each call against (DiskCache in a SERVE runtime; none in RUN mode):
// edit opens one use of the lease whose key and secret the call carries, and fails with SecurityException otherwise
public interface LeaseRegistry {
    Editor edit(String key, String expectedMetadata, boolean create) throws IOException;
}
