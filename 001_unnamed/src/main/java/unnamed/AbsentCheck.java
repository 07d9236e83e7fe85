package unnamed;

/** No executable is published under this release. */
public final class AbsentCheck implements CheckResult {
    public static final AbsentCheck INSTANCE = new AbsentCheck();

    private AbsentCheck() {
    }
}
