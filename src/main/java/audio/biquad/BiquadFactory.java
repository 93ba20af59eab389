/*
 * Keeps a map from each FilterType to the calculator that computes its coefficients. The
 * constructor fills eight entries through registerAll, and getInstance hands out one shared
 * instance that InstanceHolder creates when first touched. Callers look up a calculator with
 * calculatorFor and may add entries with register, which writes straight into the public map.
 */
package audio.biquad;

import android.util.ArrayMap;

import java.util.Map;

public class BiquadFactory {
    public Map<FilterType,CoefficientCalculator> calculators = new ArrayMap<>();

    public static BiquadFactory getInstance()
    {
        return InstanceHolder.get();
    }

    public CoefficientCalculator calculatorFor(FilterType filterType)
    {
        CoefficientCalculator calculator;
        // Returns null for a type with no registered calculator.
        calculator = calculators.get(filterType);
        return calculator;
    }

    public final void registerAll()
    {
        register(FilterType.LOW_SHELF, new LowShelfCalculator());
        register(FilterType.PEAKING, new PeakingCalculator());
        register(FilterType.HIGH_SHELF, new HighShelfCalculator());
        register(FilterType.BAND_PASS, new BandPassCalculator());
        register(FilterType.ALL_PASS, new AllPassCalculator());
        register(FilterType.HIGH_PASS, new HighPassCalculator());
        register(FilterType.LOW_PASS, new LowPassCalculator());
        register(FilterType.NOTCH, new NotchCalculator());
    }

    public void register(FilterType type, CoefficientCalculator calculator)
    {
        // A second call for the same type replaces the earlier calculator.
        calculators.put(type,calculator);
    }

    public BiquadFactory()
    {
        registerAll();
    }

    public static final class InstanceHolder
    {
        public static final BiquadFactory INSTANCE = new BiquadFactory();

        public static BiquadFactory get()
        {
            return INSTANCE;
        }
    }

}
