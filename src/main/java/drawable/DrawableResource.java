/*
 * Wraps one non-null Drawable as a Glide Resource and hands out a fresh copy built from its
 * ConstantState on each get, leaving the other Resource methods to subclasses.
 */
package drawable;

import com.bumptech.glide.load.engine.Resource;

import android.graphics.drawable.Drawable;

/**
 * 可复用的Drawable，使用时调用{@link #get()}，由其ConstantState生成一个新的Drawable实例
 */
public abstract class DrawableResource<T extends Drawable> implements Resource<T> {
    public final T drawable;

    public DrawableResource(T drawable) {
        if (drawable == null) {
            throw new NullPointerException("Drawable must not be null!");
        }
        this.drawable = drawable;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final T get() {
        return (T) drawable.getConstantState().newDrawable();
    }
}
