/*
 * Discovers, connects and tracks plugins for one owner uuid, and carries messages between them and
 * the host. start() runs a handler thread that loads the owner's configuration, starts a loop
 * pulling native messages, asks native code to scan the search path, and binds every service that
 * answers the plugin action. Service connections and enable changes are posted as Messages to that
 * thread's handler. That handler registers each plugin with the message server and loads or
 * creates its persisted enabled state. The manager becomes ready once no bound service is still
 * pending; outgoing messages wait in a queue until then. A dynamic proxy turns protocol calls into
 * ACTION_PROTOCOL messages and blocks for a matching ACTION_RESPONSE.
 */
package com.lormelor.libpluginframework;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcelable;
import android.util.Log;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.lormelor.libpluginframework.annotation.IncomingInvocation;
import com.lormelor.libpluginframework.annotation.Reflections;
import com.lormelor.libpluginframework.droid.AndroidMessenger;
import com.lormelor.libpluginframework.droid.AndroidReceiver;
import com.lormelor.libpluginframework.droid.NativeMessenger;
import com.lormelor.libpluginframework.droid.NativeReceiver;
import com.lormelor.libpluginframework.mq.ErrorMessage;
import com.lormelor.libpluginframework.mq.MessageProducer;
import com.lormelor.libpluginframework.mq.RemoteException;
import com.lormelor.libpluginframework.mq.SmartMQServer;
import com.lormelor.libpluginframework.mq.SmartMessage;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.apache.log4j.Logger;

/**
 * start() must run before enablePlugin or any service connection, because mManagerThreadHandle, MQ
 * and mConfiguration are only created on the manager thread during start().
 */
public class PluginManager implements IPluginManager{
	private final static Logger logger = Logger.getLogger(PluginManager.class.getSimpleName());
	static {
		// Runs once, when the class is initialised, so the native methods below can link; if the
		// library is absent, class initialisation fails with UnsatisfiedLinkError.
		System.loadLibrary("pluginframework");
	}

	/**
	 * Actions sent to a plugin after its enabled state changes.
	 */
	public static final int ACTION_PLUGIN_ENABLE = 0xffe1;
	public static final int ACTION_PLUGIN_DISABLE = 0xffe2;
	/**
	 * Stream requests arrive with the first two actions; each reply carries the matching _RES
	 * action.
	 */
	public final static int ACTION_OPEN_INPUT_STREAM = 470220545;
	public final static int ACTION_OPEN_OUTPUT_STREAM = 470220546;
	public final static int ACTION_OPEN_INPUT_STREAM_RES = 470220547;
	public final static int ACTION_OPEN_OUTPUT_STREAM_RES = 470220548;
	/**
	 * ACTION_PROTOCOL carries a proxied method call; ACTION_RESPONSE returns its result under the
	 * same invoke id.
	 */
	public final static int ACTION_PROTOCOL = 0xffff;
	public final static int ACTION_RESPONSE = 0xfffe;
	
	/**
	 * "what" codes for ManagerThreadHandle. MSG_MANAGER_READY shares the value 0x01 but is only
	 * read by H, which is a different handler, so the two do not collide.
	 */
	protected static final int  MSG_MANAGER_NEW_PLGUIN 		  = 0x01;
	protected static final int  MSG_MANAGER_CHANGE_PLGUIN_STATE = 0x02;
	protected static final int  MSG_MANAGER_OPEN_INPUT_STREAM   = 0x03;
	protected static final int  MSG_MANAGER_OPEN_OUTPUT_STREAM  = 0x04;
	protected static final int	 MSG_MANAGER_NATIVE_MSG          = 0x05;
	protected static final int  MSG_MANAGER_READY 		          = 0x01;

	/**
	 * Bundle keys for protocol messages; the arguments themselves are stored under "arg0", "arg1"
	 * and so on, up to the count under AP_ARG_COUNT.
	 */
	public static final String AP_RESULT = "ap_result";
	public static final String AP_ARG_COUNT = "arg_count";
	public static final String AP_ARG_METHOD_NAME = "method_name";
	public static final String AP_ARG_INVOKE_ID = "invoke_id";

	/**
	 * Uuid of the target plugin in a stream-open request; the three audio keys below default to 0
	 * when absent.
	 */
	public static final String ARG_UUID = "arg_uuid";
	
	public static final String ARG_FORMAT = "format";
	public static final String ARG_SAMPLERATE = "samplerate";
	public static final String ARG_CHANNELS = "channels";
	

	public static final boolean DEBUG_PLUGIN_STATE = false;
	
	/**
	 * Plugin registries kept in step by newPluginConnected, onFindNativePlugin and onClientDied;
	 * getPlugin scans the list, not the uuid map.
	 */
	protected List<IPluginManager.IPlugin> mPluginList 			= new ArrayList<IPluginManager.IPlugin>();
	protected HashMap<String, IPluginManager.IPlugin> mName2Plugin = new HashMap<String, IPluginManager.IPlugin>();
	protected HashMap<String, IPluginManager.IPlugin> mUuid2Plugin = new HashMap<String, IPluginManager.IPlugin>();
	protected List<PluginConnection> mConnection = new ArrayList<PluginConnection>();
	protected HashMap<String, PluginConnection> mUuid2Connection 
		= new HashMap<String, PluginManager.PluginConnection>();
	/**
	 * Plugins currently disabled; isPluginEnable treats a known plugin as enabled exactly when it
	 * is absent from here.
	 */
	protected List<IPluginManager.IPlugin> mDisableList		= new ArrayList<IPluginManager.IPlugin>();
	/**
	 * One persisted state row per registered plugin; destroy saves them all, and onClientDied
	 * drops a dead plugin's row from memory only.
	 */
	protected List<PluginState> mStateList = new ArrayList<PluginState>();
	protected HashMap<String, PluginState> mUuid2State = new HashMap<String, PluginState>();//plugin uuid to state
	protected String mSearchPath;
	protected String	  mPluginAction;
	
