/*
 * Evaluates the complex frequency response of single biquad sections and of cascades of them, the
 * product of the section responses. It turns these into decibel magnitudes, either over an evenly
 * spaced grid of angles or at given bin indices. It also converts between linear values and
 * positions on a log-scaled range.
 */
package app.filter;

import static java.lang.Math.PI;
import static java.lang.Math.abs;
import static java.lang.Math.atan;
import static java.lang.Math.cos;
import static java.lang.Math.log;
import static java.lang.Math.log10;
import static java.lang.Math.pow;
import static java.lang.Math.sin;

import java.util.List;

public class FilterMath {

  public static double magnitude(Complex number) {
    return Math.sqrt(Math.pow(number.getReal(), 2) + Math.pow(number.getImag(), 2));
  }

  public static Complex cascadeResponse(List<BiquadCoefficients> filter, double x) {
    // The list must be non-empty, since get(0) throws on an empty list.
    Complex response = sectionResponse(filter.get(0), x);
    for(int i = 1; i < filter.size(); i++) {
      response = response.multiply(sectionResponse(filter.get(i), x));
    }
    return response;
  }

  public static Complex sectionResponse(BiquadCoefficients filter, double x) {
    // This value is cos x - j sin x = e^(-jx), which is z^-1 on the unit circle at angle x. The
    // expression below is therefore (b0 + b1 z^-1 + b2 z^-2) / (a0 + a1 z^-1 + a2 z^-2).
    Complex i = new Complex(cos(x), -sin(x));
    return i.multiply(i)
        .scale(filter.getB2())
        .add(i.scale(filter.getB1()))
        .addReal(filter.getB0())
        .divide(i.multiply(i)
            .scale(filter.getA2())
            .add(i.scale(filter.getA1()))
            .addReal(filter.getA0()));
  }

  public static double transfer(BiquadCoefficients filter, double x) {
    // Evaluates the same rational form at a real z = x rather than on the unit circle; x = 0 makes
    // pow(x, -1) infinite.
    return (filter.getB0() + filter.getB1() * Math.pow(x, -1) + filter.getB2() * Math.pow(x, -2))
        / (filter.getA0() + filter.getA1() * Math.pow(x, -1) + filter.getA2() * Math.pow(x, -2));
  }

  public static double[] cascadeMagnitudesDb(List<BiquadCoefficients> filter, int density) {
    // Angles run from pi/density up to just below pi, skipping 0 and pi: density 4 gives pi/4,
    // pi/2 and 3pi/4. A density below 1 makes the array size negative.
    double increment = PI / density;
    double[] result = new double[density - 1];
    for(int i = 1; i < density; i++) {
      // 20*log10|H| gives decibels: a magnitude of 0.5 is about -6.02 dB, and a zero magnitude
      // gives negative infinity.
      result[i - 1] = log10(abs(magnitude(cascadeResponse(filter, i * increment)))) * 20;
    }
    return result;
  }

  public static double[] cascadeMagnitudesDbAt(List<BiquadCoefficients> filter, int density, double[] indices) {
    double[] result = new double[indices.length];
    for(int i = 0; i < indices.length; i++) {
     // Index k maps to angle 2*pi*k/density, so index density/2 is pi; this spacing is twice the
     // pi/density spacing used by cascadeMagnitudesDb.
     result[i] = log10(abs(magnitude(cascadeResponse(filter, 2 * PI * indices[i] / density)))) * 20;
    }
    return result;
  }

  public static double[] sectionMagnitudesDb(BiquadCoefficients filter, int density) {
    double increment = PI / density;
    double[] result = new double[density - 1];
    for(int i = 1; i < density; i++) {
      result[i - 1] = log10(abs(magnitude(sectionResponse(filter, i * increment)))) * 20;
    }
    return result;
  }

  public static double[] sectionMagnitudesDbAt(BiquadCoefficients filter, int density, double[] indices) {
    double[] result = new double[indices.length];
    for(int i = 0; i < indices.length; i++) {
      result[i] = log10(abs(magnitude(sectionResponse(filter, 2 * PI * indices[i] / density)))) * 20;
    }
    return result;
  }

  public static double phase(Complex number) {
    // Uses atan of the ratio rather than atan2, so the result stays within (-pi/2, pi/2). A real
    // part of 0 gives plus or minus pi/2, or NaN for 0+0i.
    return atan(number.getImag() / number.getReal());
  }

  public static double[] gridAngles(int density) {
    // Produces the same angles as the grid magnitude methods, so result[k] pairs with their k-th
    // entry.
    double increment = PI / density;
    double[] result = new double[density - 1];
    for(int i = 1; i < density; i++) {
      result[i - 1] = i * increment;
    }
    return result;
  }

  public static int toBinIndex(double start, double end, double min, double max, double value) {
    // Values below 0.0001, including zero and negatives, go to bin 0, which keeps log away from
    // non-positive input.
    if(value < 0.0001) return 0;
    // Maps log10(value) from the decade range [start, end] onto [min, max] and truncates. With
    // start 0, end 4, min 0, max 400, the value 100 lands at about 200, and a result a hair below
    // a whole number drops one bin.
    return (int)(((log(value) / log(10) - start) / (end - start)) * (max - min) + min);
  }

  public static double fromLogScale(double start, double end, double min, double max, double value) {
    // Inverse of toBinIndex without truncation: with start 0, end 4, min 0, max 400, position 200
    // gives 10^2 = 100.
    return pow(10, ((value - min) / (max - min)) * (end - start) + start);
  }
}
