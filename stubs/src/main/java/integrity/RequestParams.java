// Stand-in for the integrity library's token request: the request hash and the verdict opt-out.
package integrity;

import integrityservice.VerdictOptOut;

public final class RequestParams {
    public final String requestHash;
    public final VerdictOptOut verdictOptOut;

    public RequestParams(String requestHash, VerdictOptOut verdictOptOut) {
        this.requestHash = requestHash;
        this.verdictOptOut = verdictOptOut;
    }
}
