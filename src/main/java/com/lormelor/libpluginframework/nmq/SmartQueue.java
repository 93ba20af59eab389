/*
 * Finds the queue to use by connecting to a local socket named SmartQueueServer and reading what
 * the server sends first. If that reply equals this process's id, the in-process SmartQueueServer
 * singleton is returned; otherwise a proxy wraps the socket streams so calls reach the server in
 * another process.
 */
package com.lormelor.libpluginframework.nmq;

import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.os.Process;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SmartQueue {

    public final static int CHOOSE_BINDER = 1;
    public final static int CHOOSE_SOCKET = 2;

    /**
     * Chooses which proxy class getInstance builds for a remote server; set to CHOOSE_BINDER, it
     * makes getInstance build the binder proxy.
     */
    public static final int DEFAULT_TRANSFER_TYPE = CHOOSE_BINDER;
    public static final String SERVER_NAME = "SmartQueueServer";


    /**
     * Returns null if connecting or the first read fails, so callers must check the result.
     */
    public static ISmartQueue getInstance() {
        boolean ret = true;
        ISmartQueue smartQueue = null;

        LocalSocket socket = new LocalSocket();
        LocalSocketAddress address = new LocalSocketAddress(SERVER_NAME);
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            socket.connect(address);
            inputStream = socket.getInputStream();
            outputStream = socket.getOutputStream();
        } catch (IOException ie) {
            ie.printStackTrace();
            ret = false;
            try {
                if (socket != null) {
                    socket.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                    inputStream = null;
                }
            } catch (IOException ioe) {

            }
        }

        // the server answers with its process id
        int rd = 0;
        if (ret) {
            try {
                // Reads a single byte, a value from 0 to 255, or -1 at end of stream.
                rd = inputStream.read();
            } catch (IOException ie) {
                ie.printStackTrace();
                rd = 0;
                ret = false;
            }
        }

        if (ret) {

            if (rd == Process.myPid()) {
                // we are the one
                smartQueue = SmartQueueServer.getInstance();
            } else {
                if (DEFAULT_TRANSFER_TYPE == CHOOSE_BINDER) {
                    smartQueue = new SmartQueueBinderProxy(inputStream, outputStream);
                } else {
                    smartQueue = new SmartQueueSocketProxy(inputStream, outputStream);
                }
            }
        }

        return smartQueue;
    }


}
