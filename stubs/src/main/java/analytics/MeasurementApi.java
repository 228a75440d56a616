// Stand-in for the measurement library's public API that AppMeasurementBridge implements.
package analytics;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

public interface MeasurementApi {
    void logEvent(String name, String origin, Bundle bundle);

    long generateEventId();

    String getCurrentScreenName();

    String getCurrentScreenClass();

    List getConditionalUserProperties(String name, String origin);

    void setConditionalUserProperty(Bundle bundle);

    int getMaxUserProperties(String name);

    String getGmpAppId();

    void setUserId(String id);

    String getAppInstanceId();

    void setUserProperty(String name, String origin, Bundle bundle);

    Map getUserProperties(String name, String origin, boolean tag);

    void clearConditionalUserProperty(String name);
}
