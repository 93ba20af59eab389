/*
 * Finds hosts on the device's local IPv4 subnet one address at a time. getLocAddress picks an up,
 * non-loopback IPv4 address, preferring 192, then 172, then 10 as the first octet. getLocAddrIndex
 * cuts that address down to a prefix, which scan caches in locAddress. Each scan call pings the
 * prefix plus a given last octet through a shell process and, when that host replies, asks NetBIOS
 * for its name. scan clears listIp and list_Host_name on entry, so they hold only the latest
 * call's result, and its toast is posted through a Handler so it runs on the thread that built
 * this object.
 */
package com.zalvira.music.tools;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.zalvira.music.R;
import com.zalvira.music.sydavik.utils.NameString;

import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;

import jcifs.netbios.NbtAddress;

import org.apache.http.conn.util.InetAddressUtils;

public class PingTool {
    
	private Context ctx;
    /**
     * Last octet passed to the most recent scan call.
     */
    private int j;  
    private String locAddress;  
    private int SERVERPORT = 8888;  
    public ArrayList<String> listIp = new ArrayList<String>();  
    public HashMap<String,String> list_Host_name = new HashMap<String,String>();  
    
    private Runtime run = Runtime.getRuntime();  
    private Process proc = null;  
	private String errorString = "error";
    private String ping = "ping -c 1 -w 0.5 ";


	/**
	 * Counts ping replies across all scan calls; scan never resets it.
	 */
	int tt = 0;
  
    /**
     * Built with no Looper, so it runs on the thread that constructed this object, which must have
     * one. Message 333 shows obj without its first six characters, 444 shows obj whole, and 222 is
     * ignored.
     */
    private Handler handler = new Handler() {  
        public void dispatchMessage(Message msg) {  
            switch (msg.what) {  
            case 222:  
                break;  
            case 333:  
                String str = (String) msg.obj;  
                Toast.makeText(ctx, ""+str.substring(6), Toast.LENGTH_LONG).show();  
                break;  
            case 444:  
                String str2 = (String) msg.obj;  
                Toast.makeText(ctx, str2, Toast.LENGTH_LONG).show();  
                break;  
            }  
        }  
  
    };  
  
    public PingTool(Context appContext) {  
    	ctx = appContext;

    }  
    
  
    public ArrayList<String> getIpList(){
    	return listIp;
    }


    public String scan(int mj) {  
        list_Host_name.clear();  
        listIp.clear();
          
        // The prefix is looked up once and cached. If the lookup fails, it stays null and the next
        // call retries.
        if(TextUtils.isEmpty(locAddress)){
        	locAddress = getLocAddrIndex();
		}
          
        if (locAddress == null || locAddress.equals("")) {  
        	if(handler != null){

				handler.post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(ctx,
								NameString.getResoucesString(ctx, R.string.unknow_error),
								Toast.LENGTH_LONG).show();
					}
				});

			}
            return errorString;
        }  
        j = mj;  
  
      
        String pingAddress = ping + locAddress + j ;

        String hostName = locAddress + j;  

        try {  	

            proc = run.exec(pingAddress);  
            // waitFor blocks until ping exits. Exit code 0 means a reply came back.
            int result = proc!=null ? proc.waitFor() : -1;

            if (result==0) {   

                tt++;  
                // Added before the NetBIOS lookup, so a host that answers ping but has no name
                // stays in listIp.
                listIp.add(hostName);
				jcifs.NetbiosAddress[] addrs = jcifs.context.SingletonContext.getInstance().getNameServiceClient().getNbtAllByAddress(hostName);
				if(addrs == null || addrs.length <= 0 || hostName ==null){
					return errorString;
				}

				// The key is the trimmed address and the value is the first name the lookup
				// returned.
				list_Host_name.put(hostName.toString().trim(), addrs[0].getHostName());  
                return addrs[0].getHostName()+"@"+hostName;
            }

        } catch (IOException e) {	
            e.printStackTrace();  
        } catch (InterruptedException e) {
            e.printStackTrace();  
        }  

        return errorString;

    }  
    
    /**
     * Returns the up, non-loopback IPv4 address in the most preferred private range. Returns an
     * empty string if no address starts with 192, 172 or 10.
     */
    public String getLocAddress() {  
    	String resultIpAddress = "";
        try {  
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {  
                NetworkInterface intf = en.nextElement();
                // Down interfaces are skipped even when they still carry addresses.
                if(!intf.isUp()){
                	continue;
				}
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();   
                    if (!inetAddress.isLoopbackAddress() && InetAddressUtils.isIPv4Address(inetAddress.getHostAddress())) {
						String currentIp = inetAddress.getHostAddress();
						int currentPreFix = getPrefixOfIp(currentIp);
						int aFter_currentPreFix = getPrefixOfIp(resultIpAddress);
						int indentityPrefix = getSuitableIpPrefix(currentPreFix, aFter_currentPreFix);
						// Replaces the held address only when the candidate's range ranks higher.
						// On a tie, the first address found is kept. The empty start gives prefix
						// -1, so any private address beats it.
						if(indentityPrefix != aFter_currentPreFix){
							resultIpAddress = currentIp;
						}
                    }   
                }   
            } 
        } catch (SocketException e) {   
            e.printStackTrace();   
        }
        
        
        return resultIpAddress;  
    }  
    
    private  int getPrefixOfIp(String ip){
    	
    	if(ip == null){
    		return -1;
    	}
    	
    	int prefix = -1;
    	try{
    		prefix = Integer.valueOf(ip.substring(0, ip.indexOf('.')));
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    	
    	return prefix;
    	
    }
    
    public  String getLocAddrIndex() {  
        String str = getLocAddress();  
  
        if (str.equals("") || !str.contains(".")) {  
            return null;  
        }
          
        return str.substring(0, str.lastIndexOf(".")+1);  
    }  
    
    /**
     * Returns the device model string, not a network host name.
     */
    public  String getLocDeviceName(){
    	String resultDeviceName = Build.MODEL;
   	 
    	return resultDeviceName;
    }
    
    // Picks the preferred private range prefix: 192 first, then 172, then 10; -1 if neither matches.
    private int getSuitableIpPrefix(int oldIpPrefix, int newIpPrefix){
    	
    	// getLocAddress passes the candidate's prefix first and the held prefix second, so a
    	// result equal to the held prefix means the held address stays. For candidate 10 against
    	// held 172 it returns 172 and nothing changes. Candidate 192 against held 172 returns 192,
    	// so the candidate replaces it. A non-private candidate against held -1 returns -1 and is
    	// ignored.
    	if(oldIpPrefix == 192){
    		return oldIpPrefix;
    	}
    	
    	if(newIpPrefix == 192){
    		return newIpPrefix;
    	}
    	
    	if(oldIpPrefix == 172){
    		return oldIpPrefix;
    	}
    	
    	if(newIpPrefix == 172){
    		return newIpPrefix;
    	}
    	

    	if(oldIpPrefix == 10){
    		return oldIpPrefix;
    	}
    	
    	if(newIpPrefix == 10){
    		return newIpPrefix;
    	}
    	
    	
    	return -1;
    }
    
}
