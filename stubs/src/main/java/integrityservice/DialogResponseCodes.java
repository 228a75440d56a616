// Stand-in for the integrity library's dialog response code the request starts with (no dialog shown yet).
package integrityservice;

public final class DialogResponseCodes {
    public static final int value = 0;
}
