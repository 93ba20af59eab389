/*
 * Base for animatable drawables whose loop count can be set and whose end of play can be queried;
 * subclasses supply drawing and animation.
 */
package drawable;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

/**
 * 支持循环对象的抽象Drawable
 */
public abstract class LoopingDrawable extends Drawable implements Animatable {
    public static final int LOOP_ONCE = 0;
    public static final int LOOP_INFINITE = -1;
    /**
     * 设置循环次数，例如是只循环一次还是无限循
     *
     * @param loopCount 循环次数
     */
    public abstract void setLoopCount(int loopCount);
    /**
     * 判断真正使用结束，如动画执行完
     */
    public abstract boolean isFinished();
}
