package unnamed;

import java.util.List;

/**
 * The CredentialsApi Pigeon host API (list, forget and clear the ADB pairing credentials, open the
 * app's settings), implemented by WirelessCastPlugin.
 */
public interface CredentialsApi {
    CredentialsApiCompanion Companion = CredentialsApiCompanion.INSTANCE;

    List listCredentials();

    void forgetHost(String host);

    void clearCredentials(String kind);

    void openAppSettings();
}
