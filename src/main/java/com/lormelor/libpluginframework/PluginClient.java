/*
 * An Android Service that exposes a message-queue client through its binder and runs a blocking
 * request/response protocol over it. Incoming ACTION_PROTOCOL messages are decoded into a method
 * name and arguments, dispatched by reflection to the handler registered in createProtocolProxy,
 * and answered with an ACTION_RESPONSE that carries the result and the same invoke_id. Outgoing
 * calls go through a dynamic proxy whose handler packs the arguments, registers a Session in
 * mId2Session, sends the message and waits on the calling thread's lock until the matching
 * response notifies it. createProtocolProxy must run before protocol messages arrive, since the
 * dispatch table it fills starts empty.
 */
package com.lormelor.libpluginframework;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcelable;
import android.util.Log;

import com.lormelor.libpluginframework.annotation.IncomingInvocation;
import com.lormelor.libpluginframework.annotation.Reflections;
import com.lormelor.libpluginframework.droid.AndroidMessenger;
import com.lormelor.libpluginframework.droid.AndroidReceiver;
import com.lormelor.libpluginframework.mq.MessageProducer;
import com.lormelor.libpluginframework.mq.SmartMQClient;
import com.lormelor.libpluginframework.mq.SmartMessage;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;

/**
 * <code>PluginClient</code> 继承自Service服务，向绑定方提供消息队列的IBinder对象
 */
public abstract class PluginClient extends Service {
	public static final String TAG = "PluginClient";

	protected PluginClientMQ MQ;

	protected Class<?> mCtrlProtocol;
	protected Class<?> mFeedbackProtocol;
	protected HashMap<String, Method> mNameToMethod = new HashMap<String, Method>();
	protected Object mctrlHandler;
	protected Object mFeedbackProxy;

	/**
	 * {@hide}
	 */
	protected ThreadLocal<Object> mInvokeLock = new ThreadLocal<Object>();
	/**
	 * Pending outgoing calls by invoke id, shared between calling threads and the message thread
	 * and always accessed under its own lock.
	 */
	protected HashMap<Long, PluginManager.Session> mId2Session = new HashMap<Long, PluginManager.Session>();

	/**
	 * 构造方法，初始化服务名称
	 * 
	 * @param name
	 */
	public PluginClient(String name) {
		super();
		// The queue client is created here, before onBind can hand out its binder.
		MQ = new PluginClientMQ(name);
	}

	class PluginClientMQ extends SmartMQClient {

		protected AndroidReceiver AR;

		public PluginClientMQ(String name) {
			super(name);
			AR = new AndroidReceiver(mReceiver);
		}

