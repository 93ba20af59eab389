/*
 * Fragment base that runs lazyFetchData at most once per view, only after the view exists and the
 * user-visible hint is true. Either onViewCreated or setUserVisibleHint(true) can be the trigger,
 * whichever comes second. onDestroyView clears both flags so a recreated view loads again. It also
 * offers a focus-highlight helper for views.
 */
package app.cover2;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.zalvira.music.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.CallSuper;

public class LazyFragment extends Fragment {
    private boolean isViewPrepared; // 标识fragment视图已经初始化完毕
    private boolean hasFetchData; // 标识已经触发过懒加载数据


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @CallSuper
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewPrepared = true;
        lazyFetchDataIfPrepared();
    }

    @CallSuper
    public void lazyFetchData() {
        // 忽略空的方法
    }

    /**
     * 进行懒加载
     */
    public final void lazyFetchDataIfPrepared() {
        // 用户可见&没有加载过&视图已经准备完毕
        if (getUserVisibleHint() && !hasFetchData && isViewPrepared) {
            // The flag is set before the subclass hook runs, so a nested call from inside
            // lazyFetchData does not start a second load.
            hasFetchData = true;
            lazyFetchData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // 对用户可见时
        if (isVisibleToUser) {
            lazyFetchDataIfPrepared();
        }
    }

    @CallSuper
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 视图销毁后重置懒加载状态
        hasFetchData = false;
        isViewPrepared = false;
    }

    /**
     * When focused, the view shows the search focus color. On losing focus, background 0 restores
     * full transparency, and any other value is applied as an ARGB color, not a resource id.
     */
    public void setFoucsMove(final View vieww, final int background) {
        if (vieww != null) {
            vieww.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        v.setBackgroundResource(R.color.search_focus_blue);
                    } else {
                        if(background == 0) {
                            v.setBackgroundColor(Color.argb(0, 0, 0, 0));
                        } else {
                            v.setBackgroundColor(background);
                        }
                    }
                }

            });
        }
    }


}