	/**
	 * Services returned by discovery(); description() consumes them and clears the list.
	 */
	protected List<ResolveInfo> foundPlugins;
	/**
	 * Services found or being restarted but not yet connected; reportReady requires this list to
	 * be empty.
	 */
	protected List<Plugin> pluginPendingList = new ArrayList<Plugin>();
	protected Context mContext;
	protected SmartMQServer MQ;
	protected String mUUID;
	/**
	 * Set once, under the monitor of this, by reportReady; sendMessageInternal queues messages
	 * while it is false.
	 */
	protected boolean ready = false;
	protected List<OnManagerReadyListener> mReadyListenerList = new ArrayList<PluginManager.OnManagerReadyListener>();
	/**
	 * Handler() binds to the looper of the thread that constructs the manager, so that thread must
	 * already have a Looper.
	 */
	protected H mHandler = new H(this);
	protected ManagerThreadHandle mManagerThreadHandle;
	protected ManagerThread mManagerThread;
	/**
	 * Holds only one method per name, so overloaded handler methods overwrite each other here.
	 */
	protected HashMap<String, Method> mNameToMethod = new HashMap<String, Method>();
	protected NativeMsgPullThread mNativeMsgPullThread;
	protected OnMessageListener mMsgListener;
	protected List<SmartMessage> mPendingMessage = new ArrayList<SmartMessage>();
	protected Object mFeebbackHandler;
	/**
	 * Each calling thread reuses a single lock object for all of its blocking protocol calls.
	 */
	protected ThreadLocal<Object> mInvokeLock = new ThreadLocal<Object>();
	/**
	 * Open protocol calls by session id; both adding and removing a session synchronise on the map
	 * itself.
	 */
	protected HashMap<Long, Session> mId2Session = new HashMap<Long, Session>();
	/**
	 * Message type stamped on every outgoing protocol call.
	 */
	protected int mProtocolTargetType;
	protected Object mCtrlIntrProxy;
	protected Class<?> mFeedbackProtocol;
	protected Configuration mConfiguration;
	protected List<ResolveInfo> foundPluginConfigActivities;
	/**
	 * Passed as the handle argument to nativefindNativePlugin and nativePull.
	 */
	private int mNativeObject;


	/**
	 * Only stores the arguments and initialises the native side; discovery and binding wait for
	 * start().
	 */
	public PluginManager(Context context, String PluginAction, String searchPath, String uuid) {
		this.mContext = context;
		mUUID = uuid;
		mPluginAction = PluginAction;
		mSearchPath = searchPath;
		
		this.nativeInit(this, PluginAction, uuid);
	}
	
	private native void nativeInit(PluginManager manager, String pluginAction, String uuid);
	private native void nativefindNativePlugin(int nativeobj, String path);
	private native SmartMessage nativePull(int nativeobj);
	private native SmartInputStream nativeProcessCreateInputStream(NativePlugin plugin, int sampleRate, int format, int channels);
	private native SmartOutputStream nativeProcessCreateOutputStream(NativePlugin plugin, int sampleRate, int format, int channels);
	
	/**
	 * Blocks until onLooperPrepared sets mRunning. Checking the flag in a loop covers both a
	 * notify that fires before wait() and spurious wakeups. Interrupts are ignored, and the loop
	 * simply waits again.
	 */
	@Override
	public void start() {
		mManagerThread = new ManagerThread(mUUID + "-ManagerThread");
		mManagerThread.start();
		
		synchronized (mManagerThread) {
			while(!mManagerThread.mRunning){
				try {
					mManagerThread.wait();
				} catch (InterruptedException e) {
				}
			}
		}
	}	

	/**
	 * Does nothing; teardown is done by destroy().
	 */
	@Override
	public void shutdown() {
		
	}
	
	/**
	 * Handler on the constructing thread. It holds the manager weakly, ignores MSG_MANAGER_READY
	 * and logs any other code.
	 */
	static class H extends Handler{
		private final WeakReference<PluginManager> hManager;
		
