/*
 * Turns frequency, Q, gain in decibels and sample rate into biquad coefficients.
 */
package audio.biquad;

import app.filter.BiquadCoefficients;

public interface CoefficientCalculator {

    BiquadCoefficients compute(double frequency, double Q, double gainDB, int sampleRate);
}
