/*
 * A mutable pair of doubles with public fields. The static getters and setters take the instance
 * as an argument, so callers update its parts in place without creating new objects.
 */
package app.core;

/**
 * A complex number whose parts QuadraticSolver sets in place while it works out the roots
 * (Compose's ComplexDouble keeps its parts private).
 */
public final class Complex {
    public double real;
    public double imag;

    public Complex(double real, double imag) {
        this.real = real;
        this.imag = imag;
    }

    public static double getReal(Complex c) {
        return c.real;
    }

    public static void setReal(Complex c, double value) {
        c.real = value;
    }

    public static double getImag(Complex c) {
        return c.imag;
    }

    public static void setImag(Complex c, double value) {
        c.imag = value;
    }
}
