/*
 * A compound view showing a member-privilege title, three explanation lines and an optional
 * protocol row with a checkbox and an underlined protocol link. Each constructor calls init unless
 * running in layout editor mode. init inflates the layout into this view and looks up the
 * children, so the public setters work only after it has run. Callers toggle the protocol row with
 * hasProlocol, fill or hide explanation lines by step number, and listen to the checkbox through
 * setOnCheckListener.
 */
package com.zalvira.music.dingfang;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvira.music.R;

public class MembePrivilege extends LinearLayout {

    private Context    context;
    private View       i5_member_privilege;
    private TextView   member_privilege_title;
    private LinearLayout   member_prolocol;
    private TextView   explain1;
    private TextView   explain2;
    private TextView   explain3;

    private TextView   protocol_text;
    private CheckBox agree_prolocol;
    /**
     * Starts false, so init hides the protocol row until a caller passes true.
     */
    private boolean hasProlocol=false;





    /**
     * The four-argument super constructor exists only from API 21, and the annotation silences
     * that lint check.
     */
    @SuppressLint("NewApi")
    public MembePrivilege(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if(!isInEditMode()){
            init(context);
        }
    }

    public MembePrivilege(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if(!isInEditMode()){
            init(context);
        }
    }

    public MembePrivilege(Context context, AttributeSet attrs) {
        super(context, attrs);
        if(!isInEditMode()){
            init(context);
        }
    }

    public MembePrivilege(Context context) {
        super(context);
        if(!isInEditMode()){
            init(context);
        }
    }

    private void init(Context context){
        this.context = context;
        // With attachToRoot true the inflater returns the root, so i5_member_privilege is this
        // view itself.
        i5_member_privilege = LayoutInflater.from(context).inflate(R.layout.i5_member_privilege,this,true );
        member_privilege_title = (TextView)i5_member_privilege.findViewById(R.id.member_privilege_title);
        member_prolocol = (LinearLayout)i5_member_privilege.findViewById(R.id.member_prolocol);
        protocol_text = (TextView)i5_member_privilege.findViewById(R.id.protocol_text);
        agree_prolocol = (CheckBox)i5_member_privilege.findViewById(R.id.agree_prolocol);
        // The agreement box starts unchecked.
        agree_prolocol.setChecked(false);

        explain1 = (TextView)i5_member_privilege.findViewById(R.id.explain1);
        explain2 = (TextView)i5_member_privilege.findViewById(R.id.explain2);
        explain3 = (TextView)i5_member_privilege.findViewById(R.id.explain3);


        hasProlocol(hasProlocol);
        //为服务协议添加下划线
        protocol_text.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        protocol_text.getPaint().setAntiAlias(true);
        protocol_text.setOnClickListener(new ProlocolInfo());
    }


    public void hasProlocol(boolean has){
        hasProlocol = has;
        if(hasProlocol){
            member_prolocol.setVisibility(View.VISIBLE);
        }else{
            member_prolocol.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the explanation line for step 1, 2 or 3, and any other step does nothing. Nothing in
     * this class shows a hidden line again.
     */
    public void hintExplain(int step){
        switch (step){
            case 1:
                explain1.setVisibility(View.GONE);
                break;

            case 2:
                explain2.setVisibility(View.GONE);
                break;

            case 3:
                explain3.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Uses the same step numbering as hintExplain. Setting text does not make a hidden line
     * visible again.
     */
    public void setExplain(int step,String text){
        switch (step){
            case 1:
                explain1.setText(text);
                break;

            case 2:
                explain2.setText(text);
                break;

            case 3:
                explain3.setText(text);
                break;
        }
    }

    /**
     * When true, shows the title string followed by ":"; otherwise shows the plain string.
     */
    public void hascolon(boolean ishas){
        if(ishas){
            member_privilege_title.setText(getResources().getString(R.string.member_privilege_title)+":");
        }else{
            member_privilege_title.setText(getResources().getString(R.string.member_privilege_title));
        }
    }

    public void setOnCheckListener(CompoundButton.OnCheckedChangeListener l){
        agree_prolocol.setOnCheckedChangeListener(l);
    }

    /**
     * Because i5_member_privilege is this view, the background applies to the whole widget.
     */
    public void setbg(int res){
        i5_member_privilege.setBackgroundResource(res);
    }


    /**
     * Tapping the protocol text only prints a line to standard output.
     */
    public class ProlocolInfo implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            System.out.println("show prolocol info");
        }

    }

}
