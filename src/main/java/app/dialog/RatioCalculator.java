package app.dialog;

import java.math.BigDecimal;

/**
 * 比例计算工具类
 *
 * 特点：
 * - 使用BigDecimal实现高精度除法运算
 * - 保留2位小数（四舍五入）
 */
public class RatioCalculator {

    /**
     * 基本除法运算
     *
     * 功能：计算 nominator / denominator 并返回double类型结果
     *
     * @param nominator 分子
     * @param denominator 分母
     * @return 计算结果（保留2位小数）
     * @throws ArithmeticException 当denominator为0时抛出
     */
    public static double divideToDouble(int nominator, int denominator) {
        // The result is rounded half-up to two decimals: 1/3 gives 0.33, 2/3 gives 0.67 and 1/8
        // gives 0.13.
        return new BigDecimal(nominator).divide(new BigDecimal(denominator), 2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
