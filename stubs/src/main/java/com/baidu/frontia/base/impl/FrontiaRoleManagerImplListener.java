// Stand-in for the Baidu SDK (no registry serves it): the listeners of the role manager's calls.
package com.baidu.frontia.base.impl;

import android.os.Bundle;

public class FrontiaRoleManagerImplListener {
    public interface FetchRoleListener {
        void onSuccess(Bundle data);

        void onFailure(int errCode, String errMsg);
    }

    public interface FetchUserListener {
        void onSuccess(Bundle data);

        void onFailure(int errCode, String errMsg);
    }

    public interface RoleOperationListener {
        void onSuccess();

        void onFailure(int errCode, String errMsg);
    }
}
