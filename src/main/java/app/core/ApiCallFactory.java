/*
 * Wraps an ApiCall2 in a new ApiCall through one static factory method.
 */
package app.core;

public abstract class ApiCallFactory {

  public static final ApiCall create(ApiCall2 apiCall2) {
    return new ApiCall(apiCall2);
  }
}
