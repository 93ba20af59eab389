/*
 * Complex-number value with arithmetic methods. add, subtract, multiply, divide, scale and addReal
 * each return a new instance and leave both operands unchanged. The fields are still public and
 * settable in place.
 */
package app.filter;

public class Complex {

  public double real;
  public double imag;

  public Complex(double real, double imag) {
    this.real = real;
    this.imag = imag;
  }

  public Complex addReal(double real) {
    return new Complex(this.real + real, this.imag);
  }


  public Complex add(Complex that) {
    double real = that.getReal();
    double imag = that.getImag();
    return new Complex(this.real + real, this.imag + imag);
  }

  public Complex divide(Complex that) {
    double real = that.getReal();
    double imag = that.getImag();
    double a = this.real;
    double b = this.imag;
    double c = real;
    double d = imag;
    // Multiplies by the conjugate and divides by |that|^2: (1+2i)/(3+4i) gives (11 + 2i)/25 =
    // 0.44+0.08i. A zero divisor makes div 0, so the parts come out NaN or infinite.
    double div = c * c + d * d;
    return new Complex((a * c + b * d) / div, (b * c - a * d) / div);
  }

  public double getImag() {
    return imag;
  }

  public double getReal() {
    return real;
  }

  public Complex scale(double that) {
    return new Complex(this.real * that, this.imag * that);
  }


  public Complex multiply(Complex that) {
    double real = that.getReal();
    double imag = that.getImag();
    double a = this.real;
    double b = this.imag;
    double c = real;
    double d = imag;
    // (a+bi)(c+di) = (ac-bd) + (bc+ad)i; for example, i times i gives -1+0i.
    return new Complex(a * c - b * d, b * c + a * d);
  }

  public void setImag(double imag) {
    this.imag = imag;
  }

  public void setReal(double real) {
    this.real = real;
  }

  public Complex subtract(Complex that) {
    double real = that.getReal();
    double imag = that.getImag();
    return new Complex(this.real - real, this.imag - imag);
  }
}
