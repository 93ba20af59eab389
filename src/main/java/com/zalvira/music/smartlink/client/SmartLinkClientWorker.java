/*
 * Builds client-side SmartLink packets and parses the server's replies, with ProtocolPackage doing
 * the packing and ProtocolAnalysis the unpacking, both through static calls. Each builder switches
 * the packer to client mode and packs. When it has packed something, it takes the result from
 * getBasePacket and, except for the private ReAuthenticate, passes it to
 * SmartLinkCallBack.onWrite. Incoming bytes go first through AnalysisAndBroadcast, which checks
 * the two headers, and then, only on a 0 result, through checkProtocolType. checkProtocolType
 * reads the type from ProtocolAnalysis rather than from its arguments, so both calls must concern
 * the same packet. The static serviceList and recvServiceSize carry the description exchange
 * across replies: the connect is acknowledged, the service list is requested, then one action-list
 * request and one variable request go out per service, ending in onDescription.
 */
package com.zalvira.music.smartlink.client;

import android.util.Log;

import com.zalvira.music.smartlink.common.UserMessage;
import com.zalvira.music.smartlink.protocol.ProtocolAnalysis;
import com.zalvira.music.smartlink.protocol.ProtocolPackage;
import com.zalvira.music.smartlink.protocol.SmartLinkAction;
import com.zalvira.music.smartlink.protocol.SmartLinkParam;
import com.zalvira.music.smartlink.protocol.SmartLinkService;

import java.util.List;

/**
 * Client 协议解包类
 */

public class SmartLinkClientWorker {
    private static final String TAG = "SmartLinkClientWorker";

    /**
     * Codes passed to onError: 0 when the base header check fails, 1 when the second header check
     * fails, 2 when a read, write or notify reply cannot be parsed into the expected shape.
     */
    public static final int Error_BasePacket = 0;
    public static final int Error_SecondPacket = 1;
    public static final int Error_DataPacket = 2;

    /**
     * Set from each service-list reply, or null if that reply fails to parse, then filled in place
     * by action-list and variable replies matched by int ID; getServiceList returns this same list
     * object.
     */
    private static List<SmartLinkService> serviceList;
    /**
     * Counts matched action-list and variable replies since the last service-list reply; for
     * example, 3 services mean 6 requests, and onDescription(true) fires on the 6th matched reply.
     */
    private static int recvServiceSize = 0;

    /**
     * onWrite receives each outgoing packet together with the broadcast flag of the call that
     * built it; the other methods report connection, description, update, file-transfer and error
     * events.
     */
    public interface SmartLinkCallBack {
        void onWrite(byte[] byteArray, boolean isNotify);
        void onUpdate(SmartLinkAction action);
        void onFileTransfer();
        void onConnect(boolean isConnect);
        void onDisConnect(boolean isGoodState);
        void onDescription(boolean isSucc);
        void onError(int code);
    }

    public static List<SmartLinkService> getServiceList() {
        return serviceList;
    }

    //---------------------------------create packet---------------------------------//
    //***** Connection *****
    public static byte[] Connection(boolean isBroadcast, SmartLinkCallBack callBack) {
        // The packer's mode is static, so it is set on every call, and getBasePacket returns what
        // the package call just before it built.
        ProtocolPackage.setIsServer(false);
        ProtocolPackage.packageConnect(isBroadcast);
        byte[] byteArray = ProtocolPackage.getBasePacket();
        callBack.onWrite(byteArray, isBroadcast);
        return byteArray;
    }

    //***** ReAuthenticate *****
    private static byte[] ReAuthenticate(boolean isBroadcast, UserMessage userMessage) {
        // Unlike the public builders it does not call onWrite; its caller in checkProtocolType
        // writes the result.
        ProtocolPackage.setIsServer(false);
        ProtocolPackage.packageReAuthenticate(isBroadcast, userMessage);
        return ProtocolPackage.getBasePacket();
    }

    //***** GetServiceList *****
    public static byte[] Description(boolean isBroadcast, SmartLinkCallBack callBack) {
        // The reply to this request (type 8) starts the per-service requests; it is sent
        // automatically once a connect acknowledgement arrives.
        ProtocolPackage.setIsServer(false);
        ProtocolPackage.packageGetServiceList(isBroadcast);
        byte[] byteArray = ProtocolPackage.getBasePacket();
        callBack.onWrite(byteArray, isBroadcast);
        return byteArray;
    }

    //***** Read/Write *****
    public static byte[] write(boolean isBroadcast, SmartLinkService service, SmartLinkCallBack callBack) {
        ProtocolPackage.setIsServer(false);
        byte[] byteArray = null;
        // Only a service carrying exactly one action is packed; a null service, or one with zero
        // or several actions, returns null and writes nothing.
        if (service != null && service.getActionList().size() == 1) {
            SmartLinkAction action = service.getAction(0);
            // The action's direction picks the request: 0 packs a read, 1 packs a write.
            if (action.getDirection() == 0) {    //read
                ProtocolPackage.packageRead(isBroadcast, service, action);
            } else if (action.getDirection() == 1) {  //write
                ProtocolPackage.packageWrite(isBroadcast, service, action);
            }
            byteArray = ProtocolPackage.getBasePacket();
            callBack.onWrite(byteArray, isBroadcast);
        }
        return byteArray;
    }

