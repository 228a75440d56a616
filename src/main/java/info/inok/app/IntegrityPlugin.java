/*
 * Obtains Play Integrity tokens for the web layer and keeps one prepared provider between calls.
 * token validates the input and either reuses the provider prepared for the same cloud project or
 * calls prepare. prepare warms up a provider on the integrity service and hands it to
 * handlePrepared, and request then asks that provider for an express token and resolves with it. A
 * request made with a cached provider may fail once; in that case the provider is dropped and
 * prepared again, so each call makes at most two token requests.
 */
package info.inok.app;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.gms.tasks.Tasks;

import core.IntegrityManager;

import helpers.TaskManager;

import integrity.CloudRequestFactory;
import integrity.ExpressProvider;
import integrity.ExpressRequestTask;
import integrity.IntegrityApi;
import integrity.IntegrityComponent;
import integrity.IntegrityManagerHolder;
import integrity.IntegrityProvider;
import integrity.RequestParams;
import integrity.TokenResponse;
import integrity.TokenResponseImpl;
import integrity.WarmUpRequest;
import integrity.WarmUpTask;

import integrityservice.DialogResponseCodes;
import integrityservice.IntegrityRequestRunnable;
import integrityservice.IntegrityService;
import integrityservice.VerdictOptOut;

import java.util.concurrent.Executor;

@CapacitorPlugin(name = "PlayIntegrity")
public class IntegrityPlugin extends Plugin {

    private static final String TAG = "InokIntegrity";
    /**
     * Holds the provider from the last successful preparation; it is null before the first one and
     * after a retried failure, and it is replaced whenever another cloud project is prepared.
     */
    private IntegrityProvider provider;
    /**
     * Cloud project number that provider was prepared for; it is -1 until the first preparation
     * and is only read together with a non-null provider.
     */
    private long preparedFor = -1;

    private static void handleRequestSucceeded(PluginCall c, TokenResponse t) {
        JSObject r = new JSObject();
        r.put("token", ((TokenResponseImpl) t).token);
        Log.i(TAG, "token ok");
        c.resolve(r);
    }

    /**
     * retryOnce is true only for requests made with a cached provider, so a provider prepared just
     * now is never retried. For example, if a second call for project 123 fails, provider is
     * cleared and prepare runs, and its request then either succeeds or rejects.
     */
    private synchronized void handleRequestFailed(
            boolean retryOnce, PluginCall c, String h, long projectNumber, Exception e) {
        Log.i(TAG, "request failed: " + e.getClass().getSimpleName());
        if (retryOnce) {
            provider = null;
            // The project of the provider this call used: preparedFor may already name another call's.
            prepare(c, h, projectNumber);
        } else {
            c.reject(String.valueOf(e.getMessage()));
        }
    }

    private static void handlePrepareFailed(PluginCall c, Exception e) {
        Log.i(TAG, "prepare failed: " + e.getClass().getSimpleName());
        c.reject(String.valueOf(e.getMessage()));
    }

    private synchronized void handlePrepared(
            long cloudProjectNumber,
            PluginCall call,
            String requestHash,
            IntegrityProvider provider
    ) {
        // Storing the provider before requesting lets later token calls for the same project skip
        // the warm-up.
        this.provider = provider;
        preparedFor = cloudProjectNumber;
        Log.i(TAG, "provider prepared");
        // Passes false because this provider is fresh, so a failure now rejects the call instead
        // of preparing again.
        request(call, requestHash, false);
    }

