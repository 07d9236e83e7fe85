package unnamed;

/** The platform implementations holder (ProtocolUtils.PLATFORM_INSTANCE); nothing reads from it yet. */
public final class PlatformHolder {
}