		@Override
		public void onMessage(SmartMessage msg) {
			int action = msg.getAction();
			// 远程方法调用请求
			if (action == PluginManager.ACTION_PROTOCOL) {
				Log.d("SmartMQClient", "receive sessionId="
						+ msg.getLong("invoke_id", 0L));
				// Dispatch failures leave result null, and a response carrying the invoke_id is
				// still sent, so the waiting caller still gets a reply.
				Object result = handleProtocolMessage(msg);
				Log.d("SmartMQClient", "result type is : "
						+ (result == null ? "null" : result.getClass()
								.getSimpleName())
						+ ", value : "
						+ (result == null ? "null" : result.toString()));

				SmartMessage response = new SmartMessage(0, PluginManager.ACTION_RESPONSE);
				// Addressed back to the sender of the request.
				response.target = msg.source;
				// Only the listed types are stored under ap_result; a null result or any other
				// type leaves the key absent.
				if (result != null) {
					if (result instanceof String) {
						response.putString("ap_result", (String) result);
					} else if (result instanceof Integer) {
						response.putInt("ap_result", (Integer) result);
					} else if (result instanceof Long) {
						response.putLong("ap_result", (Long) result);
					} else if (result instanceof Short) {
						response.putShort("ap_result", (Short) result);
					} else if (result instanceof Float) {
						response.putFloat("ap_result", (Float) result);
					} else if (result instanceof Double) {
						response.putDouble("ap_result", (Double) result);
					} else if (result instanceof Boolean) {
						response.putBoolean("ap_result", (Boolean) result);
					} else if (result instanceof Byte) {
						response.putByte("ap_result", (Byte) result);
					} else if (result instanceof byte[]) {
						response.putByteArray("ap_result", (byte[]) result);
					} else if (result instanceof Parcelable) {
						response.putParcelable("ap_result",
								(Parcelable) result);
					}
				}
				response.putLong("invoke_id", msg.getLong("invoke_id", 0L));
				sendMessage(response);
			// 远程方法调用的反馈
			} else if (action == PluginManager.ACTION_RESPONSE) {
				Long sessionId = msg.getLong("invoke_id", 0L);
				PluginManager.Session session;
				synchronized (mId2Session) {
					// Removing under the lock means each id is served once; a duplicate or late
					// response finds no session and is logged as an error.
					session = mId2Session.remove(sessionId);
				}
				if (session != null) {
					// Stored before the notify so the woken caller reads it when it returns from
					// waiting.
					session.result = msg.get("ap_result");
					synchronized (session.invokerLock) {
						session.invokerLock.notify();
					}
					Log.d("SmartMQClient",
							"receive response for invoke id : " + sessionId);
				} else {
					Log.e("SmartMQClient",
							"Cann't find invokeLock for id : " + sessionId);
				}
			// 连接状态变化，ACTION_PLUGIN_ENABLE 表示可用
			} else if (action == PluginManager.ACTION_PLUGIN_ENABLE || action == PluginManager.ACTION_PLUGIN_DISABLE) {
				boolean valid = action == PluginManager.ACTION_PLUGIN_ENABLE;
				PluginClient.this.onValidStateChanged(valid);
			} else {
				PluginClient.this.onMessage(msg);
			}
		}

		@Override
		public void onReceiveInternalMessenger(Object messenger) {
			// The messenger object arrives as an Android Message whose data bundle names the
			// server and whose replyTo is used to answer it.
			Message msg = (Message) messenger;
			Bundle data = msg.getData();
			String name = data.getString("smart_msg_name", "unknow");
			String uuid = data.getString("smart_msg_id");
			int level = data.getInt("smart_msg_type", 0);
			if (uuid == null) {
				Log.e("SmartMQClient",
						"Error:  server(name="
								+ name
								+ ") don't have uuid, it can't receive msg from this client.");
			} else {
				mSender.registerCient(name, uuid, level, new AndroidMessenger(
						msg.replyTo));
			}
		}

		@Override
		public void onClientDied(MessageProducer.Client client) {
			// do nothing
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		// The queue's self object is expected to be an Android Messenger; its binder is what
		// binding clients receive.
		return ((Messenger) MQ.getSelfObject()).getBinder();
	}

	public Object createProtocolProxy(Class<?> FeedbackProtocol,
			Object CtroHandler) {
		// Each call replaces both the proxy and the handler and rebuilds the dispatch table from
		// scratch.
		mFeedbackProxy = Proxy.newProxyInstance(getClass()
				.getClassLoader(), new Class[] { FeedbackProtocol },
				new FeedbackInvocationHandler());
		mctrlHandler = CtroHandler;
		mNameToMethod.clear();
		for (Method method : Reflections.getMethods(CtroHandler.getClass(),
				IncomingInvocation.class)) {
			mNameToMethod.put(method.getName(), method);
		}
		return mFeedbackProxy;
	}

	public String getUUID() {
		return MQ.getUUID();
	}

	public SmartMQClient.Server getServerByUUID(String uuid) {
		return MQ.getServerByUUID(uuid);
	}

	public void sendMessage(SmartMessage msg) {
		MQ.sendMessage(msg);
	}

