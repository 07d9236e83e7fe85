package unnamed;

/**
 * Formats of the values the VCS runtime's files and process arguments carry, and the check every
 * device path under the VCS root passes before it goes into a shell script.
 */
public final class VcsPaths {
    public static final CompiledRegex HASH_PATTERN = RuntimeRegistry2.hashPattern;
    public static final CompiledRegex ID_PATTERN = RuntimeRegistry2.idPattern;
    public static final CompiledRegex SOCKET_PATTERN = RuntimeRegistry2.socketNamePattern;

    private VcsPaths() {
    }

    /** An absolute path of plain segments (letters, digits, '.', '_', '-'), none of them empty, "." or "..". */
    public static void validatePath(String path) {
        if (path.length() > 4096 || !path.startsWith("/")) {
            throw new IllegalArgumentException("INVALID_PATH");
        }
        for (String segment : path.substring(1).split("/", -1)) {
            if (segment.isEmpty() || segment.equals(".") || segment.equals("..") || !segment.matches("[A-Za-z0-9._-]+")) {
                throw new IllegalArgumentException("INVALID_PATH");
            }
        }
    }
}
