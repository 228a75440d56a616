// Stand-in for the integrity library's prepared provider: the warm-up session for one cloud project.
package integrity;

public final class ExpressProvider implements IntegrityProvider {
    public final CloudRequestFactory factory;
    public final long projectNumber;
    public final long sessionId;

    public ExpressProvider(CloudRequestFactory factory, long projectNumber, long sessionId) {
        this.factory = factory;
        this.projectNumber = projectNumber;
        this.sessionId = sessionId;
    }
}
