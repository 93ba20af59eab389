/*
 * Computes low-shelf biquad coefficients from frequency, Q, gain in decibels and sample rate; the
 * formulas mirror the high shelf with the cos(w0) signs flipped, and a0 is left unnormalized.
 */
package audio.biquad;

import app.filter.BiquadCoefficients;

public class LowShelfCalculator implements CoefficientCalculator{
    @Override
    public BiquadCoefficients compute(double frequency, double Q, double gainDB, int sampleRate) {
        double w0 = 2 * Math.PI * frequency / sampleRate;
        double alpha = Math.sin(w0) / (2 * Q);
        // -6 dB gives a ≈ 0.7079, while 0 dB gives a = 1, where numerator and denominator match
        // and nothing is boosted or cut.
        double a = Math.pow(10, gainDB / 40);

        double  b0 =     a*( (a+1) - (a-1)*Math.cos(w0) + 2*Math.sqrt(a)*alpha );
        double  b1 =   2*a*( (a-1) - (a+1)*Math.cos(w0)                   );
        double  b2 =     a*( (a+1) - (a-1)*Math.cos(w0) - 2*Math.sqrt(a)*alpha );
        double  a0 =         (a+1) + (a-1)*Math.cos(w0) + 2*Math.sqrt(a)*alpha;
        double  a1 =  -2*( (a-1) + (a+1)*Math.cos(w0)                   );
        double  a2 =         (a+1) + (a-1)*Math.cos(w0) - 2*Math.sqrt(a)*alpha;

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
