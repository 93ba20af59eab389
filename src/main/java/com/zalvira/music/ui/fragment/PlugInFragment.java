/*
 * Shows the plug-in screen: it inflates plug_in_layout, keeps the root view and the dsp_manager
 * item, and gives that item a DspManagerClickListener built with this fragment, so taps on it are
 * handled outside this class.
 */
package com.zalvira.music.ui.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvira.music.R;
import com.zalvira.music.ui.widgets.UserInfoItem;

import app.media.core.ui.callbacks.DspManagerClickListener;

public class PlugInFragment
  extends Fragment
{
  public UserInfoItem dspManagerItem;
  public View rootView;
  
  public PlugInFragment() {}
  
  @Override
  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    // Inflated with no parent, so the layout params of the XML root are not applied.
    this.rootView = paramLayoutInflater.inflate(R.layout.plug_in_layout, null);
    this.dspManagerItem = ((UserInfoItem)this.rootView.findViewById(R.id.dsp_manager));
    this.dspManagerItem.setOnClickListener(new DspManagerClickListener(this));
    return this.rootView;
  }
  
}
