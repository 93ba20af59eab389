/*
 * Same reassembly loop as the Bluetooth receiver, here for WifiClientSocket. The last byte of each
 * chunk is stripped before analysis. When a frame is left incomplete, that byte is put back at the
 * end of the buffer, so the frame data split across reads keeps it. One separator byte is also
 * skipped after each frame that is cut out of a longer buffer. Unlike the Bluetooth loop, an
 * IOException here triggers reConnect, which ends the loop.
 */
package com.zalvira.music.smartlink.client.wifi;

import com.zalvira.music.smartlink.client.ControllerModelImpl;
import com.zalvira.music.smartlink.client.SmartLinkClientWorker;
import com.zalvira.music.smartlink.common.ByteTools;

import java.io.IOException;
import java.util.Arrays;

class ReceiveThread extends Thread{
    final WifiClientSocket outer;
    ReceiveThread(WifiClientSocket clientSocket){
        outer = clientSocket;
    }

    @Override
    public void run() {
        boolean isHeadCut = false;
        byte[] dataCut = null;
        while(!outer.isCancel) {
            try {
                // isClosed is checked as well, because a closed java.net.Socket still reports
                // isConnected as true.
                if (outer.socket == null || !outer.socket.isConnected() || outer.socket.isClosed() ) {
                    outer.reConnect("服务端无响应！");
                    break;
                }
                byte[] data = outer.unblockReceive();

                if (data == null){
                    Thread.sleep(0);
                    continue;
                }

				// the last received byte is the line terminator and is not part of the packet
				byte[] cacheData;
                if (!isHeadCut){
					// Example: a 20-byte chunk leaves 19 bytes for analysis.
					cacheData = Arrays.copyOf(data,data.length-1);
					dataCut = cacheData;
                }else{
                    int dataCutLen = dataCut.length;
					// Appends all but the last byte of the new chunk after the kept bytes.
					cacheData = Arrays.copyOf(dataCut,dataCutLen+data.length-1);
                    for (int i=0;i<data.length-1;i++){
						cacheData[i+dataCutLen] = data[i];
                    }
                }
				dataCut = cacheData;

                int result = SmartLinkClientWorker.AnalysisAndBroadcast(dataCut, ControllerModelImpl.getInstance().mCallback);
                if (result == 0){//数据包消费，解析结束，打包完成
                    dataCut = null;

                    SmartLinkClientWorker.checkProtocolType(ControllerModelImpl.getInstance().mCallback);

                    isHeadCut = false;
                }else if (result == 3){//不做任何处理
                    isHeadCut = true;

					// The stripped byte goes back at the end so that the next chunk is appended
					// after it.
					cacheData = Arrays.copyOf(dataCut,dataCut.length+1);
					cacheData[cacheData.length-1] = data[data.length-1];
					dataCut = cacheData;
					continue;
                }else if (result == 2){
                    isHeadCut = false;
                    do{
                        if (dataCut.length < 8){
                            isHeadCut = true;
                            break;
                        }
                        int datalen2Read = 4;
                        byte[] srcData2Read = outer.readDataLen(dataCut, 4, datalen2Read);
                        int dataLen = (int)ByteTools.fourBytes2Long(srcData2Read);
                        if (dataLen < 0){
                            isHeadCut = false;
                            dataCut = null;
                            break;
                        }
                        // A frame that does not fit in the buffered bytes yet is kept for the next chunk.
                        if (dataLen > dataCut.length - 8){
                            isHeadCut = true;
                            break;
                        }

                        int msgLen = 4+4+dataLen;
                        byte[] msg2Analysis = Arrays.copyOf(dataCut,msgLen);
                        // Skips one separator byte after the frame, and Math.max and Math.min keep
                        // the range inside the array. Example: with 30 bytes buffered and msgLen
                        // 18, the remainder starts at 19 and holds 11 bytes. With exactly 18 bytes
                        // buffered, the range 18..18 is empty and the loop ends.
                        int len2Read = Math.max(0, dataCut.length - msgLen - 1);
                        dataCut = outer.readDataLen(dataCut, Math.min(msgLen+1, dataCut.length), len2Read);
                        result = SmartLinkClientWorker.AnalysisAndBroadcast(msg2Analysis, ControllerModelImpl.getInstance().mCallback);
                        if (result == 0){
                            SmartLinkClientWorker.checkProtocolType(ControllerModelImpl.getInstance().mCallback);
                        }else{
                            isHeadCut = false;
                            dataCut = null;
                            break;
                        }
                    }while(dataCut!= null && dataCut.length > 0);
                    // Set only when the last pass stopped on an incomplete frame.
                    if (isHeadCut){
                        // The unfinished frame gets back the stripped last byte, as for result 3.
                        cacheData = Arrays.copyOf(dataCut,dataCut.length+1);
                        cacheData[cacheData.length-1] = data[data.length-1];
                        dataCut = cacheData;
                    }
                }else{
					dataCut = null;
                    isHeadCut = false;
                }

                outer.actionDone();
                outer.processNextAction();

            } catch(IOException e) {
                e.printStackTrace();
				// reConnect sets isCancel, so the loop stops after this pass.
				outer.reConnect("网络连接超时！");
            }catch (InterruptedException e){
                e.printStackTrace();
            }

        }
    }
}
