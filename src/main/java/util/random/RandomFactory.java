package util.random;

import platform.PlatformRandomSource;
import sdk.VersionInfo;

public abstract class RandomFactory {
    public static final RandomSource randomSource;

    // The pooled source is used only when the SDK version is known and below 34
    static {
        Integer num = VersionInfo.sdkVersion;
        // Chosen once at class load; an unknown version falls back to the platform source, as for
        // API 34 and above.
        randomSource = num != null && num.intValue() < 34 ? new PooledRandomSource() : new PlatformRandomSource();
    }

    public RandomFactory() {}

    public RandomFactory(int i) {}
}
