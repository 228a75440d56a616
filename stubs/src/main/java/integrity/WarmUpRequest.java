// Stand-in for the integrity library's warm-up request: the cloud project it prepares for.
package integrity;

public final class WarmUpRequest {
    public final long projectNumber;

    public WarmUpRequest(long projectNumber) {
        this.projectNumber = projectNumber;
    }
}
