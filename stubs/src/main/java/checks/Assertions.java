// Stand-in for the null-check helper: names the expression that gave null.
package checks;

public final class Assertions {
    private Assertions() {}

    public static void checkNotNull(String expression, Object value) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }
}
