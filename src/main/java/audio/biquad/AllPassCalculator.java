/*
 * Builds an all-pass biquad from frequency, Q and sample rate, ignoring gainDB, and returns the
 * six coefficients without dividing by a0, so a0 stays 1 + alpha.
 */
package audio.biquad;

import app.filter.BiquadCoefficients;

public class AllPassCalculator implements CoefficientCalculator{
    @Override
    public BiquadCoefficients compute(double frequency, double Q, double gainDB, int sampleRate) {
        double w0 = 2 * Math.PI * frequency / sampleRate;
        double alpha = Math.sin(w0) / (2 * Q);

        double  b0 =  1 - alpha;
        double  b1 =  -2 * Math.cos(w0);
        // The numerator is the denominator reversed (b2 = a0, b0 = a2); at 1000 Hz, 48000 Hz and Q
        // 0.7071, alpha ≈ 0.0923.
        double  b2 =  1 + alpha;
        double  a0 =  1 + alpha;
        double  a1 =  -2 * Math.cos(w0);
        double  a2 =  1 - alpha;

        BiquadCoefficients coefficients = new BiquadCoefficients();
        coefficients.setB0(b0);
        coefficients.setB1(b1);
        coefficients.setB2(b2);
        coefficients.setA0(a0);
        coefficients.setA1(a1);
        coefficients.setA2(a2);
        return coefficients;
    }
}
