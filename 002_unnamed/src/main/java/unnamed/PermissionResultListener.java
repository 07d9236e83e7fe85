package unnamed;

/** Receives the activity's permission results (the role of Flutter's RequestPermissionsResultListener). */
public interface PermissionResultListener {
    boolean onPermissionResult(int requestCode, String[] permissions, int[] grantResults);
}
