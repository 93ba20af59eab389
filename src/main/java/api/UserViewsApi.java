/*
 * Builds an OkHttp Call for GET /Users/{userId}/Views on the ApiClient and returns it for the
 * caller to execute.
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

public class UserViewsApi {
    public ApiClient apiClient;

    public UserViewsApi() {
        this(ApiClientFactory.create());
    }

    public UserViewsApi(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    public Call getUserViews(String userId) throws ApiException {
        // userId is concatenated into the path unchanged; for example, "abc" gives
        // /Users/abc/Views.
        String localVarPath = "/Users/" + userId + "/Views";

        // query params
        List<NonBlankPair> localVarQueryParams = new ArrayList<NonBlankPair>();
        List<NonBlankPair> localVarCollectionQueryParams = new ArrayList<NonBlankPair>();
        Map<String, String> localVarHeaderParams = new HashMap<String, String>();
        Map<String, Object> localVarFormParams = new HashMap<String, Object>();
        final String[] localVarAccepts = {
            "application/json", "application/xml"
        };
        final String localVarAccept = apiClient.selectHeaderAccept(localVarAccepts);
        if (localVarAccept != null) {
            localVarHeaderParams.put("Accept", localVarAccept);
        }

        final String[] localVarContentTypes = {
            "application/json"
        };
        final String localVarContentType = apiClient.selectHeaderContentType(localVarContentTypes);
        localVarHeaderParams.put("Content-Type", localVarContentType);

        // Names the two auth schemes that buildCall is given for this request. The authenticate
        // call passes none.
        String[] localVarAuthNames = new String[] { "apikeyauth", "jellyfinauth" };

        // A GET with a null body. The empty query and form collections are still passed to
        // buildCall.
        return apiClient.buildCall(localVarPath, "GET", localVarQueryParams,localVarCollectionQueryParams,  null, localVarHeaderParams, localVarFormParams, localVarAuthNames, null);
    }
}
