/*
 * Computes normalized second-order low-pass coefficients from the cutoff and sample rate only,
 * ignoring Q and gainDB, using a fixed prototype pole and a cotangent-prewarped bilinear
 * transform.
 */
package audio.biquad;

import app.filter.BiquadCoefficients;

public class ButterworthLowPassCalculator implements CoefficientCalculator{

    @Override
    public BiquadCoefficients compute(double frequency, double Q, double gainDB, int sampleRate) {
        double order = 2;
        // Pole of the second-order Butterworth prototype
        double theta = (order * 2 + 1) * Math.PI / (order * 4) + Math.PI;
        // With order 2, theta is 13π/8, so pole ≈ 0.9239.
        double pole = -Math.sin(theta);

        double im = Math.cos(theta);

        // Bilinear transform with frequency prewarping
        double c = 1.0 / Math.tan(2 * Math.PI * frequency / sampleRate / 2);
        double cc = c * c;
        double x = pole * 2 * c;
        double xd = x + 1 + cc;
        // At a cutoff of a quarter of the sample rate, c = 1, so xd ≈ 2.8478, gain ≈ 0.3512, a1 =
        // 0 and a2 ≈ 0.0535.
        double gain = 1 / xd;

        double b0 = gain;
        double b1 = 2 * gain;
        double b2 = gain;
        double a0 = 1;
        double a1 = (1 - cc) * 2 / xd;
        double a2 = (1 - x + cc) / xd;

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
