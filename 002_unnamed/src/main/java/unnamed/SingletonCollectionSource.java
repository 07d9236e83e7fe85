package unnamed;

public final class SingletonCollectionSource {
    public final String element;
    public final String name;

    public SingletonCollectionSource(String element, String name) {
        element.getClass();
        this.element = element;
        this.name = name;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null || !obj.getClass().equals(SingletonCollectionSource.class)) {
            return false;
        }
        if (this != obj) {
            SingletonCollectionSource appleWifiPairing = (SingletonCollectionSource) obj;
            if (!EqualityUtils.areEqual(this.element, appleWifiPairing.element) || !EqualityUtils.areEqual(this.name, appleWifiPairing.name)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int hashCode = SingletonCollectionSource.class.hashCode() * 31;
        int combined = (EqualityUtils.hashOf(this.element) + hashCode) * 31;
        return EqualityUtils.hashOf(this.name) + combined;
    }

    @Override
    public final String toString() {
        String str = this.element;
        String str2 = this.name;
        return "AppleWifiPairing(id=" + str + ", name=" + str2 + ")";
    }
}
