package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import kotlin.Unit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each tag selects which kind of object state must hold and what invoke does with the arguments,
 * so tag and state have to be set as a pair.
 */
public final class LambdaBody implements BodyFunction {
    public final int tag;
    public final Object state;

    public LambdaBody(int tag, Object state) {
        this.tag = tag;
        this.state = state;
    }

    /**
     * The marker is ignored and only selects this overload, which always creates the tag 4 release
     * action.
     */
    public LambdaBody(StateHolder holder, Marker marker) {
        this.tag = 4;
        this.state = holder;
    }

    @Override
    public final Object invoke(Object arg0, Object arg1, Object arg2) {
        try {
            switch (tag) {
                case 0: {
                    ErrorListener listener = (ErrorListener) this.state;
                    // arg0 must be a Throwable, and the listener receives it unchanged.
                    listener.onError((Throwable) arg0);
                    return Unit.INSTANCE;
                }
                case 1: {
                    GroupFlutterApi api = (GroupFlutterApi) this.state;
                    String first = (String) arg0;
                    String second = (String) arg1;
                    PreviewEvent preview = (PreviewEvent) arg2;
                    ResultCallback callback = new ResultCallback(10);
                    String suffix = api.messageChannelSuffix;
                    // A non-empty suffix is joined with a dot, so suffix "a" gives
                    // "...onGroupPreview.a". An empty suffix leaves the base name.
                    String channelName = "dev.flutter.pigeon.cast_native.GroupFlutterApi.onGroupPreview"
                            .concat(suffix.length() > 0 ? ".".concat(suffix) : "");
                    new MessageChannel(api.binaryMessenger, channelName, (CertificateValueFactory) GroupFlutterApi.CODEC.getValue())
                            .send(UrlLaunchBridge.listOf(first, second, preview), new ReplyHandler(6, callback, channelName));
                    return Unit.INSTANCE;
                }
                case 2: {
                    Iterable packageNames = (List) this.state;
                    CancellableTool tool = (CancellableTool) arg0;
                    VcsClient client = (VcsClient) arg2;
                    ArrayList list = new ArrayList<>();
                    for (String packageName : (Iterable<String>) packageNames) {
                        // Cancellation is checked before and after each request, so a cancel takes
                        // effect between icons, not halfway through one.
                        tool.checkCancelled();
                        JSONObject request = new JSONObject().put("package_name", packageName);
                        ApiResponse response = VcsClient.postRequest(client, "package/icon", request, 524288, null, 24);
                        byte[] body = response.body;
                        tool.checkCancelled();
                        int status = response.status;
                        // Authorization failures stop the whole batch. If raise returns, the
                        // result is null and never a partial list.
                        if (status == 401 || status == 403) {
                            DeviceErrors.raise("DEVICE_ACTION_FORBIDDEN");
                            list = null;
                            break;
                        }
                        AppIcon icon;
                        if (status == 200) {
                            String contentType = (String) response.headers.get("content-type");
                            // Only the media type is compared, so "image/png; q=1" still matches.
                            // Any other type, or a missing header, skips the icon.
                            if (Checks.areEqual(contentType != null ? Texts.substringBefore(contentType, ';') : null,
                                    "image/png")) {
                                // Read only the dimensions first to reject oversized images before decoding
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inJustDecodeBounds = true;
                                BitmapFactory.decodeByteArray(body, 0, body.length, options);
                                int outWidth = options.outWidth;
                                // A failed bounds decode leaves the size at -1, so undecodable
                                // bytes are rejected here along with sides over 2048.
                                if (1 <= outWidth && outWidth < 2049) {
                                    int outHeight = options.outHeight;
                                    Bitmap decoded;
                                    if (1 <= outHeight && outHeight < 2049
                                            && (decoded = BitmapFactory.decodeByteArray(body, 0, body.length)) != null) {
                                        try {
                                            // The longest side is fitted to 144 and images are
                                            // never enlarged. For example, 512x256 scales by
                                            // 0.28125 to 144x72.
                                            double scale = Math.min(1.0,
                                                    144.0 / Math.max(decoded.getWidth(), decoded.getHeight()));
                                            Bitmap scaled = Bitmap.createScaledBitmap(decoded,
                                                    Math.max(1, (int) (decoded.getWidth() * scale)),
                                                    Math.max(1, (int) (decoded.getHeight() * scale)), true);
                                            try {
                                                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                                scaled.compress(Bitmap.CompressFormat.PNG, 100, stream);
                                                byte[] png = stream.toByteArray();
                                                // Encoded icons over 98304 bytes are dropped rather
                                                // than failing the batch.
                                                if (png.length <= 98304) {
                                                    icon = new AppIcon(packageName, png);
                                                } else {
                                                    icon = null;
                                                }
                                            } finally {
                                                // createScaledBitmap can return the same bitmap when
                                                // the size is unchanged, and that bitmap is recycled
                                                // once in the outer finally.
                                                if (scaled != decoded) {
                                                    scaled.recycle();
                                                }
                                            }
                                        } finally {
                                            decoded.recycle();
                                        }
                                    } else {
                                        icon = null;
                                    }
                                } else {
                                    icon = null;
                                }
                            } else {
                                icon = null;
                            }
                        } else {
                            icon = null;
                        }
                        // Skipped icons leave no gap, so the list holds only the successful icons,
                        // in request order.
                        if (icon != null) {
                            list.add(icon);
                        }
                    }
                    return list;
                }
                case 3: {
                    String path = (String) this.state;
                    CancellableTool tool = (CancellableTool) arg0;
                    AdbConnection connection = (AdbConnection) arg1;
                    VcsClient client = (VcsClient) arg2;
                    // Symlinks are resolved first so that the path checks and listing apply to the
                    // real directory. The trailing newline of the shell output is removed.
                    String resolved = Texts.trimEnd(
                            connection.shell("readlink -f ".concat(ProtocolUtils.quoteShellArg(path))), '\r', '\n');
                    // Guarantees exactly one trailing slash: "/sdcard/" and "/sdcard" both give
                    // "/sdcard/", and "/" stays "/".
                    String prefix = Texts.trimEnd(resolved, '/') + "/";
                    BridgeHelpers.checkPath(prefix);
                    // The marker is printed only when the directory exists and is readable. Any
                    // other output counts as unavailable.
                    if (Checks.areEqual(connection.shell("[ -d " + ProtocolUtils.quoteShellArg(resolved) + " ] && [ -r "
                            + ProtocolUtils.quoteShellArg(resolved) + " ] && printf VMOS_DIRECTORY_OK"),
                            "VMOS_DIRECTORY_OK")) {
                        JSONObject request = new JSONObject().put("path", resolved).put("show_hidden", false);
                        Object result = VcsClient.sendDeviceAction(client, "file/list", request);
                        JSONObject response;
                        if (result instanceof JSONObject) {
                            response = (JSONObject) result;
                        } else {
                            response = null;
                        }
                        if (response != null) {
                            JSONArray files = response.getJSONArray("files");
                            // Listings over 1000 entries are refused as a whole instead of being
                            // truncated.
                            if (files.length() <= 1000) {
                                Set names = new LinkedHashSet<>();
                                int length = files.length();
                                ArrayList list = new ArrayList<>(length);
                                int i = 0;
                                while (i < length) {
                                    tool.checkCancelled();
                                    JSONObject file = files.getJSONObject(i);
                                    String name = file.getString("name");
                                    String absolutePath = file.getString("absolute_path");
                                    // Each entry must be a direct, unique child of the listed directory
                                    if (name.length() > 0 && name.length() <= 255 && !Texts.contains(name, '/')
                                            && !name.equals("..") && !name.equals(".")
                                            && Checks.areEqual(absolutePath, prefix.concat(name)) && names.add(name)) {
                                        BridgeHelpers.checkPath(absolutePath);
                                        long size = file.getLong("size");
                                        if (size >= 0L) {
                                            // An entry counts as readable only if can_read is set
                                            // and it is a directory or a regular file.
                                            list.add(new ConfigOption(name, absolutePath, file.getBoolean("is_directory"),
                                                    size,
                                                    file.getBoolean("can_read")
                                                    && (file.getBoolean("is_directory")
                                                    || file.getBoolean("is_file"))));
                                            i++;
                                            continue;
                                        }
                                        // A single bad entry invalidates the entire listing, and
                                        // no partial result is returned.
                                        DeviceErrors.raise("DEVICE_RESPONSE_INVALID");
                                        return null;
                                    }
                                    DeviceErrors.raise("DEVICE_RESPONSE_INVALID");
                                    return null;
                                }
                                SortKey sortKey = new SortKey(1);
                                return ListSorting.sortedWith(list, new KeyComparator(1, sortKey));
                            }
                            DeviceErrors.raise("DEVICE_LIST_LIMIT");
                        } else {
                            DeviceErrors.raise("DEVICE_RESPONSE_INVALID");
                        }
                    } else {
                        DeviceErrors.raise("DIRECTORY_UNAVAILABLE");
                    }
                    return null;
                }
                case 4: {
                    StateHolder holder = (StateHolder) this.state;
                    // The owner is cleared before release, so the holder is already detached while
                    // it releases.
                    StateHolder.OWNER.set(holder, null);
                    holder.release(null);
                    return Unit.INSTANCE;
                }
                default: {
                    Cleanup cleanup = (Cleanup) this.state;
                    cleanup.dispose();
                    return Unit.INSTANCE;
                }
            }
        } catch (Throwable thrown) {
            // Rethrows checked exceptions unchanged without wrapping them, even though invoke
            // declares none.
            throw sneakyThrow(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the original throwable propagates as is.
        throw (T) thrown;
    }
}
