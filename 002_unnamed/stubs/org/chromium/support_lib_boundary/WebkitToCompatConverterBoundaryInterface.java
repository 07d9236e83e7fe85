// Stand-in for org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface (webkit boundary, not served).
package org.chromium.support_lib_boundary;

public interface WebkitToCompatConverterBoundaryInterface {
}