    //***** SetNotify *****
    public static byte[] SetNotify(boolean isBroadcast, SmartLinkService service, SmartLinkCallBack callBack) {
        ProtocolPackage.setIsServer(false);
        byte[] byteArray = null;
        // Unlike write, any number of actions above zero is accepted, and all of them go into one
        // notify request.
        if (service != null && service.getActionList().size() > 0) {
            ProtocolPackage.packageSetNotify(isBroadcast, service);
            byteArray = ProtocolPackage.getBasePacket();
            callBack.onWrite(byteArray, isBroadcast);
        }
        return byteArray;
    }

    //***** DisConnection *****
    public static byte[] DisConnection(boolean isBroadcast, SmartLinkCallBack callBack) {
        // The server's reply arrives as type 19 and ends in onDisConnect(true).
        ProtocolPackage.setIsServer(false);
        ProtocolPackage.packageDisConnect(isBroadcast);
        byte[] byteArray = ProtocolPackage.getBasePacket();
        callBack.onWrite(byteArray, isBroadcast);
        return byteArray;
    }


    //---------------------------------parse packet---------------------------------//

    //check and parse bytesPacket
    public static int AnalysisAndBroadcast(byte[] byteArray, SmartLinkCallBack callBack) {
        System.out.println("Receive data: " + new String(byteArray));
        // A 0 from either check means success, and the second header is read from the base
        // header's payload, so it is checked only after the base check passes; the returned code
        // is that of the failing check.
        int result = ProtocolAnalysis.checkBaseHeader(byteArray);
        if (result == 0) {
            result = ProtocolAnalysis.checkSecondHeader(ProtocolAnalysis.getBaseData());
            if (result == 0) {
                ProtocolAnalysis.checkProtocolType();
            } else {
                callBack.onError(Error_SecondPacket);
            }
        } else {
            callBack.onError(Error_BasePacket);
        }
        return result;
    }