		public H(PluginManager manager) {
			hManager = new WeakReference<PluginManager>(manager);
		}
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_MANAGER_READY: {
				
				break;
			}
			default:
				logger.warn("unrecognize msg : " + msg.what);
			}
		}
		
	}
	
	/**
	 * Runs on the manager thread, so plugin registration, state changes, stream creation and
	 * native-message delivery are handled there one at a time. If the weakly held manager has been
	 * collected, each message is dropped.
	 */
	static class ManagerThreadHandle extends Handler{
		public static final String TAG = "ManagerThreadHandle";
		private final WeakReference<PluginManager> hManager;

		public ManagerThreadHandle(PluginManager manager, Looper looper) {
			super(looper);
			hManager = new WeakReference<PluginManager>(manager);
		}

		@Override
		public void handleMessage(Message msg) {
			PluginManager manager = hManager.get();
			if (manager == null) {
				return;
			}
 
			switch (msg.what) {
			case MSG_MANAGER_NEW_PLGUIN:{
				// obj is the ConnectionData posted by PluginConnection.onServiceConnected.
				ConnectionData data = (ConnectionData) msg.obj;
				manager.newPluginConnected(data.connection, data.name, data.service);
				break;
			}
			case MSG_MANAGER_CHANGE_PLGUIN_STATE:{
				ChangeStateData data = (ChangeStateData) msg.obj;
				manager.enablePluginInternal(data.plugin, data.enable);
				break;
			}
			case MSG_MANAGER_OPEN_INPUT_STREAM:{
				OpenStreamData data = (OpenStreamData) msg.obj;
				// The cast holds because onMessage posts this request only after checking that the
				// plugin is a NativePlugin.
				SmartInputStream inputStream = manager.nativeProcessCreateInputStream((NativePlugin) data.plugin, data.sampleRate, data.format, data.channels);
				
				// The reply keeps the request's type and action_id so the requester can match it.
				// input_stream is left out when native creation returns null, so its absence
				// signals failure.
				SmartMessage resMsg = new SmartMessage(data.type, ACTION_OPEN_INPUT_STREAM_RES);
				resMsg.putInt("action_id", data.msgId);	
				resMsg.target = data.source;
				if (inputStream != null) {
					resMsg.putParcelable("input_stream", inputStream);
				}
				// The reply goes to the local listener, not back through MQ.
				if (manager.mMsgListener != null) {
					manager.mMsgListener.onMessage(resMsg);
				}
				break;
			}
			case MSG_MANAGER_OPEN_OUTPUT_STREAM:{
				OpenStreamData data = (OpenStreamData) msg.obj;
				SmartOutputStream outputStream = manager.nativeProcessCreateOutputStream(
						(NativePlugin) data.plugin, data.sampleRate, data.format, data.channels);
				// Unlike the input reply, this one also sets source to the plugin's uuid.
				SmartMessage resMsg = new SmartMessage(data.type, ACTION_OPEN_OUTPUT_STREAM_RES);
				resMsg.putInt("action_id", data.msgId);	
				resMsg.target = data.source;
				resMsg.source = data.plugin.getUUID();
				if (outputStream != null) {
					resMsg.putParcelable("output_stream", outputStream);
				}
				if (manager.mMsgListener != null) {
					manager.mMsgListener.onMessage(resMsg);
				}
				break;
			}
			// Messages produced by NativeMsgPullThread reach the listener here, on the manager
			// thread.
			case MSG_MANAGER_NATIVE_MSG:{
				if (manager.mMsgListener != null) {
					manager.mMsgListener.onMessage((SmartMessage) msg.obj);
				}
				break;
			}
			default:
				Log.e(TAG, "unrecognize msg : " + msg.what);
			}
		}
	}
	
	/**
	 * mRunning is guarded by the thread object's own monitor, which start() waits on.
	 */
	class ManagerThread extends HandlerThread{
		public static final String TAG = "ManagerThread";
		boolean mRunning = false;
		PluginManagerMQ mqPM;
		public ManagerThread(String name) {
			super(name);
		}

		public ManagerThread(String name, int priority) {
			super(name, priority);
		}

		@Override
		protected void onLooperPrepared() {
			// Loads this owner's configuration row. The finally block builds a default one
			// (restart enabled) whenever none was found, even if the query threw; the exception
			// still propagates.
			try {
				mConfiguration = (Configuration) new Select()
						.from(Configuration.class)
						.where("OwnerUUID=?", mUUID)
						.executeSingle();
			} finally{
				if (mConfiguration == null) { 
					mConfiguration = new Configuration(mUUID);
				}
			}
			
			// MQ must exist before the native scan and the service binding, because the
			// registration code called from both paths uses it.
			mqPM = new PluginManagerMQ();
			mManagerThreadHandle = new ManagerThreadHandle(PluginManager.this, this.getLooper());
			MQ = mqPM;
			// Started after the handle exists, so pulled messages have a target; messages pulled
			// before that are dropped by the null check.
			mNativeMsgPullThread = new NativeMsgPullThread();
			mNativeMsgPullThread.start();
			
			PluginManager.this.nativefindNativePlugin(mNativeObject, PluginManager.this.mSearchPath);
			
			// Binding results arrive as messages on this same looper, so newPluginConnected runs
			// only after onLooperPrepared returns.
			PluginManager.this.discovery();
			PluginManager.this.description();
			// Releases start() before the ready check.
			synchronized (this) {
				mRunning = true;
				this.notifyAll();
			} 
			// Makes the manager ready at once when no services were bound.
			PluginManager.this.reportReady();
		}
	}
	
	/**
	 * Loops without end; each non-null message from nativePull is posted to the manager thread.
	 */
	class NativeMsgPullThread extends Thread {
		@Override
		public void run() {
			SmartMessage msg;
			while (true) {
				msg = nativePull(mNativeObject);
				if (msg != null && mManagerThreadHandle != null) {
					mManagerThreadHandle.obtainMessage(MSG_MANAGER_NATIVE_MSG, msg).sendToTarget();
				}
			}
		}
	}
	
	/**
	 * Message server registered under the manager's uuid; onMessage routes each incoming message
	 * by its action.
	 */
	class PluginManagerMQ extends SmartMQServer{
		AndroidReceiver AR = new AndroidReceiver(mReceiver);
		NativeReceiver NR = new NativeReceiver(PluginManager.this, mReceiver);
		public PluginManagerMQ() {
			super(mUUID);
		}

		@Override
		public void onMessage(SmartMessage message) {
			boolean handled = false;
			// handleErrorMessage gets the first chance. If it declines and a listener exists,
			// onError is called and handling stops. Otherwise the message falls through to the
			// action checks, and the final branch skips it when it was handled.
			if (message instanceof ErrorMessage) {
				handled = PluginManager.this.handleErrorMessage((ErrorMessage) message);
				if (!handled && mMsgListener != null) {
					mMsgListener.onError((ErrorMessage) message);
					return;
				}
			}
			
			int action = message.getAction();
			// Runs the local handler method and always replies with type 0 to the caller's source,
			// echoing the invoke id. An unhandled or null result leaves AP_RESULT unset.
			if (action == ACTION_PROTOCOL) {
				Object result = PluginManager.this.handleProtocolMessage(message);
				SmartMessage resMsg = new SmartMessage(0, ACTION_RESPONSE);
				resMsg.target = message.source;
				// the caller matches the response to its session by this id
				resMsg.putLong(AP_ARG_INVOKE_ID, message.getLong(AP_ARG_INVOKE_ID, 0L));
				// Only these types are encoded. For example, Integer 5 is stored with putInt,
				// while a List result is dropped, and the caller then reads null.
				if (result != null) {
					if (result instanceof String) {
						resMsg.putString(AP_RESULT, (String)result);
					}else if (result instanceof Integer) {
						resMsg.putInt(AP_RESULT, (Integer)result);
					}else if (result instanceof Long) {
						resMsg.putLong(AP_RESULT, (Long)result);
					}else if (result instanceof Short) {
						resMsg.putShort(AP_RESULT, (Short)result);
					}else if (result instanceof Float) {
						resMsg.putFloat(AP_RESULT, (Float)result);
					}else if (result instanceof Double) {
						resMsg.putDouble(AP_RESULT, (Double)result);
					}else if (result instanceof Boolean) {
						resMsg.putBoolean(AP_RESULT, (Boolean)result);
					}else if (result instanceof Byte) {
						resMsg.putByte(AP_RESULT, (Byte)result);
					}else if (result instanceof byte[]) {
						resMsg.putByteArray(AP_RESULT, (byte[])result);
					}else if (result instanceof Parcelable) {
						resMsg.putParcelable(AP_RESULT, (Parcelable)result);
					}
				}
				// Routed through the manager so the reply is queued if the manager is not ready
				// yet.
				sendMessage(resMsg);
				
			}else if (action == ACTION_RESPONSE){
				// Removing the session means a second response with the same id finds nothing and
				// is logged. result is written before notify, so the waiting caller reads it once
				// wait returns.
				long invokeId = message.getLong(AP_ARG_INVOKE_ID, 0);
				Session session;
				synchronized (mId2Session) {
					session = mId2Session.remove(invokeId);
				}
				if (session != null) {
					logger.info("session " + session.id + " response.");
					session.result = message.get(AP_RESULT);
					synchronized (session.invokerLock) {
						session.invokerLock.notify();
					}
				}else {
					logger.error("Cann't find invokeLock for id : " + invokeId);
				}
			}else if (action == ACTION_OPEN_INPUT_STREAM || action == ACTION_OPEN_OUTPUT_STREAM) {
				// The request is dropped without any reply if the uuid is missing or does not name
				// a NativePlugin. Creating the stream is moved to the manager thread; missing
				// audio parameters arrive there as 0.
				String uuid = message.getString(ARG_UUID, null);
				if (uuid != null) {
					int sampleRate = message.getInt(ARG_SAMPLERATE, 0);
					int format = message.getInt(ARG_FORMAT, 0);
					int channels = message.getInt(ARG_CHANNELS, 0);
					
					IPluginManager.IPlugin plugin = PluginManager.this.getPlugin(uuid);
					if (plugin == null || (plugin instanceof NativePlugin) == false ) {
						return;
					}
					OpenStreamData data = new OpenStreamData(plugin, message.source, 
							message.getType(), message.getInt("action_id", 0), 
							sampleRate, format, channels);
					mManagerThreadHandle.obtainMessage(action == ACTION_OPEN_INPUT_STREAM ? 
							MSG_MANAGER_OPEN_INPUT_STREAM : MSG_MANAGER_OPEN_OUTPUT_STREAM , data).sendToTarget();
				}
			}else {
				// Any other action goes to the listener, unless it was an error message that
				// handleErrorMessage handled.
				if (!handled && mMsgListener != null) {
					mMsgListener.onMessage(message);
				}
			}
		}

		/**
		 * Sent to plugins by tellClientOurMessenger; the value 1 passes that method's type check
		 * unchanged.
		 */
		@Override
		public int getSelfType() {
			return 1;
		}

		@Override
		public String getSelfName() {
			return "PluginManager";
		}

		/**
		 * Removes the dead plugin from every registry, unbinds its connection, drops its state row
		 * from memory and tells the listener. If the configuration allows restarts, it queues the
		 * plugin again and rebinds it, so reconnection goes through newPluginConnected.
		 */
		@Override
		public void onClientDied(MessageProducer.Client c) {
			Plugin dead = (Plugin)PluginManager.this.getPlugin(c.uniqueID);
			
			logger.info("Plugin has dead :" + dead.uuid);
			mPluginList.remove(dead);
			mName2Plugin.remove(dead.name);
			mUuid2Plugin.remove(dead.uuid);
			mDisableList.remove(dead);
			PluginConnection conn = mUuid2Connection.remove(dead.uuid);
			if (conn != null) {
				mConnection.remove(conn);
				mContext.unbindService(conn);
			}
			PluginState state = mUuid2State.remove(dead.uuid);
			if (state != null) {
				mStateList.remove(state);
			}
			if (mMsgListener != null && dead != null) {
				mMsgListener.onPluginDead(dead);
			}
			
			
			//auto restart.
			if (mConfiguration.restartPluginWhenItCrash) {
				// peekPendingPlugin leaves the list untouched; a plugin whose class is already
				// pending is not queued or bound a second time.
				Plugin p = PluginManager.this.peekPendingPlugin(dead.clzName);
				if (p == null) {
					pluginPendingList.add(dead);
					Intent intent = new Intent();
	        		intent.setComponent(new ComponentName(dead.pkgName, dead.clzName));
	        		PluginManager.this.mContext.bindService(intent, 
	        				new PluginConnection(), 
	        				Context.BIND_AUTO_CREATE);
				}
			}
		}
		
	}
	
	public void setProtocolTargetType(int type) {
		this.mProtocolTargetType = type;
	}
	
	public int getProtocolTargetType() {
		return this.mProtocolTargetType;
	}
	
	/**
	 * Saves every state row and the configuration in one transaction, then unregisters the
	 * plugins, quits MQ and the manager looper, and unbinds every connection. It needs start() to
	 * have run, because MQ and mConfiguration are created there.
	 */
	public void destroy() {
		ActiveAndroid.beginTransaction();
		//save.
		for(PluginState sts : mStateList){
        	sts.save();
        }
		mConfiguration.save();
		ActiveAndroid.setTransactionSuccessful();
		ActiveAndroid.endTransaction();
		
		for(IPluginManager.IPlugin plugin : mPluginList){
        	MQ.unregisterClient(plugin.getUUID());
        }
		
		MQ.quit();
		mManagerThread.quit();
		for(PluginConnection conn : mConnection){
			mContext.unbindService(conn);
		}
	}
	
	/**
	 * Hook that subclasses can override; returning true stops onError from reaching the listener.
	 */
	public boolean handleErrorMessage(ErrorMessage msg) {
		return false;
	}
	
	/**
	 * Rebuilds the argument array from "arg0" up to "arg(count-1)" and invokes the handler method
	 * of that name. For example, count 2 gives [arg0, arg1]. It returns null for a missing name,
	 * an unknown method or a reflection failure.
	 */
	protected Object handleProtocolMessage(SmartMessage msg) {
		String method_name = msg.getString(AP_ARG_METHOD_NAME, null);
		Object result = null;
		if (method_name != null) {
			int count = msg.getInt(AP_ARG_COUNT, 0);
			Object[] params = null;
			// When count is 0, params stays null, which Method.invoke accepts for a method with no
			// parameters.
			if (count > 0) {
				params = new Object[count]; 
			}
			for(int i = 0;i < count;i++){
				params[i] = msg.get("arg" + i);
			}
			Method method = mNameToMethod.get(method_name);
			
			if (method != null) {
				try {
					result = method.invoke(mFeebbackHandler, params);
					return result;
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			}
		}
		
		return result;
	}
	
	public void setOnMessageListener(OnMessageListener msgListener) {
		mMsgListener = msgListener;
	}
	
	public String getSearchPath(){
		return mSearchPath;
	}
	
	/**
	 * Each bind gets its own instance. onServiceConnected posts it to the manager thread, where
	 * newPluginConnected records it for later unbinding. Disconnects are handled by onClientDied,
	 * not here.
	 */
	class PluginConnection implements ServiceConnection{
		public PluginConnection() {
			
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			Message msg = mManagerThreadHandle.obtainMessage(MSG_MANAGER_NEW_PLGUIN);
			ConnectionData data = new ConnectionData(this, name, service);
			msg.obj = data;
			msg.sendToTarget();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
		
	}
	
	public boolean isReady(){
		return ready;
	}
	
	public interface OnManagerReadyListener{
		public void onReady();
	}
	
	/**
	 * Listeners run once, on the thread that calls reportReady when it flips ready; a listener
	 * added afterwards is never called.
	 */
	public void addOnReadyListener(OnManagerReadyListener l) {
		mReadyListenerList.add(l);
	}
	
	public void removeOnReadyListener(OnManagerReadyListener l) {
		mReadyListenerList.remove(l);
	}
	
	class ConnectionData{
		public ConnectionData(PluginConnection connection, ComponentName name, IBinder service) {
			this.connection = connection;
			this.name = name;
			this.service = service;
		}
		PluginConnection connection;
        ComponentName name ;
        IBinder service;
	}
	
	/**
	 * Finds and removes the entry; synchronised on this, the same monitor that reportReady uses.
	 */
	private synchronized Plugin pollPendingPlugin(String className) {
		return findPendingPlugin(className, true);
	}
	
	private Plugin peekPendingPlugin(String className) {
		return findPendingPlugin(className, false);
	}
	
	/**
	 * Returns the first pending plugin whose service class name matches; the package is not
	 * compared. It removes the entry only when confirm is true.
	 */
	private Plugin findPendingPlugin(String clzName, boolean confirm){
		dumpPendingPlugin();
		Plugin plugin = null;
		Iterator<Plugin> iter = this.pluginPendingList.iterator();
    	while(iter.hasNext()){
    		Plugin p = iter.next();
    		if (p.clzName.equals(clzName)) {
				plugin = p;
				break;
			}
    	}
    	if (plugin != null && confirm) {
			pluginPendingList.remove(plugin);
		}
    
    	return plugin;
	}
	
	/**
	 * Each call replaces the previous proxy and handler and rebuilds the name-to-method map from
	 * the handler's methods annotated with IncomingInvocation. objHandler must not be null, since
	 * its class is read.
	 */
	public Object createProtocolProxy(Class<?> protocol, Object objHandler){
		Object objProxy = Proxy.newProxyInstance(getClass().getClassLoader(), 
				new Class[]{protocol}, new ControlInvocationHandler());
		this.mCtrlIntrProxy = objProxy;
		this.mFeebbackHandler = objHandler;
		mNameToMethod.clear();
    	for (Method m : Reflections.getMethods(mFeebbackHandler.getClass(), IncomingInvocation.class)) {
    		mNameToMethod.put(m.getName(), m);
		}
		return objProxy;
	}
	
	/**
	 * Encodes the call, registers a session, sends it and blocks for the reply. Arguments of
	 * unlisted types, and nulls, are skipped without using an index. For example, (String s,
	 * Object o, int n) becomes arg0=s, arg1=n, count 2.
	 */
	class ControlInvocationHandler implements InvocationHandler{
		@Override
		public Object invoke(Object proxy, Method method, Object[] args)
				throws Throwable {
			SmartMessage msg = new SmartMessage(mProtocolTargetType, ACTION_PROTOCOL);
			
			String mName = method.getName();
			
			msg.putString(AP_ARG_METHOD_NAME, mName);
			int count = 0;
			if (args != null) {
				for (Object arg : args) {
					if (arg instanceof String) {
						msg.putString("arg" + (count++), (String)arg);
					}else if (arg instanceof Integer) {
						msg.putInt("arg" + (count++),  (Integer)arg);
					}else if (arg instanceof Long) {
						msg.putLong("arg" + (count++), (Long)arg);
					}else if (arg instanceof Short) {
						msg.putShort("arg" + (count++), (Short)arg);
					}else if (arg instanceof Float) {
						msg.putFloat("arg" + (count++), (Float)arg);
					}else if (arg instanceof Double) {
						msg.putDouble("arg" + (count++), (Double)arg);
					}else if (arg instanceof Boolean) {
						msg.putBoolean("arg" + (count++), (Boolean)arg);
					}else if (arg instanceof Byte) {
						msg.putByte("arg" + (count++), (Byte)arg);
					}else if (arg instanceof byte[]) {
						msg.putByteArray("arg" + (count++), (byte[])arg);
					}else if (arg instanceof Parcelable) {
						msg.putParcelable("arg" + (count++), (Parcelable)arg);
					}
				}
			}
			msg.putInt(AP_ARG_COUNT, count);
			
			// One lock per calling thread, created on that thread's first call.
			Object lockInvoke = mInvokeLock.get();
			if (lockInvoke == null) {
				lockInvoke = new Object();
				mInvokeLock.set(lockInvoke);
			}
			Session session;
			
			// Creating and registering the session happen under the same lock the response path
			// uses for removal, so a response can only remove a session that is fully registered.
			synchronized (mId2Session) {
				session = new Session(lockInvoke);
				msg.putLong(AP_ARG_INVOKE_ID, session.id);
				mId2Session.put(session.id, session);
			}
			
			logger.info("send invoke message : " + mName + ", target=" + mProtocolTargetType + ", sessionId=" + session.id);
			sendMessage(msg); 
			
			// wait for response.
			Object result = watiForResponse(session);	
			logger.info("result type is : " + (result == null ? "null" : result.getClass().getSimpleName()) + ", " +
					"value : " + (result == null ? "null" : result.toString()));
			return result;
		}
		
	}
	
	/**
	 * Waits up to 2000 ms, then returns whatever result holds. If the reply arrived before wait
	 * began, the notify is missed, but result is already set, so the value is returned after the
	 * full wait. An interrupt returns null.
	 */
	private Object watiForResponse(Session session) {
		synchronized (session.invokerLock) {
			try {
				session.invokerLock.wait(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
				logger.error("invoke timeout 3sec.");
				return null;
			}
		}
		return session.result;	
	}
	

	/**
	 * PluginUUID is declared unique, so the table holds at most one row per plugin uuid, whatever
	 * the owner.
	 */
	@Table(name = "PluginStateTable")
	public static class PluginState extends Model {
		@Column(name = "Enable")
		boolean enable;
		@Column(name = "FriendlyName")
		String friendlyName;
		@Column(name = "PluginUUID", unique = true)
		String pluginUUID;
		@Column(name = "OwnerUUID")
		String ownerUUID;

		/**
		 * No-argument constructor used by ActiveAndroid to build rows loaded by Select.
		 */
		public PluginState() {
			super();
		}
		public PluginState(boolean enable, String friendlyName,
				String pluginUUID, String ownerUUID) {
			super();
			this.enable = enable;
			this.friendlyName = friendlyName;
			this.pluginUUID = pluginUUID;
			this.ownerUUID = ownerUUID;
		}
	}
	
	/**
	 * One row per owner uuid; onClientDied reads restartPluginWhenItCrash, which defaults to true.
	 */
	@Table(name = "PMConfig")
	public static class Configuration extends Model {
		@Column(name = "RestartPluginWhenItCrash")
		boolean restartPluginWhenItCrash = true;
		@Column(name = "OwnerUUID")
		String ownerUUID;
		public Configuration() {
			super();
		}
		public Configuration(String ownerUUID) {
			super();
			this.ownerUUID = ownerUUID;
		}
	}
	
	/**
	 * An empty result is only logged; description() then binds nothing from it.
	 */
	private void discovery() {
		Intent intent = new Intent(mPluginAction);
	    foundPlugins = mContext.getPackageManager().queryIntentServices(intent, 0);
	    if (foundPlugins == null || foundPlugins.size() == 0) {
	        logger.warn("No Plug-ins Found.");
	    }
	}
	
	/**
	 * Builds a Plugin from each service's meta-data keys name, type, configInterfaceClz and uuid.
	 * A missing name becomes "unknow plugin". Services without a uuid, or with type 0, are
	 * skipped.
	 */
	private void description(){
		PackageManager pm = mContext.getPackageManager();
		
		for (ResolveInfo librasInfo : foundPlugins) {
            String pkgName = librasInfo.serviceInfo.packageName;
            String clzName = librasInfo.serviceInfo.name; //service name.

            if (pkgName == null || clzName == null)
                continue;

            Bundle metadata = null;
            try {
                ComponentName componetName = new ComponentName(pkgName, clzName);
                ServiceInfo serviceInfo = pm.getServiceInfo(componetName, PackageManager.GET_META_DATA);
                metadata = serviceInfo.metaData;
            } catch (PackageManager.NameNotFoundException e) {
                logger.error("Error: Cann't get MetaData of plugin(clzName= " + clzName + "), skip it.");
                continue;
            }

            int pluginType = 0;
            String pluginName = "unknow plugin";
            String configClzName = null;
            String uuid = null;
            if (metadata != null) {
                pluginName = metadata.getString("name", pluginName);
                pluginType = metadata.getInt("type", 0);
                configClzName = metadata.getString("configInterfaceClz", null);
                uuid = metadata.getString("uuid", null);
            }

            // A type of 0 is treated the same as a missing type.
            if (uuid == null || pluginType == 0) {
                logger.error("Error: Cann't get uuid of plugin(clzName= " + clzName + "), skip it.");
                continue;
            }
            
            // The config component is looked up in the plugin's own package.
            ComponentName configCompName = null;
            if (configClzName != null) {
            	configCompName = new ComponentName(pkgName, configClzName);
			}
            
            Plugin plugin = new Plugin();
            plugin.type = pluginType;
            plugin.name = pluginName;
            plugin.pkgName = pkgName;
            plugin.clzName = clzName;
            plugin.configComponent = configCompName;
            plugin.uuid = uuid;
            plugin.parent = this;
            
            pluginPendingList.add(plugin);
            logger.debug("PM(uuid="+mUUID+") found Plugin(name=" + plugin.name + ", clz=" + plugin.clzName + ", type=" + pluginType + ")");
	    }
		
	    // Binding starts only after the pending list is complete, so each later connection can
	    // find its entry by class name.
	    Iterator<Plugin> iter = pluginPendingList.iterator();
	    while (iter.hasNext()){
	    	Plugin plugin = iter.next();
	    	Intent intent = new Intent();
    		intent.setComponent(new ComponentName(plugin.pkgName, plugin.clzName));
    		PluginManager.this.mContext.bindService(intent, 
    				new PluginConnection(), 
    				Context.BIND_AUTO_CREATE);
	    }
	    
	    this.foundPlugins.clear();
	}
	
	private void dumpPendingPlugin(){
		
	}
	
	private void dumpPluginList(){
		
	}
	
	/**
	 * Runs on the manager thread and acts only when the request differs from plugin.isEnable().
	 * Enabling re-registers the plugin and sends ENABLE through the queue. Disabling unregisters
	 * it first, so DISABLE is sent straight to its client object. Both paths require a state entry
	 * in mUuid2State.
	 */
	private void enablePluginInternal(IPluginManager.IPlugin plugin, boolean enable) {
		if (plugin != null) {
			if (enable && (!plugin.isEnable())){
        		mDisableList.remove(plugin);
        		MQ.registerCient(plugin.getName(), plugin.getUUID(), 
        				plugin.getType(), plugin.getClientObject());
        		
        		PluginState state = mUuid2State.get(plugin.getUUID());
        		state.enable = enable;
        		state.save();
        		
        		SmartMessage msg = new SmartMessage(0, ACTION_PLUGIN_ENABLE);
        		msg.target = plugin.getUUID();
        		sendMessageInternal(msg);
        	}else if (!enable && (plugin.isEnable())) {
        		
        		mDisableList.add((Plugin) plugin);
        		MQ.unregisterClient(plugin.getUUID());
        		
        		PluginState state = mUuid2State.get(plugin.getUUID());
        		state.enable = enable;
        		state.save();
        		
        		SmartMessage msg = new SmartMessage(0, ACTION_PLUGIN_DISABLE);
        		msg.target = plugin.getUUID();
        		
				try {
					plugin.getClientObject().send(msg);
				} catch (RemoteException e) {
					e.printStackTrace();
				} 
        	}
		}
	}
	
	/**
	 * Matches the connection to a pending plugin by class name, registers it, loads or creates its
	 * state (enabled by default), wraps the binder in a Messenger, and registers that with MQ. It
	 * then applies the stored state and may flip the manager to ready. An unmatched connection is
	 * unbound.
	 */
	private void newPluginConnected(PluginConnection connection, 
			ComponentName name, IBinder service) {
		Plugin plugin = pollPendingPlugin(name.getClassName());
		if (plugin != null) {
			mPluginList.add(plugin);
			mName2Plugin.put(plugin.name, plugin);
			mUuid2Plugin.put(plugin.uuid, plugin);
			mConnection.add(connection);
			mUuid2Connection.put(plugin.uuid, connection);
			
			// load state.
			PluginState state = null;
			try {
				state = (PluginState) new Select()
						.from(PluginState.class)
						.where("OwnerUUID=? AND PluginUUID=?", mUUID, plugin.uuid)
						.executeSingle();
			} finally {
				if (state == null) {
					state = new PluginState(true, plugin.name, plugin.uuid, mUUID);
				}
			}
			if (state == null) {
				state = new PluginState(true, plugin.name, plugin.uuid, mUUID);
			}
			
			mStateList.add(state);
			mUuid2State.put(plugin.getUUID(), state);
			
			AndroidMessenger client = new AndroidMessenger(new Messenger(service));
			plugin.client = client;
			MQ.registerCient(plugin.name, plugin.uuid, plugin.type, client);
			
			// Gives the plugin the manager's reply messenger and identity, so it can address the
			// manager.
			tellClientOurMessenger((Messenger) client.getRemoteObject());
			
			// The state change is only posted here; it is applied after this message finishes,
			// based on isEnable() at that time.
			configPlugin(plugin);
			state.save();
			
			dumpPluginList();
			if (mMsgListener != null) {
				mMsgListener.onAddPlugin(plugin);
			}
			// With two services pending, only the second connection empties the list and makes the
			// manager ready.
			reportReady();
		}else {
			logger.error("PluginConnection cann't find plugin :" + name.getClassName());
			mContext.unbindService(connection);
		}
	}
	/**
	 * Posts the stored enable state asynchronously. The listener's onConfigPlugin therefore runs
	 * before that change has been applied.
	 */
	private void configPlugin(IPluginManager.IPlugin plugin){
		PluginState state = mUuid2State.get(plugin.getUUID());
		if (state != null ) {
			this.enablePlugin(plugin.getUUID(), state.enable);
		}
		
		if (state != null && mMsgListener != null) {
			mMsgListener.onConfigPlugin(plugin);
		}
	}
	
	/**
	 * Called on the manager thread for native messages and stream replies, and from
	 * PluginManagerMQ.onMessage for everything else.
	 */
	public interface OnMessageListener{
		public void onMessage(SmartMessage msg);
		public void onError(ErrorMessage msg);
		public void onAddPlugin(IPluginManager.IPlugin plugin);
		public void onPluginDead(IPluginManager.IPlugin plugin);
		public void onConfigPlugin(IPluginManager.IPlugin plugin);
	}
	
	/**
	 * Sends the manager's messenger in replyTo, plus a bundle with its type, name and id. A type
	 * below 1 becomes 0, a null name becomes "unknow", and a null id becomes the name plus a
	 * random UUID. A failed send is only logged.
	 */
	private void tellClientOurMessenger(Messenger messenger) {
    	Message msg = Message.obtain();
		msg.what = 0xe1e1;
		msg.replyTo = (Messenger)this.MQ.getSelfObject();
		Bundle data = new Bundle();
		// type name id
		int type = MQ.getSelfType();
		String name = MQ.getSelfName();
		String id = MQ.getUUID();
		
		if (type < 1) {
			logger.warn("selfType is " + type + ", is this really what you want ?");
			type = 0;
		}
		if (name == null) {
			logger.warn("selfName is null , is this really what you want ?");
			name = "unknow";
		}
		if (id == null) {
			id = name + "-" + UUID.randomUUID().toString();
			logger.warn("selfID is null, generate it : " + id);
		}
		data.putInt("smart_msg_type", type);
		data.putString("smart_msg_name", name);
		data.putString("smart_msg_id", id);
		
		msg.setData(data);
		try {
			messenger.send(msg);
		} catch (android.os.RemoteException e) {
			logger.error("PM send messenger to client failed.");
			
		} 
		
	}
	class ChangeStateData {
		IPluginManager.IPlugin plugin;
		boolean enable;
		public ChangeStateData(IPluginManager.IPlugin plugin, boolean enable) {
			super();
			this.plugin = plugin;
			this.enable = enable;
		}
	}
	/* (non-Javadoc)
	 * @see com.lormelor.libpluginframework.IPluginManager#enablePlugin(java.lang.String, boolean)
	 */
	@Override
	public void enablePlugin(String uuid, boolean enable){
		// A null uuid is ignored; an unknown uuid resolves to null, and the overload then posts
		// nothing.
		if (uuid != null) {
			this.enablePlugin(getPlugin(uuid), enable);
		}
	}
	/* (non-Javadoc)
	 * @see com.lormelor.libpluginframework.IPluginManager#isPluginEnable(java.lang.String)
	 */
	@Override
	public boolean isPluginEnable(String uuid){
		// An unknown uuid reports false.
		IPluginManager.IPlugin plu = mUuid2Plugin.get(uuid);
		return plu != null ? (!mDisableList.contains(plu)) : false;
	}

	/**
	 * Asynchronous: the change is applied later by enablePluginInternal on the manager thread.
	 */
	public void enablePlugin(IPluginManager.IPlugin plugin, boolean enable){
		if (plugin != null) {
			Message msg = mManagerThreadHandle.obtainMessage(MSG_MANAGER_CHANGE_PLGUIN_STATE);
			ChangeStateData data = new ChangeStateData(plugin, enable);
			msg.obj = data;
			msg.sendToTarget();
		}
	}

	/**
	 * Ids come from a static counter starting at 1. Every construction here happens inside
	 * synchronized(mId2Session), which keeps the counter's increments from racing.
	 */
	static class Session{
		private static long ssid = 1;
		public Session(Object lock) {
			invokerLock = lock;
		}
		Object invokerLock;
		long id = ssid ++;
		Object result;
	}
	
	/**
	 * Same path as internal messages: queued until ready, then sent through MQ.
	 */
	@Override
	public void sendMessage(SmartMessage msg){
		sendMessageInternal(msg);
	}
	
	/**
	 * While not ready, the call to sendPendingMessage does nothing, so queued messages wait for
	 * reportReady to flush them.
	 */
	private void sendMessageInternal(SmartMessage msg){
		if (ready) {
			MQ.sendMessage(msg);
		}else {
			mPendingMessage.add(msg);
			sendPendingMessage();
		}
	}
	
	/**
	 * Flushes in queue order, then empties the queue.
	 */
	private void sendPendingMessage(){
		if (ready) {
			for(SmartMessage msg : mPendingMessage){
				MQ.sendMessage(msg);
			}
			mPendingMessage.clear();
		}
	}
	
	class OpenStreamData {
		IPluginManager.IPlugin plugin;
		String source;
		int type;
		int msgId;
		int sampleRate;
		int format;
		int channels;
		
		public OpenStreamData(IPluginManager.IPlugin plugin, String source, int type, int msgId, int sampleRate, int format, int channels) {
			super();
			this.plugin = plugin;
			this.source = source;
			this.type = type;
			this.msgId = msgId;
			this.sampleRate = sampleRate;
			this.format = format;
			this.channels = channels;
		}
		
		
	}
	
	/**
	 * Registers a native plugin the same way newPluginConnected registers a service, but with no
	 * pending entry or binding, and with a NativeMessenger built from the plugin's pointer. It
	 * does not call reportReady.
	 */
	private void onFindNativePlugin(NativePlugin plugin){
		logger.info("Find NativePlugin : " + plugin.getName());
		mPluginList.add(plugin);
		mName2Plugin.put(plugin.getName(), plugin);
		mUuid2Plugin.put(plugin.getUUID(), plugin);
		
		// load state.
		PluginState state = null;
		try {
			state = (PluginState) new Select()
					.from(PluginState.class)
					.where("OwnerUUID=? AND PluginUUID=?", mUUID, plugin.getUUID())
					.executeSingle();
		} finally {
			if (state == null) {
				state = new PluginState(true, plugin.getName(), plugin.getUUID(), mUUID);
			}
		}
		if (state == null) {
			state = new PluginState(true, plugin.getName(), plugin.getUUID(), mUUID);
		}
		
		mStateList.add(state);
		mUuid2State.put(plugin.getUUID(), state);
		
		plugin.setParent(PluginManager.this);
		
		NativeMessenger client = new NativeMessenger(plugin.getPtr());
		plugin.setClientObject(client);
		MQ.registerCient(plugin.getName(), plugin.getUUID(), plugin.getType(), client);
		
		configPlugin(plugin);
		state.save();
		
		dumpPluginList();
		if (mMsgListener != null) {
			mMsgListener.onAddPlugin(plugin);
		}
	}
	
	private void notifyManagerReadyListener(){
		for (OnManagerReadyListener l : mReadyListenerList) {
			l.onReady();
		}
	}
	
	/**
	 * Flips ready only once, and only while nothing is pending. Called from onLooperPrepared and
	 * after each service connects, it flushes the queue and notifies listeners on the first
	 * success; later calls do nothing.
	 */
	private void reportReady(){
		synchronized (this) {
			if (!ready && pluginPendingList.isEmpty()) {
				ready = true;
				sendPendingMessage();
				notifyManagerReadyListener();
				logger.info("PM(uuid="+mUUID+") is Ready.");
			}
		}
		
	}
	
	private void onTest(String name) {
		logger.info("onTest : " + name);
	}
	
	private static void onTest2(String name, int number){
		logger.info("onTest2 : " + name + number);
	}
	

	public Configuration getConfiguration() {
		return this.mConfiguration;
	}

	/**
	 * Returns the internal list itself, so later additions and removals by the manager thread show
	 * through.
	 */
	@Override
	public List<IPluginManager.IPlugin> getAllPlugins() {
		return this.mPluginList;
	}

	@Override
	public IPluginManager.IPlugin getPlugin(String uuid) {
		// Linear scan comparing uuids; a null uuid never matches, so the result is null.
		Iterator<IPluginManager.IPlugin> iter = mPluginList.iterator();
		while (iter.hasNext()) {
			IPluginManager.IPlugin p = iter.next();
			if (p.getUUID().equals(uuid)) {
				return p;
			}
		}
		return null;
	}
}
