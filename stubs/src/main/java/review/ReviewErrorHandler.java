// Stand-in for the Play Core review client: the type under which the plugin keeps its review helper.
package review;

public interface ReviewErrorHandler {}
