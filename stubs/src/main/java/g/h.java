// Stand-in for androidx AppCompat: the listener that takes back AppCompat's saved state once the context is ready.
package g;

import android.os.Bundle;

import e1.d_2;

public final class h implements Runnable {
    public final i_2 activity;

    public h(i_2 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Bundle state = ((d_2) activity.m.l).consume("androidx:appcompat");
        if (state != null) {
            activity.setTitle(state.getCharSequence("title"));
        }
    }
}
