/*
 * Holds the six coefficients of one second-order section as public fields with matching getters
 * and setters. FilterMath reads them through the getters, using b0..b2 as the numerator and a0..a2
 * as the denominator of the section's response.
 */
package app.filter;

public class BiquadCoefficients {

  public double b0;
  public double b1;
  public double b2;

  /**
   * a0 is not normalised to 1 here; the response divides by the full a0 + a1 z^-1 + a2 z^-2
   * denominator.
   */
  public double a0;
  public double a1;
  public double a2;

  public double getA0() {
    return a0;
  }

  public double getA1() {
    return a1;
  }

  public double getA2() {
    return a2;
  }

  public double getB0() {
    return b0;
  }

  public double getB1() {
    return b1;
  }

  public double getB2() {
    return b2;
  }

  public void setA0(double a0) {
    this.a0 = a0;
  }

  public void setA1(double a1) {
    this.a1 = a1;
  }

  public void setA2(double a2) {
    this.a2 = a2;
  }

  public void setB0(double b0) {
    this.b0 = b0;
  }

  public void setB1(double b1) {
    this.b1 = b1;
  }

  public void setB2(double b2) {
    this.b2 = b2;
  }

  @Override
  public String toString() {
    return "b0:" + b0 + " b1:" + b1 + " b2:" + b2 + " a0:" + a0 + " a1:" + a1 + " a2:" + a2;
  }
}
