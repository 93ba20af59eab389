/*
 * Reads from a BtClientSocket's input stream in a loop until the socket's cancel flag is set,
 * reassembles frames and hands them to SmartLinkClientWorker.AnalysisAndBroadcast. Bytes of an
 * incomplete frame are kept in dataCut, and isHeadCut tells the next pass to append the new chunk
 * to them instead of starting fresh. After a chunk is handled, the loop releases the socket's send
 * gate with actionDone and processNextAction, so each outgoing message waits for incoming data.
 */
package com.zalvira.music.smartlink.client.bt;

import com.zalvira.music.smartlink.client.ControllerModelImpl;
import com.zalvira.music.smartlink.client.SmartLinkClientWorker;
import com.zalvira.music.smartlink.common.ByteTools;

import java.io.IOException;
import java.util.Arrays;

class ReceiveThread extends Thread{
    final BtClientSocket outer;
    ReceiveThread(BtClientSocket clientSocket){
        outer = clientSocket;
    }

    @Override
    public void run() {
        boolean isHeadCut = false;
        byte[] dataCut = null;
        while(!outer.isCancel) {
            try {
                // When the socket is missing or not connected, reConnect broadcasts the interrupt
                // and the loop ends.
                if (outer.socket == null || !outer.socket.isConnected() ) {
                    outer.reConnect("连接关闭");
                    break;
                }
                byte[] data = outer.unblockReceive();

                // sleep(0) only yields, so polling resumes at once when no bytes are waiting.
                if (data == null){
                    Thread.sleep(0);
                    continue;
                }

                if (!isHeadCut){
                    dataCut = data;
                }else{
                    int dataCutLen = dataCut.length;
                    // Grows the kept bytes and copies the new chunk after them; for example, 5
                    // kept bytes and a 3-byte chunk give 8 bytes.
                    dataCut = Arrays.copyOf(dataCut,dataCutLen+data.length);
                    for (int i=0;i<data.length;i++){
                        dataCut[i+dataCutLen] = data[i];
                    }
                }
                // Codes as handled here: 0 means the buffer was consumed, 3 means wait for more
                // bytes, 2 means split the buffer into frames, and any other value discards it.
                int result = SmartLinkClientWorker.AnalysisAndBroadcast(dataCut, ControllerModelImpl.getInstance().mCallback);
                if (result == 0){//数据包消费，解析结束，打包完成
                    dataCut = null;

                    SmartLinkClientWorker.checkProtocolType(ControllerModelImpl.getInstance().mCallback);

                    isHeadCut = false;
                }else if (result == 3){//不做任何处理
                    isHeadCut = true;
                    // continue skips actionDone, so the send gate stays closed until a frame
                    // completes.
                    continue;
                }else if (result == 2){
                    isHeadCut = false;

                    // Each frame is 4 bytes, then a 4-byte length at offset 4, then dataLen bytes.
                    // Example: dataLen 10 gives an 18-byte frame; from 25 buffered bytes the first
                    // 18 are analysed and 7 remain for the next turn of the loop.
                    do{
                        // Fewer than 8 bytes cannot hold the length field yet, so they wait for
                        // the next chunk.
                        if (dataCut.length < 8){
                            isHeadCut = true;
                            break;
                        }
                        int datalen2Read = 4;
                        byte[] srcData2Read = outer.readDataLen(dataCut, 4, datalen2Read);
                        int dataLen = (int)ByteTools.fourBytes2Long(srcData2Read);
                        // A negative length drops the whole buffer; a frame that does not fit in the
                        // buffered bytes yet is kept for the next chunk.
                        if (dataLen < 0){
                            isHeadCut = false;
                            dataCut = null;
                            break;
                        }
                        if (dataLen > dataCut.length - 8){
                            isHeadCut = true;
                            break;
                        }

                        int msgLen = 4+4+dataLen;
                        // The frame is analysed separately, and dataCut keeps only the bytes after
                        // it.
                        byte[] msg2Analysis = Arrays.copyOf(dataCut,msgLen);
                        int len2Read = dataCut.length - msgLen;
                        dataCut = outer.readDataLen(dataCut, msgLen, len2Read);
                        result = SmartLinkClientWorker.AnalysisAndBroadcast(msg2Analysis, ControllerModelImpl.getInstance().mCallback);
                        if (result == 0){
                            SmartLinkClientWorker.checkProtocolType(ControllerModelImpl.getInstance().mCallback);
                        }else{
                            isHeadCut = false;
                            dataCut = null;
                            break;
                        }
                    }while(dataCut!= null && dataCut.length > 0);
                }else{
                    dataCut = null;
                    isHeadCut = false;
                }
                // Also reached when result 2 left a partial frame, so in that case the gate opens
                // before the rest of the frame arrives.
                outer.actionDone();
                outer.processNextAction();

            } catch(IOException e) {
                e.printStackTrace();
            }catch (InterruptedException e){
                e.printStackTrace();
            }

        }
    }
}
