/*
 * Immutable value used for both stored article records and notifications listed from the status
 * bar, whose text may be null.
 */
package notifications;

/**
 * A posted notification as remembered: its tag and id, its text and when it was posted.
 */
public final class NotificationRecord {
    public final String tag;
    public final int id;
    public final String text;
    public final long postedAt;

    public NotificationRecord(String tag, int id, String text, long postedAt) {
        this.tag = tag;
        this.id = id;
        this.text = text;
        this.postedAt = postedAt;
    }
}
