/*
 * Computes low-pass biquad coefficients from frequency, Q and sample rate, ignoring gainDB, and
 * divides by a0, so the stored a0 is 1.0.
 */
package audio.biquad;

import app.filter.BiquadCoefficients;

public class LowPassCalculator implements CoefficientCalculator{
    @Override
    public BiquadCoefficients compute(double frequency, double Q, double gainDB, int sampleRate) {
        double w0 = 2 * Math.PI * frequency / sampleRate;
        double alpha = Math.sin(w0) / (2 * Q);

        double  b0 =  (1 - Math.cos(w0))/2;
        double  b1 =   1 - Math.cos(w0);
        double  b2 =  (1 - Math.cos(w0))/2;
        double  a0 =   1 + alpha;
        double  a1 =  -2 * Math.cos(w0);
        double  a2 =   1 - alpha;

        BiquadCoefficients coefficients = new BiquadCoefficients();
        // The b terms sum to 2(1 - cos w0), as do the a terms, giving unity gain at DC; at 1000 Hz
        // and 48000 Hz, b0 ≈ 0.0039.
        coefficients.setB0(b0/a0);
        coefficients.setB1(b1/a0);
        coefficients.setB2(b2/a0);
        coefficients.setA0(1.0);
        coefficients.setA1(a1/a0);
        coefficients.setA2(a2/a0);
        return coefficients;
    }
}
