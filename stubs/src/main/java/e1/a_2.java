// Stand-in for androidx AppCompat's saved-state provider: what AppCompat keeps of its activity.
package e1;

import android.app.Activity;
import android.os.Bundle;

public final class a_2 {
    public final Activity activity;

    public a_2(Activity activity) {
        this.activity = activity;
    }

    public Bundle saveState() {
        Bundle state = new Bundle();
        state.putCharSequence("title", activity.getTitle());
        return state;
    }
}
