// Stand-in for the integrity library's API client: its logger and the Play Store service it talks to.
package integrity;

import android.content.Context;

import com.google.android.play.core.common.PlayCoreLogger;

import integrityservice.IntegrityService;

public final class IntegrityApi {
    public final PlayCoreLogger logger = new PlayCoreLogger("IntegrityService");
    public final IntegrityService service;

    public IntegrityApi(Context context) {
        service = new IntegrityService(context);
    }
}
