/*
 * Builds the music-scan settings screen: two tappable items start a scan, and four check boxes
 * hold scan options kept by the IScanFile that ContentProvider supplies. On view creation it wires
 * a listener to each widget, then asks the scan file for the current value of every option,
 * passing scanConfigListener so the values come back through ScanConfigCallback. Toggling a box
 * writes the option back through set_scan_config, except the no-song filter, which goes through
 * check_has_scan first. ItemStateUpdater applies one option's value to its widget, and the public
 * static accessors expose the fragment's fields to code that holds the instance. Every scan-file
 * call is skipped when ContentProvider has no scan file.
 */
package com.zalvira.music.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.zalvira.music.Activity.SettingActivity;
import com.zalvira.music.R;
import com.zalvira.music.sydavik.contentprovider.ContentProvider;
import com.zalvira.music.sydavik.contentprovider.filescan.IScanFile;
import com.zalvira.music.ui.widgets.AdavabcedItem;
import com.zalvira.music.ui.widgets.UserInfoItem;
import com.zalvira.music.helpers.AcquirePermissionsHelper;

import app.media.core.ui.callbacks.ScanCheckCallback;
import app.media.core.ui.callbacks.ScanEnableCallback;
import app.media.core.ui.callbacks.ScanConfigCallback;

public class ScanMusic
  extends Fragment
{
  public LinearLayout rootView;
  public AdavabcedItem createM3uPlaylistItem;
  public AdavabcedItem filterNoSongFileItem;
  /**
   * Created with the Looper of the thread that builds the fragment, so runnables posted to it run
   * on that thread.
   */
  public Handler handler = new Handler();
  public Intent intent;
  public AdavabcedItem noScanLength60Item;
  public AdavabcedItem noScanSize500Item;
  /**
   * One listener instance is passed to every config read and write, so all four options report
   * through the same callback.
   */
  public IScanFile.ScanConfigListener scanConfigListener = new ScanConfigCallback(this);
  public IScanFile.ScanEnableListener scanEnableListener = new ScanEnableCallback(this);
  /**
   * Set to true by the scan-all item and to false by the scan_appoint item, just before
   * checkScanEnable is called.
   */
  public boolean scanEnabled = false;
  public UserInfoItem scanMusicAllMusicItem;
  public UserInfoItem scanMusicOtherItem;
  /**
   * Only assigned through setSettingActivity; it stays null until the owner calls that.
   */
  public SettingActivity settingActivity;
  
  public ScanMusic() {}
  
  /**
   * The values are not returned here; each get_scan_config call receives scanConfigListener to
   * deliver its option's value.
   */
  private void requestScanConfigs()
  {
    IScanFile scanFile = ContentProvider.getInstance().getScanFile();
    if (scanFile != null) 
    {
      scanFile.get_scan_config(IScanFile.ScanConfig.FILTER_NOSONG_FILE, scanConfigListener);
      scanFile.get_scan_config(IScanFile.ScanConfig.NO_SCAN_SIZE_500K, scanConfigListener);
      scanFile.get_scan_config(IScanFile.ScanConfig.NO_SCAN_LENGTH_60S, scanConfigListener);
      scanFile.get_scan_config(IScanFile.ScanConfig.CREATE_M3U_PLAYLIST, scanConfigListener);
    }
  }
  
  // Static accessors for the fragment's state
  public static boolean isScanEnabled(ScanMusic music) {
    return music.scanEnabled;
  }
  
  public static SettingActivity getSettingActivity(ScanMusic music) {
    return music.settingActivity;
  }
  
  public static IScanFile.ScanEnableListener getScanEnableListener(ScanMusic music) {
    return music.scanEnableListener;
  }
  
  public static Handler getHandler(ScanMusic music) {
    return music.handler;
  }
  
  public static AdavabcedItem getFilterNoSongFileItem(ScanMusic music) {
    return music.filterNoSongFileItem;
  }
  
  public static AdavabcedItem getNoScanSize500Item(ScanMusic music) {
    return music.noScanSize500Item;
  }
  
  public static AdavabcedItem getNoScanLength60Item(ScanMusic music) {
    return music.noScanLength60Item;
  }
  
  public static AdavabcedItem getCreateM3uPlaylistItem(ScanMusic music) {
    return music.createM3uPlaylistItem;
  }
  
  public static IScanFile.ScanConfigListener getScanConfigListener(ScanMusic music) {
    return music.scanConfigListener;
  }
  
  public static Intent getIntent(ScanMusic music) {
    return music.intent;
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    // Inflated with no parent, so the root's XML layout params are ignored; the cast requires the
    // root of scan_music to be a LinearLayout.
    rootView = (LinearLayout) inflater.inflate(R.layout.scan_music, null);
    scanMusicAllMusicItem = ((UserInfoItem)rootView.findViewById(R.id.scan_all));
    scanMusicAllMusicItem.applyWhiteStyle();
    scanMusicAllMusicItem.setOnClickListener(new ScanAllClickListener());
    
    scanMusicOtherItem = ((UserInfoItem)rootView.findViewById(R.id.scan_appoint));
    scanMusicOtherItem.applyWhiteStyle();
    scanMusicOtherItem.setOnClickListener(new ScanAppointClickListener());
    
    filterNoSongFileItem = ((AdavabcedItem)rootView.findViewById(R.id.scan_filter_nosongfile_enable));
    // Listeners go on the inner check boxes, so they fire on every change of checked state,
    // including changes made from code with setChecked.
    filterNoSongFileItem.getCheckBox().setOnCheckedChangeListener(new FilterNoSongCheckListener());
    
    noScanSize500Item = ((AdavabcedItem)rootView.findViewById(R.id.no_scan_size_500));
    noScanSize500Item.getCheckBox().setOnCheckedChangeListener(new NoScanSizeCheckListener());
    
    noScanLength60Item = ((AdavabcedItem)rootView.findViewById(R.id.no_scan_length_60));
    noScanLength60Item.getCheckBox().setOnCheckedChangeListener(new NoScanLengthCheckListener());
    
    createM3uPlaylistItem = ((AdavabcedItem)rootView.findViewById(R.id.create_m3u_playlist));
    createM3uPlaylistItem.getCheckBox().setOnCheckedChangeListener(new CreateM3uCheckListener());
    
    // Runs after all four listeners are attached, so any later setChecked that changes a box also
    // fires that box's listener.
    requestScanConfigs();
    
    return rootView;
  }
  
  /**
   * Stores the flag and returns the same value, so a caller can assign and test in one expression.
   */
  public static boolean setScanEnabled(ScanMusic music, boolean scanEnabled) {
    music.scanEnabled = scanEnabled;
    return scanEnabled;
  }
  
  public static Intent setIntent(ScanMusic music, Intent intent) {
    music.intent = intent;
    return intent;
  }
  
  public void setSettingActivity(SettingActivity settingActivity){
	  this.settingActivity = settingActivity;
  }
  
  /**
   * Writes the M3U playlist option straight to the scan file with the new checked state.
   */
  class CreateM3uCheckListener
    implements CompoundButton.OnCheckedChangeListener
  {
    public CreateM3uCheckListener() {}
    
    @Override
    public void onCheckedChanged(CompoundButton arg0, boolean isChecked)
    {
      IScanFile scanFile = ContentProvider.getInstance().getScanFile();
      if (scanFile != null) 
      {
        scanFile.set_scan_config(IScanFile.ScanConfig.CREATE_M3U_PLAYLIST, isChecked, scanConfigListener);
      }
    }
  }
   public class FilterNoSongCheckListener
    implements CompoundButton.OnCheckedChangeListener
  {
    public FilterNoSongCheckListener() {}
    
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
      final IScanFile scanFile = ContentProvider.getInstance().getScanFile();
      if (scanFile != null) 
      {
    	  // The option is not written here: ScanCheckCallback is given the fragment, the scan file
    	  // and the new state, and check_has_scan decides when it runs.
    	  scanFile.check_has_scan(new ScanCheckCallback(ScanMusic.this, scanFile, isChecked));
      }
    }
  } 
	  
  class NoScanLengthCheckListener
  implements CompoundButton.OnCheckedChangeListener
{
  public NoScanLengthCheckListener() {}
  
  @Override
  public void onCheckedChanged(CompoundButton arg0, boolean isChecked)
  {
    IScanFile scanFile = ContentProvider.getInstance().getScanFile();
    if (scanFile != null) {
    	scanFile.set_scan_config(IScanFile.ScanConfig.NO_SCAN_LENGTH_60S, isChecked, scanConfigListener);
    }
  }
}	 
	  class NoScanSizeCheckListener
	  implements CompoundButton.OnCheckedChangeListener
{
  public NoScanSizeCheckListener() {}
  
  @Override
  public void onCheckedChanged(CompoundButton arg0, boolean isChecked)
  {
    IScanFile scanFile = ContentProvider.getInstance().getScanFile();
    if (scanFile != null) {
    	scanFile.set_scan_config(IScanFile.ScanConfig.NO_SCAN_SIZE_500K, isChecked, scanConfigListener);
    }
  }
} 
  
	  /**
	   * Runnable that sets one option's item enabled flag and check box; it touches views, so it
	   * must run on the main thread, for example by posting it to handler.
	   */
	  public class ItemStateUpdater
	  implements Runnable
{
  public IScanFile.ScanConfig config;
  public boolean enabled;
  public boolean checked;
  
  public ItemStateUpdater(IScanFile.ScanConfig config, boolean enabled, boolean checked) {
    this.config = config;
    this.enabled = enabled;
    this.checked = checked;
  }
  
  @Override
  public void run()
  {
    // Each config maps to its own item, and any other value leaves every widget unchanged. A
    // setChecked that changes the state also fires that box's listener, which writes the value
    // back to the scan file.
    switch (config) {
    case FILTER_NOSONG_FILE: 
      filterNoSongFileItem.setEnabled(enabled);
      filterNoSongFileItem.getCheckBox().setChecked(checked);
      break;
    case NO_SCAN_SIZE_500K: 
      noScanSize500Item.setEnabled(enabled);
      noScanSize500Item.getCheckBox().setChecked(checked);
      break;
    case NO_SCAN_LENGTH_60S: 
      noScanLength60Item.setEnabled(enabled);
      noScanLength60Item.getCheckBox().setChecked(checked);
      break;
    case CREATE_M3U_PLAYLIST: 
      createM3uPlaylistItem.setEnabled(enabled);
      createM3uPlaylistItem.getCheckBox().setChecked(checked);
      break;
    default:
      break;
    }
    
  }
}
  
  class ScanAllClickListener
  implements View.OnClickListener
{
  public ScanAllClickListener() {}
  
  @Override
  public void onClick(View v)
  {
    // Marks a full scan; checkScanEnable also gets whether file permission is held, read at the
    // moment of the tap.
    scanEnabled = true;
    IScanFile scanFile = ContentProvider.getInstance().getScanFile();
    if (scanFile != null) {
    	scanFile.checkScanEnable(scanEnabled, scanEnableListener, AcquirePermissionsHelper.hasFilePermission());
    }
  }
}
  class ScanAppointClickListener implements View.OnClickListener
  {
    public ScanAppointClickListener() {}
    
    @Override
    public void onClick(View v)
    {
      // Same request as the scan-all item, but the flag read by isScanEnabled stays false on this
      // path.
      scanEnabled = false;
      IScanFile scanFile = ContentProvider.getInstance().getScanFile();
      if (scanFile != null) {
        scanFile.checkScanEnable(scanEnabled, scanEnableListener, AcquirePermissionsHelper.hasFilePermission());
      }
    }
  }

}
