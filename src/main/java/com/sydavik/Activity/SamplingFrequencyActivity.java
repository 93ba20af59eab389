/*
 * Lets the user turn forced output sample rate on or off and pick one of the rates the current
 * render supports. The checkbox state is kept in ConfigStore under forceRateKey, shows or hides
 * the rate list, and is passed to the render. Tapping a rate that is not yet selected stores it
 * under sampleRateKey, marks it in the adapter and forces it on the render. The render is read
 * once in onCreate. When there is none, the list starts empty and every render call is skipped. A
 * render event listener holding this activity is also added to the shared MediaRenderManager.
 */
package com.sydavik.Activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvira.music.R;
import com.lormelor.libsmartplayer.MediaRenderManager;
import com.lormelor.libsmartplayer.SydaVik;
import com.lormelor.sydavik.ui.adapter.SampleRateAdapter;
import com.lormelor.sydavik.ui.widgets.AdavabcedItem;
import com.sydavik.tools.AppUtils;
import com.sydavik.tools.ConfigStore;
import com.sydavik.tools.DensityUtils;
import com.sydavik.tools.PlayerConstants;
import com.zalvira.music.tools.SystemBarTintManager;

public class SamplingFrequencyActivity extends Activity{

    private AdavabcedItem advancedItem;
    private ListView frequencyList;
    SampleRateAdapter rateAdapter;
    /**
     * May be null when no render is active, so each use below is null-checked.
     */
    private MediaRenderManager.MediaRender currentRender;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.initWindow(this);
        setContentView(R.layout.sampling_frequency_activity);
        
        RelativeLayout titleRl = (RelativeLayout) findViewById(R.id.title);
        TextView titleView = (TextView) findViewById(R.id.title_revise);
        // On API 19 and above the title bar is padded by the status bar height and made that
        // height plus 50 dp tall.
        if (Build.VERSION.SDK_INT >= 19) {
            SystemBarTintManager statusBarHelper = new SystemBarTintManager(this);
            int statusBarHeight = statusBarHelper.getConfig().getStatusBarHeight();
            titleRl.setPadding(0, statusBarHeight, 0, 0);
            titleView.setPadding(0, statusBarHeight, 0, 0);
            ViewGroup.LayoutParams layoutParams = titleRl
                    .getLayoutParams();
            layoutParams.height = statusBarHeight + DensityUtils.dip2px(this, 50);
            titleRl.setLayoutParams(layoutParams);
        }

        advancedItem = (AdavabcedItem)findViewById(R.id.enableforekate);
    	final CheckBox enbleCheckBox = advancedItem.getCheckBox();
    	// Defaults to false, so the rate list starts hidden until forcing is enabled.
    	boolean enable = ConfigStore.getInstance().getBoolean(PlayerConstants.forceRateKey, this, false);
		enbleCheckBox.setChecked(enable);
		enbleCheckBox.setOnCheckedChangeListener(new ForceRateCheckListener());        
        frequencyList = (ListView)findViewById(R.id.sampling_frequency_list);
        if (enable){
        	frequencyList.setVisibility(View.VISIBLE);
        } else {
        	// INVISIBLE, unlike GONE, keeps the list's layout space.
        	frequencyList.setVisibility(View.INVISIBLE);
        }       
        
		currentRender = SydaVik.getInstance().getCurrentRender();
		// An empty array rather than null, so the adapter simply shows no rows when there is no
		// render.
		int[] rateList = new int[0];
		if (currentRender != null) {
			rateList = currentRender.getSupportRateList(); 
		} 
		
        rateAdapter= new SampleRateAdapter(this);
        rateAdapter.setRates(rateList);
        frequencyList.setAdapter(rateAdapter);
        frequencyList.setOnItemClickListener(new RateItemClickListener());       
        
        MediaRenderManager.get().addEventListener(new RenderEventListener(this) );         
    }
    
    class ForceRateCheckListener implements CompoundButton.OnCheckedChangeListener{

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Turning forcing on re-reads the render's supported rates, so the list matches what
            // the render reports now.
            if (isChecked) {
            	frequencyList.setVisibility(View.VISIBLE);
            	if (currentRender != null) {
					int[] rateList = currentRender.getSupportRateList();
	            	rateAdapter.setRates(rateList);
            	}
            } else {
            	frequencyList.setVisibility(View.INVISIBLE);
            }
            // The choice is saved even when there is no render, so it still applies the next time
            // the screen opens.
            ConfigStore.getInstance().putBoolean(PlayerConstants.forceRateKey, isChecked, SamplingFrequencyActivity.this);
            if (currentRender != null) {
            	currentRender.enableForceRate(isChecked);
            }
            // Redraws the rows, whether or not the rates were replaced above.
            rateAdapter.notifyDataSetChanged();
		}
    	
    }
    
    class RateItemClickListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> l, View v, int position, long arg3) {
			// The row tag holds its view holder. A visible check mark means the rate is already
			// selected, so clicking it again does nothing.
			SampleRateAdapter.RateViewHolder rateViewHolder= (SampleRateAdapter.RateViewHolder)v.getTag();
			if(!rateViewHolder.checkView.isShown()){
				// The rate name at this position is stored and must be a decimal integer string.
				// For example, "44100" is forced as 44100, while a non-numeric name would throw
				// NumberFormatException.
				String item = rateAdapter.rateNames[position];			
				 ConfigStore.getInstance().putString(PlayerConstants.sampleRateKey, item, SamplingFrequencyActivity.this);
				 rateAdapter.setSelectedRate(item);
				 if (currentRender != null) {
					 currentRender.forceSampleRate(Integer.parseInt(item));
				 }
			}
		}
    	
    }
}
