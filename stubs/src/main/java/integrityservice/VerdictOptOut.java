// Stand-in for the integrity library's verdict opt-out setting: DEFAULT opts out of nothing.
package integrityservice;

public enum VerdictOptOut {
    DEFAULT
}
