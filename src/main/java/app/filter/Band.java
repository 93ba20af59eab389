/*
 * Holds one numbered, titled band's on flag, filter type and frequency, Q and gain settings. The
 * last three are stored as integers scaled by 10000: setters scale doubles up and getters divide
 * them back down.
 */
package app.filter;

public class Band {

  public int index;
  public String title;
  public boolean isSelected;

  public boolean on;
  /**
   * Defaults read back through the getters as 30.0 for frequency and 0.2 for Q.
   */
  public int freq = 300000;
  public int q = 2000;
  public int gain;
  public int filterType;


  public Band(int index, String title) {
    this.index = index;
    this.title = title;
  }

  public void setFilterType(int filterType) {
    this.filterType = filterType;
  }

  public void setFreq(double freq) {
    // The cast truncates, so setFreq(1.23456) stores 12345 and getFreq returns about 1.2345;
    // digits past the fourth decimal are lost.
    this.freq = (int)(freq * 100 * 100);
  }

  public void setQFactor(double q) {
    this.q = (int)(q * 100 * 100);
  }

  public void setGain(double gain) {
    this.gain = (int)(gain * 100 * 100);
  }

  public void setOn(int on) {
    // Only the value 1 turns the band on; any other int turns it off.
    this.on = on == 1;
  }

  public double getGain() {
    // The division runs in float before widening to double, so the result carries only float
    // precision.
    return gain / 100.0f / 100;
  }

  public double getQFactor() {
    return q / 100.0f / 100;
  }

  public double getFreq() {
    return freq / 100.0f / 100;
  }

  @Override
  public String toString() {
    return "Band{" +
        "index=" + index + ", on=" + on +
        ", title='" + title + '\'' +
        ", isSelected=" + isSelected + ", freq=" + freq +
        ", q=" + q +
        ", gain=" + gain +
        ", filterType=" + filterType +
        '}';
  }
}
