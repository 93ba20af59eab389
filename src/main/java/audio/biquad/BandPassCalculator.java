/*
 * Builds a band-pass biquad with zero gain at DC (b1 = 0, b2 = -b0) and divides every term by a0,
 * so the stored a0 is 1.0; gainDB is not read.
 */
package audio.biquad;

import app.filter.BiquadCoefficients;

public class BandPassCalculator implements CoefficientCalculator{
    @Override
    public BiquadCoefficients compute(double frequency, double Q, double gainDB, int sampleRate) {
        double w0 = 2 * Math.PI * frequency / sampleRate;
        double alpha = Math.sin(w0) / (2 * Q);

        double  b0 =  alpha;
        double  b1 =  0;
        double  b2 =  -alpha;
        double  a0 =  1 + alpha;
        double  a1 =  -2 * Math.cos(w0);
        double  a2 =  1 - alpha;

        BiquadCoefficients coefficients = new BiquadCoefficients();
        // At 1000 Hz, 48000 Hz and Q 0.7071, b0 ≈ 0.0923 / 1.0923 ≈ 0.0845.
        coefficients.setB0(b0 / a0);
        coefficients.setB1(b1 / a0);
        coefficients.setB2(b2 / a0);
        coefficients.setA0(1.0);
        coefficients.setA1(a1 / a0);
        coefficients.setA2(a2 / a0);
        return coefficients;
    }
}
