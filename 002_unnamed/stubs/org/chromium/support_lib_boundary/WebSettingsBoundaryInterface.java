// Stand-in for org.chromium.support_lib_boundary.WebSettingsBoundaryInterface (webkit boundary, not served).
package org.chromium.support_lib_boundary;

public interface WebSettingsBoundaryInterface {
    void setPaymentRequestEnabled(boolean enabled);

    void setWebauthnSupport(int support);
}
