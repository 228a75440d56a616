// Stand-in for the Play Store's integrity service: opens warm-up sessions and answers token requests from them.
package integrityservice;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.util.Base64;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class IntegrityService {
    /** How long the service remembers a warm-up session. */
    public static final long SESSION_MS = 10 * 60 * 1000;
    private final Context context;
    private final Handler handler;
    /** Session id -> the time (elapsedRealtime) it expires; used on the service's thread only. */
    private final Map<Long, Long> sessions = new HashMap<>();
    private long lastSession;

    public IntegrityService(Context context) {
        this.context = context;
        HandlerThread thread = new HandlerThread("IntegrityService");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public Handler handler() {
        return handler;
    }

    /** The service is reachable only when the Play Store is installed; otherwise the source fails. */
    boolean connect(TaskCompletionSource source) {
        try {
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            source.setException(new Exception("Integrity service unavailable: the Play Store is missing"));
            return false;
        }
    }

    public void warmUp(TaskCompletionSource source) {
        long id = ++lastSession;
        sessions.put(id, SystemClock.elapsedRealtime() + SESSION_MS);
        source.setResult(id);
    }

    public void token(String requestHash, long projectNumber, long sessionId, TaskCompletionSource source) {
        Long expires = sessions.get(sessionId);
        if (expires == null || expires < SystemClock.elapsedRealtime()) {
            sessions.remove(sessionId);
            source.setException(new Exception("Integrity session expired"));
            return;
        }
        // The token here is only Base64 of plain JSON claims made on the device, whereas a real
        // Play Integrity token is an encrypted, signed verdict issued by Google's servers.
        String claims = "{\"requestHash\":" + JSONObject.quote(requestHash) + ",\"cloudProjectNumber\":"
                + projectNumber + ",\"sessionId\":" + sessionId + "}";
        source.setResult(new integrity.TokenResponseImpl(
                Base64.encodeToString(claims.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP)));
    }
}
