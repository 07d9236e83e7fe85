package unnamed;

/**
 * Formats of the values the VCS runtime's files and process arguments carry, and the check every
 * device path under the VCS root passes before it goes into a shell script.
 */
public final class VcsPaths {
    // The same formats RuntimeRegistry2 checks registry entries against.
    public static final CompiledRegex HASH_PATTERN = new CompiledRegex("[a-f0-9]{64}");
    public static final CompiledRegex ID_PATTERN = new CompiledRegex("[A-Za-z0-9._:-]{1,128}");
    public static final CompiledRegex SOCKET_PATTERN = new CompiledRegex("[A-Za-z0-9._-]{1,107}");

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