	/**
	 * 当收到来自服务器端的消息后，进行初步的处理，得到返回结果，查询该远程的方法，对其进行回调，即响应服务器信息
	 * 
	 * @param msg 来自于SmartMessage反馈内容
	 * @return
	 */
	private Object handleProtocolMessage(SmartMessage msg) {
		Object result = null;
		String methodName = msg.getString("method_name", null);
		if (methodName != null) {
			int argCount = msg.getInt("arg_count", 0);
			// With no arguments args stays null, which Method.invoke accepts for a method without
			// parameters.
			Object[] args = argCount > 0 ? new Object[argCount] : null;
			for (int i = 0; i < argCount; i++) {
				// Arguments are read back by position, e.g. arg_count 2 yields keys arg0 and arg1.
				args[i] = msg.get("arg" + i);
			}
			// 获取特定的回调函数
			Method m = mNameToMethod.get(methodName);
			// An unknown method name, or an exception from the call, leaves the result null.
			if (m != null) {
				try {
					result = m.invoke(mctrlHandler, args);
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

	private Object watiForResponse(PluginManager.Session session) {
		synchronized (session.invokerLock) {
			try {
				// Waits at most 3000 ms; after a timeout it falls through and returns whatever
				// session.result holds.
				session.invokerLock.wait(3000);
			} catch (InterruptedException e) {
				e.printStackTrace();
				Log.e(TAG, "invoke timeout 3sec.");
				return null;
			}
		}
		return session.result;
	}

	public abstract void onMessage(SmartMessage msg);

	public abstract void onValidStateChanged(boolean bValid);

	/**
	 * 将协议方法的调用封装为消息发送给服务器端，并阻塞等待其反馈结果
	 */
	class FeedbackInvocationHandler implements InvocationHandler {

		@Override
		public Object invoke(Object proxy, Method method, Object[] args)
				throws Throwable {
			SmartMessage msg = new SmartMessage(1, PluginManager.ACTION_PROTOCOL);
			String methodName = method.getName();
			msg.putString("method_name", methodName);
			int argIndex = 0;
			if (args != null) {
				// Arguments of unlisted types, including null, are skipped without advancing
				// argIndex, so later ones shift down: ("a", null, 5) is sent as arg0="a", arg1=5
				// with arg_count 2.
				for (Object arg : args) {
					if (arg instanceof String) {
						msg.putString("arg" + argIndex, (String) arg);
						++argIndex;
					} else if (arg instanceof Integer) {
						msg.putInt("arg" + argIndex, (Integer) arg);
						++argIndex;
					} else if (arg instanceof Long) {
						msg.putLong("arg" + argIndex, (Long) arg);
						++argIndex;
					} else if (arg instanceof Short) {
						msg.putShort("arg" + argIndex, (Short) arg);
						++argIndex;
					} else if (arg instanceof Float) {
						msg.putFloat("arg" + argIndex, (Float) arg);
						++argIndex;
					} else if (arg instanceof Double) {
						msg.putDouble("arg" + argIndex, (Double) arg);
						++argIndex;
					} else if (arg instanceof Boolean) {
						msg.putBoolean("arg" + argIndex, (Boolean) arg);
						++argIndex;
					} else if (arg instanceof Byte) {
						msg.putByte("arg" + argIndex, (Byte) arg);
						++argIndex;
					} else if (arg instanceof byte[]) {
						msg.putByteArray("arg" + argIndex, (byte[]) arg);
						++argIndex;
					} else if (arg instanceof Parcelable) {
						msg.putParcelable("arg" + argIndex, (Parcelable) arg);
						++argIndex;
					}
				}
			}
			msg.putInt("arg_count", argIndex);

			// Each thread reuses one lock object, so concurrent calls from different threads wait
			// on different monitors.
			Object invokeLock = mInvokeLock.get();
			if (invokeLock == null) {
				invokeLock = new Object();
				mInvokeLock.set(invokeLock);
			}
			PluginManager.Session session = new PluginManager.Session(
					invokeLock);
			msg.putLong("invoke_id", session.id);
			synchronized (mId2Session) {
				// Registered before sending so that a response arriving quickly still finds its
				// session.
				mId2Session.put(session.id, session);
			}
			Log.d(TAG, "send invoke message : " + methodName
					+ ", target=1");
			PluginClient.this.sendMessage(msg);
			// wait
			return watiForResponse(session);
		}
	}

}
