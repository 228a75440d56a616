// Stand-in for the integrity library's holder of the one shared manager.
package integrity;

import core.IntegrityManager;

public final class IntegrityManagerHolder {
    public static IntegrityManager instance;
}