    private void prepare(PluginCall call, String requestHash, long cloudProjectNumber) {
        Context context = getContext();
        IntegrityManager integrityManager;
        // One IntegrityManager is shared by all plugin instances and created lazily under the
        // holder's class lock, using the application context when available.
        synchronized (IntegrityManagerHolder.class) {
            if (IntegrityManagerHolder.instance == null) {
                Context applicationContext = context.getApplicationContext();
                if (applicationContext != null) {
                    context = applicationContext;
                }

                IntegrityManagerHolder.instance = new IntegrityManager(context);
            }
            integrityManager = IntegrityManagerHolder.instance;
        }

        IntegrityComponent component =
                (IntegrityComponent)
                        integrityManager.componentProvider.get();

        byte b = (byte) (0x1 | 0x2);
        WarmUpRequest request;
        if (b == 3) {
            request = new WarmUpRequest(
                    cloudProjectNumber
            );
        } else {
            StringBuilder sb = new StringBuilder();
            if ((b & 0x1) == 0) {
                sb.append(" cloudProjectNumber");
            }
            if ((b & 0x2) == 0) {
                sb.append(" webViewRequestMode");
            }
            throw new IllegalStateException(
                    "Missing required properties:" + sb.toString()
            );
        }

        Task warmUpTask;
        if (!TextUtils.isEmpty(null)) {
            try {
                CloudRequestFactory factory = component.factory;
                long sessionId = Long.parseLong(null);
                warmUpTask = Tasks.forResult(new ExpressProvider(
                        factory,
                        cloudProjectNumber,
                        sessionId
                ));
            } catch (NumberFormatException e) {
                warmUpTask = Tasks.forException(e);
            }
        } else {
            IntegrityApi integrityApi = component.api;
            Object[] logArgs = {cloudProjectNumber};
            integrityApi.logger.info("warmUpIntegrityToken(%s)", logArgs);

            // The warm-up runs on the integrity service's handler; its result then feeds a further
            // task built from the component and the warm-up request, and handlePrepared takes that
            // task's result as the provider.
            TaskCompletionSource source = new TaskCompletionSource();
            WarmUpTask warmUp =
                    new WarmUpTask(integrityApi, source, cloudProjectNumber, source);
            IntegrityService service = integrityApi.service;
            IntegrityRequestRunnable runnable = new IntegrityRequestRunnable(service, source, source, warmUp);
            service.handler().post(runnable);
            warmUpTask = source.getTask()
                    .onSuccessTask(new TaskManager(15, component, request));
        }
        // Both listeners run on the main thread, so provider and preparedFor are only written
        // there, under the plugin's lock that token also holds while it reads them.
        Executor mainThread = TaskExecutors.MAIN_THREAD;
        warmUpTask.addOnSuccessListener(mainThread, result -> handlePrepared(
                cloudProjectNumber, call, requestHash, (IntegrityProvider) result
        ));
        warmUpTask.addOnFailureListener(mainThread, e -> handlePrepareFailed(
                call, e
        ));
    }

    private void request(
            PluginCall c,
            String h,
            boolean retryOnce
    ) {
        // Both callers, token and handlePrepared, hold the plugin's lock, so provider is read once
        // here and the rest of the method works on that value.
        IntegrityProvider p = provider;

        int dialogCode = DialogResponseCodes.value;

        VerdictOptOut voo = VerdictOptOut.DEFAULT;
        if (voo == null) {
            throw new NullPointerException("Null verdictOptOut");
        }

        RequestParams r = new RequestParams(
                h,
                voo
        );

        ExpressProvider expressProvider = (ExpressProvider) p;
        // The provider's own project number and session id identify the express request.
        long projectNumber = expressProvider.projectNumber;
        long sessionId = expressProvider.sessionId;
        IntegrityApi integrityApi = expressProvider.factory.api;
        Object[] logArgs = {sessionId};
        integrityApi.logger.info("requestExpressIntegrityToken(%s)", logArgs);

        TaskCompletionSource source = new TaskCompletionSource();
        ExpressRequestTask requestTask = new ExpressRequestTask(
                integrityApi, source, r, projectNumber, sessionId, source);
        IntegrityService service = integrityApi.service;
        IntegrityRequestRunnable runnable = new IntegrityRequestRunnable(service, source, source, requestTask);
        service.handler().post(runnable);
        Task t = source.getTask();

        Executor mainThread = TaskExecutors.MAIN_THREAD;

        // Results arrive on the main thread, the same thread where prepare's listeners write
        // provider.
        t.addOnSuccessListener(mainThread, result -> handleRequestSucceeded(c, (TokenResponse) result));
        t.addOnFailureListener(mainThread, e -> handleRequestFailed(
                retryOnce, c, h, projectNumber, e
        ));
    }

    @PluginMethod
    public synchronized void token(PluginCall call) {
        String requestHash = call.getString("requestHash", null);
        String cloudProjectNumberString = call.getString("cloudProjectNumber", null);
        // An empty cloudProjectNumber is not rejected here but fails parsing below; for example,
        // "12abc" or "" gives bad cloudProjectNumber.
        if (requestHash == null || requestHash.isEmpty() || cloudProjectNumberString == null) {
            call.reject("requestHash and cloudProjectNumber required");
            return;
        }
        long cloudProjectNumber;
        try {
            cloudProjectNumber = Long.parseLong(cloudProjectNumberString);
        } catch (NumberFormatException e) {
            call.reject("bad cloudProjectNumber");
            return;
        }
        // Reuse needs both a cached provider and the same project, so switching from project 123
        // to 456 always prepares again.
        if (provider != null && preparedFor == cloudProjectNumber) {
            request(call, requestHash, true);
        } else {
            prepare(call, requestHash, cloudProjectNumber);
        }
    }
}
