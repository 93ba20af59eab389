/*
 * Computes notch biquad coefficients from frequency, Q and sample rate, ignoring gainDB, and
 * returns them unnormalized with a0 = 1 + alpha.
 */
package audio.biquad;

import app.filter.BiquadCoefficients;

public class NotchCalculator implements CoefficientCalculator{
    @Override
    public BiquadCoefficients compute(double frequency, double Q, double gainDB, int sampleRate) {
        double w0 = 2 * Math.PI * frequency / sampleRate;
        double alpha = Math.sin(w0) / (2 * Q);

        double  b0 =  1;
        // The numerator 1, -2cos w0, 1 has its zeros at e^(±j·w0), nulling exactly the given
        // frequency; b1 equals a1.
        double  b1 =  -2 * Math.cos(w0);
        double  b2 =  1;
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
