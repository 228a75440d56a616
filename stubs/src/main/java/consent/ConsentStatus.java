// Stand-in for the analytics consent states the app sets.
package consent;

public enum ConsentStatus {
    GRANTED, DENIED
}