    public static void checkProtocolType(SmartLinkCallBack callBack) {
        // Client mode is set here because the replies to types 5, 3 and 8 build new packets.
        ProtocolPackage.setIsServer(false);
        int protocolType = ProtocolAnalysis.getProtocolType();

        byte[] send;
        byte[] byteArray;
        SmartLinkService service;
        switch (protocolType) {
            // Connect acknowledged: report it, then start the description exchange by requesting
            // the service list.
            case 5:
                callBack.onConnect(true);
                Description(false, callBack);
                break;
            case 19:
                callBack.onDisConnect(true);
                break;
            case 3:
                // The reauthentication request is answered with a fixed UserMessage;
                // ReAuthenticate only builds the packet, so the write happens here.
                UserMessage userMessage = new UserMessage("111", "000");
                send = ReAuthenticate(false, userMessage);
                callBack.onWrite(send, false);
                break;
            case 6:
                callBack.onConnect(false);
                break;

            //***** RetServiceList *****
            case 8:
                // A failed parse leaves serviceList null and reports onDescription(false).
                byteArray = ProtocolAnalysis.getSecondData();
                serviceList = ProtocolAnalysis.analysisRetServiceList(byteArray);
                if (serviceList == null) {
                    callBack.onDescription(false);
                    break;
                }
                // Reset for each new list, so replies left over from an earlier exchange don't
                // count toward this one.
                recvServiceSize = 0;
                // Two requests go out per service, action list then variables, all written back to
                // back without waiting for replies; N services give 2N writes and 2N expected
                // replies.
                for (int i = 0; i < serviceList.size(); i++) {
                    ProtocolPackage.packageGetActionList(false, serviceList.get(i));
                    send = ProtocolPackage.getBasePacket();
                    callBack.onWrite(send, false);

                    ProtocolPackage.packageGetServiceVariable(false, serviceList.get(i));
                    send = ProtocolPackage.getBasePacket();
                    callBack.onWrite(send, false);
                }
                break;

            //***** RetActionList *****
            case 10:
                // The reply names one service, and its action list is copied onto the stored entry
                // with the same int ID.
                byteArray = ProtocolAnalysis.getSecondData();
                service = ProtocolAnalysis.analysisRetActionList(byteArray);
                if (service == null) {
                    callBack.onDescription(false);
                    break;
                }
                boolean result = false;
                for (int i = 0; i < serviceList.size(); i++) {
                    if (service.getIntID() == serviceList.get(i).getIntID()) {
                        serviceList.get(i).setActionList(service.getActionList());
                        result = true;
                        recvServiceSize++;
                        // Action-list and variable replies share one counter, so completion does
                        // not depend on which kind arrives last; the equality test lets
                        // onDescription(true) fire at most once per service list.
                        if (recvServiceSize == serviceList.size() * 2) {
                            callBack.onDescription(true);
                        }
                        break;
                    }
                }
                // A reply whose ID matches no stored service reports onDescription(false) and
                // leaves the counter unchanged.
                if (!result) {
                    callBack.onDescription(false);
                }
                break;

            //***** RetServiceVariable *****
            case 12:
                byteArray = ProtocolAnalysis.getSecondData();
                // Same matching as the action-list reply, but this one copies the variable state.
                service = ProtocolAnalysis.analysisRetServiceVariable(byteArray);
                if (service == null) {
                    callBack.onDescription(false);
                    break;
                }
                boolean isSucc = false;
                for (int i = 0; i < serviceList.size(); i++) {
                    if (service.getIntID() == serviceList.get(i).getIntID()) {
                        serviceList.get(i).setVariableState(service.getVariableState());
                        isSucc = true;
                        recvServiceSize++;
                        if (recvServiceSize == serviceList.size() * 2) {
                            callBack.onDescription(true);
                        }
                        break;
                    }
                }
                if (!isSucc) {
                    callBack.onDescription(false);
                }
                break;

            //***** RetRead *****
            case 14:
                byteArray = ProtocolAnalysis.getSecondData();
                service = ProtocolAnalysis.analysisRetRead(byteArray);
                // A reply must hold exactly one action; anything else, including a null action
                // list, goes to onError(Error_DataPacket).
                if (service == null || service.getActionList() == null || service.getActionList().size() != 1) {
                    callBack.onError(Error_DataPacket);
                } else {
                    SmartLinkAction action = service.getAction(0);
                    Log.i(TAG, "action: " + action.getName());
                    // This switch only logs. The log labels read 3, 4 and 5 as uint8, uint16 and
                    // uint32, 2 as string and 1 as raw bytes, and onUpdate runs for every type,
                    // listed or not.
                    switch (action.getReturnType()) {
                        case 3:
                            Log.i(TAG, "uint8: " + String.valueOf(action.getIntValue()));
                            break;
                        case 4:
                            Log.i(TAG, "uint16: " + String.valueOf(action.getIntValue()));
                            break;
                        case 5:
                            Log.i(TAG, "uint32: " + String.valueOf(action.getLongValue()));
                            break;
                        case 2:
                            Log.i(TAG, "string: " + action.getStringValue());
                            break;
                        case 1:
                            Log.i(TAG, "byteArray: " + new String(action.getByteArrayValue()));
                            break;
                        case 6:
                            Log.i(TAG, "SongList: ");
                            break;
                    }
                    callBack.onUpdate(action);
                }
                break;

            //***** RetWrite *****
            case 16:
                byteArray = ProtocolAnalysis.getSecondData();
                service = ProtocolAnalysis.analysisRetWrite(byteArray);
                if (service == null || service.getActionList() == null || service.getActionList().size() != 1) {
                    callBack.onError(Error_DataPacket);
                } else {
                    SmartLinkAction action = service.getAction(0);

                    Log.i(TAG, "action: " + action.getName());
                    // The parameter list may be null, and only parameters that have a value set
                    // are logged.
                    if (action.getParamList() != null) {
                        for (SmartLinkParam param : action.getParamList()) {
                            Log.i(TAG, "param: " + param.getName());
                            if (param.getIsSetValue()) {
                                switch (param.getType()) {
                                    case 3:
                                        Log.i(TAG, "uint8: " + String.valueOf(param.getIntValue()));
                                        break;
                                    case 4:
                                        Log.i(TAG, "uint16: " + String.valueOf(param.getIntValue()));
                                        break;
                                    case 5:
                                        Log.i(TAG, "uint32: " + String.valueOf(param.getLongValue()));
                                        break;
                                    case 2:
                                        Log.i(TAG, "string: " + param.getStringValue());
                                        break;
                                    case 1:
                                        Log.i(TAG, "byteArray: " + new String(param.getByteArrayValue()));
                                }
                            }
                        }
                    }
                    // Actions with ID 4616 or 4617 go to onFileTransfer instead of onUpdate; every
                    // other ID is passed on as an update.
                    switch (action.getIntID()) {
                        case 4616:
                        case 4617:
                            callBack.onFileTransfer();
                            break;
                        default:
                            callBack.onUpdate(action);
                    }
                }
                break;

            //***** RetNotify *****
            case 18:
                byteArray = ProtocolAnalysis.getSecondData();
                // A notify reply parses straight to an action, not a service, so there is no
                // single-action check here.
                SmartLinkAction action = ProtocolAnalysis.analysisRetNotify(byteArray);
                if (action == null) {
                    callBack.onError(Error_DataPacket);
                } else {
                    Log.i(TAG, "RetNotify: " + action.getIntID());
                    switch (action.getReturnType()) {
                        case 3:
                            Log.i(TAG, "uint8: " + String.valueOf(action.getIntValue()));
                            break;
                        case 4:
                            Log.i(TAG, "uint16: " + String.valueOf(action.getIntValue()));
                            break;
                        case 5:
                            Log.i(TAG, "uint32: " + String.valueOf(action.getLongValue()));
                            break;
                        case 2:
                            Log.i(TAG, "string: " + action.getStringValue());
                            break;
                        case 1:
                            Log.i(TAG, "byteArray: " + new String(action.getByteArrayValue()));
                            break;
                    }
                    callBack.onUpdate(action);
                }
                break;
        }
    }

}
