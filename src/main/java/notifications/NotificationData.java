/*
 * Mutable holder that NotificationStore.show reads field by field; nothing is defaulted beyond
 * Java's zero and null values.
 */
package notifications;

import java.util.Map;

/**
 * What a notification to post shows and carries; timeoutAfter 0 means no time-out.
 */
public final class NotificationData {
    public String tag;
    public int id;
    public String channelId;
    public long when;
    public String title;
    public String text;
    public String group;
    public boolean autoCancel;
    public boolean onlyAlertOnce;
    /** Extras of the intent that a tap opens MainActivity with. */
    public Map data;
    public long timeoutAfter;
}
