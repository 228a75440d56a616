// Stand-in for the integrity library's token answer.
package integrity;

public interface TokenResponse {
}
