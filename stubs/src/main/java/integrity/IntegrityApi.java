// Stand-in for the integrity library's API client: its logger and the Play Store service it talks to.
package integrity;

import android.content.Context;

import androidx.emoji2.text.r_2;

import integrityservice.IntegrityService;

public final class IntegrityApi {
    public final r_2 logger = new r_2("IntegrityService");
    public final IntegrityService service;

    public IntegrityApi(Context context) {
        service = new IntegrityService(context);
    }
}
