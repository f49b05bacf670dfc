/*
 * Returns both roots of a x squared plus b x plus c equals zero as complex numbers, using the
 * quadratic formula and an imaginary square root when the discriminant is negative.
 */
package app.core;

import kotlin.Pair;

public abstract class QuadraticSolver {
    public static final Pair<Complex, Complex> solveQuadratic(double quadratic, double linear, double constant) {
        double negatedLinear = -linear;
        double discriminant = linear * linear - 4.0D * quadratic * constant;
        // The first root is (-b + sqrt(d)) / 2a and the second (-b - sqrt(d)) / 2a; only the real
        // parts get -b. For 1, -3, 2: d = 1, roots 2 and 1; for 1, 0, 1: d = -4, roots i and -i.
        Complex first = complexSqrt(discriminant);
        Complex.setReal(first, Complex.getReal(first) + negatedLinear);
        // A zero quadratic coefficient divides by zero, which gives infinite or NaN parts rather
        // than an exception.
        double denominator = quadratic * 2.0D;
        Complex.setReal(first, Complex.getReal(first) / denominator);
        Complex.setImag(first, Complex.getImag(first) / denominator);
        Complex second = complexSqrt(discriminant);
        double rootReal = Complex.getReal(second);
        double sign = -1;
        Complex.setReal(second, rootReal * sign);
        Complex.setImag(second, Complex.getImag(second) * sign);
        Complex.setReal(second, Complex.getReal(second) + negatedLinear);
        Complex.setReal(second, Complex.getReal(second) / denominator);
        Complex.setImag(second, Complex.getImag(second) / denominator);
        return PairFactory.of(first, second);
    }

    public static final Complex complexSqrt(double value) {
        return value < 0.0D ? new Complex(0.0D, Math.sqrt(Math.abs(value))) : new Complex(Math.sqrt(value), 0.0D);
    }
}
