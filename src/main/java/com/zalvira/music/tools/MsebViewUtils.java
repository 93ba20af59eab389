/*
 * Turns touches on a row of SEBL controls into taps on three zones and reports them to one
 * listener. onTouchEventPase keeps the down point and a copy of the down event between calls. On
 * release it classifies a short, nearly still tap by where the finger went down: left, middle or
 * right third. The middle zone fires only as the second tap of a quick double tap, judged against
 * the release stored from the previous accepted tap. This state lives in the single shared
 * instance, so every view using it shares one touch history.
 */
package com.zalvira.music.tools;

import android.os.Build;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

public class MsebViewUtils {
    private static final String TAG = "MsebViewUtils";
    private static volatile MsebViewUtils utils;
    private MsebViewUtils() {
    }

    /**
     * 获取单例实例
     * @return MsebViewUtils实例
     */
    public static MsebViewUtils getInstance(){
        if(utils==null){
            synchronized (MsebViewUtils.class){
                if(utils==null){
                    utils=new MsebViewUtils();
                }
            }
        }
        return utils;
    }

    // 触摸事件坐标记录
    private float x1, y1, x2, y2;

    // 上次抬起时间点和本次触摸时间点（用于双击检测）
    private MotionEvent preUpEvent, currentDownEvent;

    /**
     * 判断是否为点击事件（移动距离小于阈值）
     * @param isClicked 是否已经有点击动作
     * @return 是否为点击事件
     */
    private boolean isClick(boolean isClicked){
        // A tap moves less than 50 px on each axis. Down at (100, 40) and up at (130, 55) passes;
        // up at (160, 40) does not. A false isClicked rejects any tap.
        return Math.abs(x1 - x2) < 50 && Math.abs(y1 - y2) < 50 && isClicked;
    }

    /**
     * 检测是否为双击事件
     * @param preUpEvent 上一次抬起事件
     * @param currentDownEvent 当前按下事件
     * @return 是否为双击事件
     */
    private boolean isDoubleClick(MotionEvent preUpEvent, MotionEvent currentDownEvent) {
        long preUpEventTime = preUpEvent.getEventTime();
        long currentDownEventTime = currentDownEvent.getEventTime();
        Log.d("MsebViewUtils", "isDoubleClick: currentDownEventTime-preUpEventTime: "+(currentDownEventTime - preUpEventTime));
        // Measures from the previous accepted release to this press, so 250 ms passes and 350 ms
        // fails. On a device whose model string is R5, any pair counts.
        return (currentDownEventTime - preUpEventTime < 300)|| Build.MODEL.equals("R5");
    }

    /**
     * 事件处理接口
     */
    public  interface MsebViewUtilsLisenter{
        void onCenterClick(int position,int progress);
        void onLightClick(int position,int progress);
        void onRightClick(int position,int progress);
    }
    /**
     * Only one listener is held, and each notify method skips the call while it is null.
     */
    private MsebViewUtilsLisenter mLisenter;
    /**
     * 通知中央点击事件
     * @param position 当前项位置
     * @param progress SEBL系数
     */
    private void notifyCenterClick(int position,int progress){
        if(mLisenter!=null){
            mLisenter.onCenterClick(position,progress);
        }
    }
    /**
     * 通知亮度点击事件
     * @param position 当前项位置
     * @param progress SEBL系数
     */
    private void notifyLightClick(int position,int progress){
        if(mLisenter!=null){
            mLisenter.onLightClick(position,progress);
        }
    }

    /**
     * 通知右侧点击事件
     * @param position 当前项位置
     * @param progress SEBL系数
     */
    private void notifyRightClick(int position,int progress){
        if(mLisenter!=null){
            mLisenter.onRightClick(position,progress);
        }
    }

    /**
     *  触摸事件解析
     * @param v 触摸的SeekBar视图
     * @param event 触摸事件
     * @param isClicked 是否应响应点击
     * @param sebl_list SEBL系数列表
     * @return 事件是否被处理
     */
    public  boolean  onTouchEventPase(View v, MotionEvent event,boolean isClicked, List<Integer> sebl_list){
        int action = event.getAction();
        int width = v.getWidth();
        if (action == MotionEvent.ACTION_DOWN) {
            x1 = event.getX(); // 记录X坐标
            y1 = event.getY(); // 记录Y坐标
            // A copy is kept because the passed event may be reused after dispatch. This copy is
            // compared with the previous release when the finger lifts.
            currentDownEvent= MotionEvent.obtain(event);// 记录按下事件
        } else if (action == MotionEvent.ACTION_UP) {
            x2 = event.getX(); // 记录结束X坐标
            y2 = event.getY(); //记录结束Y坐标
            if(isClick(isClicked)){
                // Each view's tag must be an Integer 10 above its index in sebl_list: tag 12 reads
                // entry 2.
                int position = (int) v.getTag() - 10;
                Integer progress = sebl_list.get(position);
                Log.d(TAG, "onTouch:position:  " + position + ",progress:" + progress);
                // Zones use the down point and integer division. For width 300, x below 100 is
                // left, 100 to 199 is middle, and 200 and up is right.
                if (x1 < width /3) {
                    Log.d(TAG, "onTouch: light");
                    notifyLightClick(position,progress);
                }else if(x1 >= width / 3 &&x1 < width /3*2){
                    if (currentDownEvent != null && preUpEvent != null&&isDoubleClick(preUpEvent,currentDownEvent)){
                        notifyCenterClick(position,progress);
                        Log.d(TAG, "onTouch: center double");
                    }
                } else if (x1 >= width /3 * 2 ){
                    notifyRightClick(position,progress);
                    Log.d(TAG, "onTouch: right");
                }
                // Stored after every accepted tap, whatever its zone, so a left tap followed
                // quickly by a middle tap also counts as a double tap.
                preUpEvent = MotionEvent.obtain(event);
                return true;
            }

        }
        // Presses, moves, and releases that were not taps all return false.
        return false;
    }

    /**
     * 移除事件监听器
     */
    public void removeMsebViewUtilsLisenter(){
        if(mLisenter!=null){
            mLisenter=null;
        }
    }

    /**
     * 设置事件监听器
     * @param mMsebViewUtilsLisenter 事件监听器
     * @return 当前实例（链式调用）
     */
    public MsebViewUtils setOnMsebViewUtilsLisenter(MsebViewUtilsLisenter mMsebViewUtilsLisenter){
        this.mLisenter=mMsebViewUtilsLisenter;
        return  this;
    }
}
