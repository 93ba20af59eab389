/*
 * Login contract that returns a token, either from credentials alone or from earlier login
 * parameters plus a validation code.
 */
package com.zalvira.cloudpan189.action;

import com.zalvira.cloudpan189.entity.action.AppLoginToken;

public interface IAppLogin {
    AppLoginToken login(String userName, String pwd);

    AppLoginToken login(Object loginParams, String userName, String pwd, String validateCode);
}
