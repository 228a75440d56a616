// Stand-in for the integrity library's request factory: providers reach the API client through it.
package integrity;

public final class CloudRequestFactory {
    public final IntegrityApi api;

    public CloudRequestFactory(IntegrityApi api) {
        this.api = api;
    }
}
