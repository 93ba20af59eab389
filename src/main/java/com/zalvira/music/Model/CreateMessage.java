/*
 * Message that records the int mComeFrome naming where it came from; the value can be changed
 * after construction.
 */
package com.zalvira.music.Model;

public class CreateMessage {
    int mComeFrome;

    public  int getComeFrome(){
        return mComeFrome;
    }
    public  void setComeFrome(int i){
        this.mComeFrome=i;
    }
    public CreateMessage(int mComeFrome) {
        this.mComeFrome = mComeFrome;
    }
}
