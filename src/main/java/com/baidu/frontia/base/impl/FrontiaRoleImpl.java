/*
 * Role account identified by a role id and holding a set of member accounts. Its create, delete,
 * update, describe and fetch (list) operations are delegated to one shared FrontiaRoleManagerImpl.
 * Each operation passes a listener that turns the manager's callback into a Message for the
 * caller's Handler: resultType 1 with errCode and errMsg on failure, or resultType 0 plus an
 * optional "data" Bundle on success. As an account, a role reports type ROLE and uses "role:" plus
 * its id as both its ACL name and its requester.
 */
package com.baidu.frontia.base.impl;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.HashSet;
import java.util.Set;

public class FrontiaRoleImpl extends FrontiaAccountImpl {
    /**
     * Created on first use and shared by every role. The API key given on that first call stays in
     * effect, and app keys passed to later calls are ignored.
     */
    private static FrontiaRoleManagerImpl roleManager;
    /**
     * Bundle key under which the data of a successful result is nested.
     */
    public static final String Data = "data";

    public static void fetch(String appKey, FrontiaAccountImpl account,
                             final Handler handler) {
        FrontiaRoleManagerImpl manager = getRoleManager(appKey);
        // Lists roles for the given account, and the manager's Bundle is delivered unchanged under
        // Data.
        manager.list(account, new FrontiaRoleManagerImplListener.FetchRoleListener() {

            @Override
            public void onFailure(int code, String message) {
                sendFailure(handler, code, message);
            }

            @Override
            public void onSuccess(Bundle data) {
                sendSuccess(handler, data);
            }

        });
    }

    private static FrontiaRoleManagerImpl getRoleManager(String appKey) {
        if (roleManager == null) {
            synchronized (FrontiaRoleImpl.class) {
                if (roleManager == null) {
                    roleManager = new FrontiaRoleManagerImpl();
                    roleManager.setApiKey(appKey);
                }
            }
        }
        return roleManager;
    }

    private static void sendFailure(Handler handler, int type, String message) {
        Bundle data = new Bundle();
        data.putInt("resultType", 1);
        data.putInt("errCode", type);
        data.putString("errMsg", message);

        Message msg = new Message();
        msg.setData(data);

        // The message is handled on the thread of the Handler's Looper, not on the thread that ran
        // the callback.
        handler.sendMessage(msg);

    }

    private static void sendSuccess(Handler handler, Bundle result) {
        Bundle data = new Bundle();

        data.putInt("resultType", 0);
        // Operations that return nothing pass null, so their success message has resultType 0 and
        // no data entry.
        if (result != null) {
            data.putBundle(Data, result);
        }

        Message msg = new Message();
        msg.setData(data);

        handler.sendMessage(msg);
    }

    private Set<FrontiaAccountImpl> members;
    private String roleId;

    public FrontiaRoleImpl(String roleId) {
        this.roleId = roleId;
        // Because this is a HashSet, adding an account equal to one already present has no effect,
        // as decided by FrontiaAccountImpl's equals and hashCode.
        members = new HashSet<FrontiaAccountImpl>();
    }

    public void addMember(FrontiaAccountImpl member) {
        members.add(member);
    }

    public void create(String appKey, FrontiaAccountImpl account,
                       final Handler handler) {
        FrontiaRoleManagerImpl manager = getRoleManager(appKey);

        manager.create(account, this, new FrontiaRoleManagerImplListener.RoleOperationListener() {

            @Override
            public void onFailure(int code, String message) {
                sendFailure(handler, code, message);
            }

            @Override
            public void onSuccess() {
                sendSuccess(handler, null);
            }

        });
    }

    public void delete(String appKey, FrontiaAccountImpl account,
                       final Handler handler) {
        FrontiaRoleManagerImpl manager = getRoleManager(appKey);

        manager.delete(account, this, new FrontiaRoleManagerImplListener.RoleOperationListener() {

            @Override
            public void onFailure(int code, String message) {
                sendFailure(handler, code, message);
            }

            @Override
            public void onSuccess() {
                sendSuccess(handler, null);
            }

        });
    }

    public void describe(String appKey, FrontiaAccountImpl account,
                         final Handler handler) {
        FrontiaRoleManagerImpl manager = getRoleManager(appKey);

        // Only the id is passed here, whereas create, delete and update pass the role object
        // itself.
        manager.describe(account, getId(), new FrontiaRoleManagerImplListener.FetchRoleListener() {

            @Override
            public void onFailure(int code, String message) {
                sendFailure(handler, code, message);
            }

            @Override
            public void onSuccess(Bundle data) {
                sendSuccess(handler, data);
            }

        });
    }

    @Override
    public String getACLName() {
        // For example, id "admin" gives "role:admin", and getRequester returns the same string.
        return "role:" + getId();
    }

    @Override
    public String getId() {
        return roleId;
    }

    /**
     * Returns the live set, so changes a caller makes alter this role's members directly.
     */
    public Set<FrontiaAccountImpl> getMembers() {
        return members;
    }

    @Override
    public String getName() {
        return getId();
    }

    @Override
    public String getRequester() {
        return getACLName();
    }

    @Override
    public IFrontiaAccountImpl.Type getType() {
        return IFrontiaAccountImpl.Type.ROLE;
    }

    @Override
    public boolean isValid() {
        return (roleId != null && roleId.length() > 0);
    }

    public void update(String appKey, FrontiaAccountImpl account,
                       final Handler handler) {
        FrontiaRoleManagerImpl manager = getRoleManager(appKey);

        // Maps to the manager's modify call, passing the role together with its current member
        // set.
        manager.modify(account, this, new FrontiaRoleManagerImplListener.RoleOperationListener() {

            @Override
            public void onFailure(int code, String message) {
                sendFailure(handler, code, message);
            }

            @Override
            public void onSuccess() {
                sendSuccess(handler, null);
            }

        });
    }
}
