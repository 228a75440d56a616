// Stand-in for the Play review API's error codes: each code's message and its anchor on the error code reference page.
package reviewerrors;

import java.util.HashMap;
import java.util.Map;

public final class ReviewErrorCodes {
    public static final Map<Integer, String> messages = new HashMap<>();
    public static final Map<Integer, String> anchors = new HashMap<>();

    static {
        // Only -1 is defined here; the review API also has -2 and -100.
        put(-1, "PLAY_STORE_NOT_FOUND", "The Play Store app is not installed or is not the official version.");
    }

    private ReviewErrorCodes() {}

    private static void put(int code, String anchor, String message) {
        messages.put(code, message);
        anchors.put(code, anchor);
    }
}
