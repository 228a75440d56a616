// Stand-in for the SDK version probe: Build.VERSION.SDK_INT by reflection, null off Android.
package sdk;

public final class VersionInfo {
    public static final Integer sdkVersion = read();

    private VersionInfo() {}

    private static Integer read() {
        try {
            return Class.forName("android.os.Build$VERSION").getField("SDK_INT").getInt(null);
        } catch (ReflectiveOperationException | RuntimeException | LinkageError e) {
            return null;
        }
    }
}
