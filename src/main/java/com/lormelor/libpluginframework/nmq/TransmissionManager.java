/*
 * Keeps a single shared manager, created on the first getInstance call, that holds a list of
 * ITransferModule objects; the private constructor leaves getInstance as the only way to obtain
 * it.
 */
package com.lormelor.libpluginframework.nmq;

import java.util.ArrayList;
import java.util.List;

public class TransmissionManager {

    private static TransmissionManager instance;

    protected List<ITransferModule> mModuleList = new ArrayList<ITransferModule>();

    private TransmissionManager() {


    }

    public static TransmissionManager getInstance() {
        if (instance == null) {
            instance = new TransmissionManager();
        }

        return instance;
    }
}
