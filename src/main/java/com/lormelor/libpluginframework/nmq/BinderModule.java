/*
 * Android Service that exposes a message queue to other processes over Binder. A remote module
 * calls connect with its callback object and UUID; the callback is stored by UUID and the module
 * is registered with the parent queue. Messages from remote modules are converted from BinderMsg
 * to SmartMsg and handed to the parent, with or without the reliable path. deliverMsg goes the
 * other way: it looks up the target UUID, converts the message to a BinderMsg and pushes it
 * through the stored callback. A client whose callback throws RemoteException is dropped from the
 * map.
 */
package com.lormelor.libpluginframework.nmq;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Parcelable;
import android.os.RemoteException;

import java.util.HashMap;
import java.util.Set;

public class BinderModule extends Service implements ITransferModule{
    /////////////////////////////////////////////////////////
    //                Binder接口定义                        //
    /////////////////////////////////////////////////////////
    protected HashMap<String, IBinderModuleClient> mUuid2Client=new HashMap<>();
    protected IBinderModule mSelf = new IBinderModule.Stub() {
        @Override
        public boolean connect(IBinderModuleClient moduleClient, String uuid, String name, int[] interestTypes, int outmsgQueueSize) throws RemoteException {
            synchronized (mUuid2Client) {
                mUuid2Client.put(uuid, moduleClient);
            }
            mParent.registerClient(uuid, interestTypes, name, outmsgQueueSize, null);
            return true;
        }

        @Override
        public boolean sendMsg(BinderMsg msg, boolean reliable) throws RemoteException {
            SmartMsg sMsg = binderMsg2SmartMsg(msg);
            boolean ret = true;
            // Only the reliable path returns the parent's result; the plain path always reports
            // true.
            if (reliable) {
                ret = mParent.sendMsgReliable(sMsg);
            }
            else {
                mParent.sendMsg(sMsg);
            }
            return ret;
        }

        @Override
        public BinderMsg getMsg(int maxSize) throws RemoteException {
            SmartMsg msg = mParent.getMsg();
            return smartMsg2BinderMsg(msg);
        }
    };

    /////////////////////////////////////////////////////////
    //                parent model定义                      //
    /////////////////////////////////////////////////////////
    protected ISmartQueue mParent;//родитель


    // The system creates a bound Service through this one; its parent is this process's queue.
    public BinderModule() {
        this(SmartQueueServer.getInstance());
    }

    public BinderModule(ISmartQueue parent) {
        this.mParent = parent;
    }
    @Override
    public boolean deliverMsg(SmartMsg msg) {
        // A message with no target, or whose target UUID has no connected client, is not delivered
        // and yields false.
        if (msg.target == null) {
            return false;
        }
        IBinderModuleClient client = null;
        // The lock covers only the lookup. The remote call below runs outside it, so a slow client
        // does not hold up connect or other deliveries.
        synchronized (mUuid2Client) {
            client = mUuid2Client.get(msg.target);
            if (client==null) {
                return false;
            }
        }
        BinderMsg bMsg = smartMsg2BinderMsg(msg);
        boolean ret = true;
        try {
            client.sendMsg(bMsg);
        } catch (RemoteException e) {
            e.printStackTrace();
            // A failed remote call is treated as a dead client. That client is removed, so later
            // messages to its UUID return false at once.
            clientDead(client, msg.target);
            ret = false;
        }
        return ret;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // mSelf is a Stub and therefore a Binder, so bound clients call into it.
        return (IBinder)mSelf;
    }




    /////////////////////////////////////////////////////////
    //                      Tool Function                  //
    /////////////////////////////////////////////////////////
    protected BinderMsg smartMsg2BinderMsg(SmartMsg sMsg) {
        BinderMsg out = new BinderMsg(sMsg.target, sMsg.source, sMsg.channel, sMsg.action);
        Set<String> keySet = sMsg.keySet();
        // Each value is copied with the put method that matches its runtime class, and the
        // Parcelable test comes last. Values of any other class, including null, are left out. For
        // example, a key holding Integer 5 is written with putInt, while a List value is dropped.
        for (String key : keySet)
        {
            Object value=sMsg.get(key);
            if (value instanceof String) {
                out.putString(key, (String) value);
            }
            else if (value instanceof Integer) {
                out.putInt(key, (int) value);
            }
            else if (value instanceof Long) {
                out.putLong(key, (long) value);
            }
            else if (value instanceof Short) {
                out.putShort(key, (short) value);
            }
            else if (value instanceof Float) {
                out.putFloat(key, (float) value);
            }
            else if (value instanceof Double) {
                out.putDouble(key, (double) value);
            }
            else if (value instanceof Boolean) {
                out.putBoolean(key, (boolean) value);
            }
            else if (value instanceof Byte) {
                out.putByte(key, (byte) value);
            }
            else if (value instanceof byte[]) {
                out.putByteArray(key, (byte[])value);
            }
            else if (value instanceof Parcelable) {
                out.putParcelable(key, (Parcelable) value);
            }
        }
        return out;
    }

    protected SmartMsg binderMsg2SmartMsg(BinderMsg bMsg) {
        // Channel and action go into the constructor, then target and source are set. Every key is
        // copied as a plain Object with no type check.
        SmartMsg out = new SmartMsg(bMsg.getChannel(), bMsg.getAction());
        out.setTarget(bMsg.target);
        out.setSource(bMsg.source);
        Set<String> kSet = bMsg.keySet();
        for (String key :kSet)
        {
            out.put(key, bMsg.get(key));
        }
        return out;
    }

    protected void clientDead(IBinderModuleClient client, String UUID) {
        synchronized (mUuid2Client) {
            mUuid2Client.remove(UUID);
        }
    }
}
