/*
 * Computes peaking-EQ biquad coefficients from frequency, Q, gain in decibels and sample rate,
 * returning them without normalizing by a0.
 */
package audio.biquad;

import app.filter.BiquadCoefficients;

public class PeakingCalculator implements CoefficientCalculator{
    @Override
    public BiquadCoefficients compute(double frequency, double Q, double gainDB, int sampleRate) {
        double w0 = 2 * Math.PI * frequency / sampleRate;
        double alpha = Math.sin(w0) / (2 * Q);

        double a = Math.pow(10, gainDB / 40);

        // alpha is multiplied by a in the numerator and divided by a in the denominator, a ratio
        // of a² = 10^(gainDB/20); 12 dB gives a ≈ 1.9953.
        double  b0 =  1 + alpha*a;
        double  b1 =  -2 * Math.cos(w0);
        double  b2 =  1 - alpha*a;
        double  a0 =  1 + alpha/a;
        double  a1 =  -2 * Math.cos(w0);
        double  a2 =  1 - alpha/a;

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
