// Stand-in for the integrity library's prepared token provider.
package integrity;

public interface IntegrityProvider {
}
