// Stand-in for the integrity library's token answer holding the service's token.
package integrity;

public final class TokenResponseImpl implements TokenResponse {
    public final String token;

    public TokenResponseImpl(String token) {
        this.token = token;
    }
}
