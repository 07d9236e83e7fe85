package unnamed;

/**
 * What a device says about itself, read with INFO_COMMAND: one key=value per line.
 */
public final class DeviceIdentity {
    public static final String INFO_COMMAND = "printf 'id='; settings get secure android_id; "
            + "printf 'display_name='; settings get global device_name; "
            + "printf 'model='; getprop ro.product.model; printf 'brand='; getprop ro.product.brand; "
            + "printf 'version='; getprop ro.build.version.release; printf 'size='; wm size";

    public final String id;
    public final String displayName;
    public final String name;
    public final String model;
    public final String brand;
    public final String version;
    public final Integer width;
    public final Integer height;

    public DeviceIdentity(String id, String displayName, String model, String brand, String version, Integer width, Integer height) {
        this.id = id;
        this.displayName = displayName;
        this.model = model;
        this.brand = brand;
        this.version = version;
        this.width = width;
        this.height = height;
        this.name = ControlPackets.resolveDeviceName(this);
    }

    /** Reads the output of INFO_COMMAND; empty values and "null" give null. */
    public static DeviceIdentity parse(String output) {
        java.util.Map<String, String> values = new java.util.HashMap<>();
        for (String line : output.split("\n")) {
            int eq = line.indexOf('=');
            if (eq > 0) {
                String value = line.substring(eq + 1).trim();
                values.put(line.substring(0, eq).trim(), value.isEmpty() || value.equals("null") ? null : value);
            }
        }
        Integer width = null;
        Integer height = null;
        String size = values.get("size");
        if (size != null) {
            // wm size prints "Physical size: 1080x2400".
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\d+)x(\\d+)").matcher(size);
            if (m.find()) {
                width = Integer.valueOf(m.group(1));
                height = Integer.valueOf(m.group(2));
            }
        }
        return new DeviceIdentity(values.get("id"), values.get("display_name"), values.get("model"), values.get("brand"),
                values.get("version"), width, height);
    }
}
