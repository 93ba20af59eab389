/*
 * Builds an OkHttp Call that POSTs an AuthenticationRequest body to /Users/authenticatebyname
 * through the ApiClient. The call is returned without being executed.
 */
package api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import app.util2.ApiClient;
import app.util2.ApiClientFactory;
import app.util2.ApiException;
import app.util2.NonBlankPair;
import jellyfin.dto.AuthenticationRequest;

public class UserAuthApi {
    public ApiClient apiClient;

    public UserAuthApi() {
        // The no-argument constructor takes its client from ApiClientFactory.create().
        this(ApiClientFactory.create());
    }

    public UserAuthApi(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    public Call authenticateByName(AuthenticationRequest authenticationRequest) throws ApiException {
         // create path and map variables
        String localVarPath = "/Users/authenticatebyname";

        // query params
        List<NonBlankPair> localVarQueryParams = new ArrayList<NonBlankPair>();
        List<NonBlankPair> localVarCollectionQueryParams = new ArrayList<NonBlankPair>();
        Map<String, String> localVarHeaderParams = new HashMap<String, String>();
        Map<String, Object> localVarFormParams = new HashMap<String, Object>();
        final String[] localVarAccepts = {
            "application/json", "application/xml"
        };
        // Accept is added only when selectHeaderAccept returns a value. Content-Type below is put
        // unconditionally, even if null.
        final String localVarAccept = apiClient.selectHeaderAccept(localVarAccepts);
        if (localVarAccept != null) {
            localVarHeaderParams.put("Accept", localVarAccept);
        }

        final String[] localVarContentTypes = {
            "application/json"
        };
        final String localVarContentType = apiClient.selectHeaderContentType(localVarContentTypes);
        localVarHeaderParams.put("Content-Type", localVarContentType);

        // An empty auth-name list, so buildCall gets no auth scheme names for this request, unlike
        // getUserViews, which passes two.
        String[] localVarAuthNames = new String[] {  };

        // The request object goes in as the body. The final null argument is handed to buildCall
        // unchanged.
        return apiClient.buildCall(localVarPath, "POST", localVarQueryParams,localVarCollectionQueryParams,  authenticationRequest, localVarHeaderParams, localVarFormParams, localVarAuthNames, null);
    }
}
