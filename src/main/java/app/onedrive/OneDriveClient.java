/*
 * Talks to the Microsoft Graph OneDrive endpoints through Retrofit with Gson, using an OkHttp
 * client that logs each request and response. getService builds one OneDriveService on first use
 * and caches it. getItemChildren2 and deleteItem2 run their calls synchronously on that service,
 * while fileExists builds its own service, enqueues the call and blocks until a callback signals
 * the latch. The interceptor checks every response for an InvalidAuthenticationToken error code
 * and then calls the registered AuthInvalidListener.
 */
package app.onedrive;

import android.util.Log;

import onedrivemodel.ListResponse;
import app.onedrive.util.ResultLatch;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.zalvira.onedrive.action.OneDriveService;

import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * OneDrive API 客户端
 * 封装 Retrofit 和 OkHttpClient 的配置
 */
public class OneDriveClient {
    /**
     * Must end with a slash, since Retrofit rejects a base URL without one and resolves endpoint
     * paths against it.
     */
    public static final String BASE_URL = "https://graph.microsoft.com/";

    public OneDriveService service;

    public final OneDriveService getService() {
        // Built once on first use and reused by the synchronous helper methods.
        if (service == null) {
            service = createRetrofit().create(OneDriveService.class);
        }

        return service;
    }

    /**
     * Each call builds a new OkHttpClient and Retrofit; only getService caches the result.
     */
    public final Retrofit createRetrofit() {

        // 配置 OkHttpClient
        okhttp3.OkHttpClient client = new okhttp3.OkHttpClient.Builder()
                .connectTimeout(15000, TimeUnit.MILLISECONDS) // 设置连接超时为15秒
                .readTimeout(15000, TimeUnit.MILLISECONDS) // 设置读取超时为15秒
                .addInterceptor(new okhttp3.Interceptor() {
                    @Override
                    public okhttp3.Response intercept(Chain chain) throws java.io.IOException {
                        okhttp3.Request request = chain.request();
                        Log.d("http request",request.url().toString());
                        okhttp3.Response response = chain.proceed(request);

                        // peekBody copies at most 1 MiB without consuming the body, so Retrofit
                        // can still convert the full response afterwards. A longer body is logged
                        // and parsed only in truncated form.
                        String responseBody = response.peekBody(1024 * 1024).string();
                        Log.d("http response", responseBody);

                        ErrorResponse  errorResponse = null;
                        try {
                            // Every response, successful ones included, is tried as an error
                            // envelope; a normal JSON object body just yields an object whose
                            // error field is null.
                            errorResponse = new Gson().fromJson(responseBody, ErrorResponse.class);
                        } catch (com.google.gson.JsonParseException e) {
                            // A body that is not a JSON object is not an error reply.
                        }
                        if (errorResponse != null) {
                            ErrorResponse.ErrorDetail error = errorResponse.error;
                            if (error != null) {
                                String code = error.code;
                                // Only this code triggers the listener. The response is returned
                                // unchanged either way, so the caller still receives the error
                                // reply.
                                if ("InvalidAuthenticationToken".equals(code)) {
                                    if (authInvalidListener != null) {
                                        // Runs on whichever thread executes the call, which is an
                                        // OkHttp dispatcher thread for enqueued calls.
                                        authInvalidListener.onAuthInvalid();
                                    }

                                }
                            }
                        }

                        return response;
                    }
                })
                .build();

        // 创建 Gson 转换器
        GsonConverterFactory gsonConverterFactory = GsonConverterFactory.create();

        // 创建 Retrofit 实例
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(client)
                .addConverterFactory(gsonConverterFactory)
                .build();

        return retrofit;
    }

    public interface AuthInvalidListener {
        void onAuthInvalid();
    }

    /**
     * Read when each response arrives, so setting it also affects clients that were already built.
     */
    public AuthInvalidListener authInvalidListener;

    public void setOnAuthInvalidListener(AuthInvalidListener listener) {
        this.authInvalidListener = listener;
    }

