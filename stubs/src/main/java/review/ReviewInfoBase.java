// Stand-in for the Play review API's ReviewInfo type: what a review info request answers.
package review;

public abstract class ReviewInfoBase {}
