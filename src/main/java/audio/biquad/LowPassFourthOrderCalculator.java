/*
 * Computes normalized second-order low-pass coefficients from the cutoff and sample rate, ignoring
 * Q and gainDB. It places prototype poles on the unit circle, then applies a bilinear transform
 * prewarped with the cotangent of half the digital frequency, using only the first pole's real
 * part.
 */
package audio.biquad;

import app.filter.BiquadCoefficients;
import app.filter.Complex;

import java.util.ArrayList;
import java.util.List;

public class LowPassFourthOrderCalculator implements CoefficientCalculator{
    @Override
    public BiquadCoefficients compute(double frequency, double Q, double gainDB, int sampleRate) {
        double fs = sampleRate;
        double PI = 3.141592653589793;

        double fc = frequency;

        double w0 = 2 * PI * fc / fs;

        double n = 2; // Filter order

        List<Complex> a = new ArrayList<>();
        // Generate poles
        for (int i = 0; i < n; ++i) {
            // For n = 2 the angles are 3π/4 and 5π/4, so both poles have real part ≈ -0.7071.
            double pole_angle = PI * (2 * i + 1) / (2 * n) + PI / 2;

            a.add(new Complex(Math.cos(pole_angle), Math.sin(pole_angle)));
        }

        // Transform to bilinear
        double t = 1/Math.tan(w0/2);

        Complex p0 = a.get(0);
        Complex p1 = a.get(1);

        double tt = t*t;
        // At fc = fs/4, t = 1 and norm ≈ 3.4142, giving b0 ≈ 0.2929, a1 = 0 and a2 ≈ 0.1716.
        double norm = p0.real * -2 * t + 1 + tt;
        double b0 = 1 / norm;
        double b1 = 2 / norm;
        double b2 = b0;
        double a1 = (1 - tt) * 2 / norm;
        double a2 = (1 + p0.real * 2 * t + tt) / norm;

        BiquadCoefficients coefficients = new BiquadCoefficients();
        coefficients.setB0(b0);
        coefficients.setB1(b1);
        coefficients.setB2(b2);
        coefficients.setA0(1.0);
        coefficients.setA1(a1);
        coefficients.setA2(a2);

        return coefficients;

    }
}