    public boolean fileExists(String folderId, String fileName, String driveId) {
        // Uses a fresh Retrofit and service instead of the cached one from getService.
        Retrofit retrofit = createRetrofit();
        OneDriveService service = retrofit.create(OneDriveService.class);
        final ResultLatch done = new ResultLatch();
        // A one-element array lets the anonymous callback write its result back to this method.
        final boolean[] exists = {false};

        service.getItemChildren(driveId, folderId).enqueue(new Callback<ListResponse>() {
            @Override
            public void onResponse(Call<ListResponse> call, Response<ListResponse> response) {
                boolean found = false;
                try {
                    // A null body, as on a non-2xx reply, leaves found false.
                    if (response.body() != null) {
                        List<ListResponse.DriveItem> items = response.body().getItems();
                        for (ListResponse.DriveItem item : items) {

                            // Items without a file facet are folders and are skipped, so a folder
                            // with the same name does not count.
                            if (item.getFile() != null) {// 文件
                                Log.d("onedrive2", "file: " + item.getName() + " , " + item.getSize());
                                // Names are compared exactly and case-sensitively; for example
                                // "Notes.txt" does not match "notes.txt".
                                if (item.getName().equals(fileName)) {
                                    found = true;
                                    break;
                                }
                            }

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Set and counted down outside the try, so a parsing exception still releases the
                // waiting thread with false.
                exists[0] = found;
                done.countDown();
            }

            @Override
            public void onFailure(Call<ListResponse> call, Throwable t) {
                Log.d("onedrive2", String.valueOf(t.getMessage()));
                t.printStackTrace();
                // A network failure counts as not found; exists stays false.
                done.countDown();
            }
        });
        // 等待异步回调完成
        done.await();

        return exists[0];
    }

    /**
     * Gson model of the Graph error envelope {"error":{"code","message","innerError"}}; the
     * interceptor reads only error.code.
     */
    public static class ErrorResponse {
        @SerializedName("error")
        private ErrorDetail error;

        public ErrorDetail getError() {
            return error;
        }

        public void setError(ErrorDetail error) {
            this.error = error;
        }

        public static class ErrorDetail {
            @SerializedName("code")
            private String code;
            @SerializedName("message")
            private String message;
            @SerializedName("innerError")
            private InnerError innerError;

            public String getCode() {
                return code;
            }

            public InnerError getInnerError() {
                return innerError;
            }

            public String getMessage() {
                return message;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public void setInnerError(InnerError innerError) {
                this.innerError = innerError;
            }

            public void setMessage(String message) {
                this.message = message;
            }

            public static class InnerError {
                @SerializedName("date")
                private String date;
                /**
                 * The SerializedName values map the hyphenated JSON keys onto Java field names.
                 */
                @SerializedName("request-id")
                private String requestId;
                @SerializedName("client-request-id")
                private String clientRequestId;

                public String getClientRequestId() {
                    return clientRequestId;
                }

                public String getDate() {
                    return date;
                }

                public String getRequestId() {
                    return requestId;
                }

                public void setClientRequestId(String clientRequestId) {
                    this.clientRequestId = clientRequestId;
                }

                public void setDate(String date) {
                    this.date = date;
                }

                public void setRequestId(String requestId) {
                    this.requestId = requestId;
                }
            }
        }
    }

    /**
     * Runs synchronously on the cached service, so it blocks and must run off the main thread. It
     * returns the page, or null on a null body or any exception, and logs each file and folder.
     */
    public ListResponse getItemChildren2(String driveId, String folderId) {
        OneDriveService service = getService();
        Call<ListResponse> call = service.getItemChildren(driveId, folderId);

        ListResponse itemPage = null;

        try {
            Response<ListResponse> execute = call.execute();
            if (execute.body() != null) {
                itemPage = execute.body();
                List<ListResponse.DriveItem> mList = execute.body().getItems();
                for (ListResponse.DriveItem item : mList) {
                    if (item.getFile() != null) {// 文件
                        Log.d("onedrive2", "file: " + item.getName() + " , " + item.getSize());
                    } else {// 文件夹
                        Log.d("onedrive2", "folder:" + item.getName() + " , itemId:" + item.getId());
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return itemPage;
    }

    public Object deleteItem2(String folderId, String driveId) {
        OneDriveService service = getService();
        Call<Object> call = service.deleteItem(folderId, driveId);

        try {
            Response<Object> response = call.execute();
            // Returns the parsed body, or null when there is none (as for a 204 or non-2xx reply)
            // or when the call throws.
            if (response.body() != null) {
                return response.body();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Linear search that returns the first item whose name equals name exactly, or null when none
     * does; every item must have a non-null name.
     */
    public ListResponse.DriveItem findItemByName(List<ListResponse.DriveItem> items, String name) {
        for (ListResponse.DriveItem item : items) {
            if (item.getName().equals(name)) {
                return item;
            }
        }
        return null;
    }

}
