/*
 * Annotation kept at runtime that carries one double value, which reflection can read.
 */
package app.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface DoubleAnnotation {

  double value();
}
