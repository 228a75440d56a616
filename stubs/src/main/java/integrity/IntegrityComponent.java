// Stand-in for the integrity library's component: the API client and the request factory built on it.
package integrity;

import android.content.Context;

public final class IntegrityComponent {
    public final IntegrityApi api;
    public final CloudRequestFactory factory;

    public IntegrityComponent(Context context) {
        api = new IntegrityApi(context);
        factory = new CloudRequestFactory(api);
    }
}
