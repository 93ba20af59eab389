/*
 * Sends GET requests to the pay server for the commodity list, commodity details, order creation,
 * order lists, order details, order status and payment results, and also builds the pay-QR URL
 * without sending it. Most methods check their argument, turn it into text (an object's toString
 * or a JSONObject built here), URL-encode it as UTF-8 and fill the single %s of a fixed URI
 * template. Each request is added to the queue held by SydaVik.getInstance(), so every call
 * returns at once and the reply comes later through CommodityInterface. Each reply is tagged with
 * a *_TYPE code so that one listener can serve several calls. Apart from that queue and the
 * logger, the calls share no state and need no set order.
 */
package com.zalvira.music.sydavik.online.commodity;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.DebugConfig;
import com.zalvira.music.R;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.utils.JsonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.HttpHeaderParser;

/**
 * Static helpers for the pay server. Each one turns its argument into a URL-encoded query
 * parameter, queues a GET on the shared SydaVik request queue, and answers through
 * CommodityInterface, tagged with one of the *_TYPE codes below.
 */
public class CommodityRequest {
    private final static Logger logger = Logger.getLogger("CommodityRequest");


    /**
     * These codes are passed back to CommodityInterface to say which call answered. The values 0
     * to 7 are all distinct but are not declared in numeric order: 3 and 6 come last.
     */
    public static final int GET_COMMODITYLIST_TYPE = 0;//获取商品列表
    public static final int GET_COMMODITYLIST_INFO_TYPE = 1;//获取商品详情
    public static final int CREATE_PURCHASEORDER_TYPE = 2;//创建订单
    public static final int QUERY_BILLS_TYPE = 4;// 查询订单
    public static final int QUERY_BILL_COMMODITY_INFO_TYPE = 5;// 查询订单商品信息
    public static final int BILL_STATUS_TYPE = 7;// 查询订单状态
    public static final int GET_PAYQRCODE_TYPE = 3;//获取支付二维码
    public static final int PAY_RESULT_TYPE = 6;//查询支付结果


    /**
     * Every URI below is built once, when the class loads, from DebugConfig.payServerUrl(). A
     * server URL changed after that point is not picked up.
     */
    private static final String BASE_URI = DebugConfig.payServerUrl() + "/app/";
    /**
     * Each template holds exactly one %s, which String.format fills with text that is already
     * URL-encoded. A literal percent sign added to a template would have to be written as %%.
     */
    private static final String COMMODITYLIST_URI = BASE_URI + "commodity/findHibyCommodityList?commodityInfo=%s";
    private static final String COMMODITYLIST_INFO_URI = BASE_URI + "commodity/findHibyCommodity?id=%s";
    private static final String ADD_BILL_URI = BASE_URI + "bill/addBill?bill=%s";
    private static final String ADD_BILL_URI_V3 = BASE_URI + "bill/addBill2?bill=%s";
    private static final String GET_PAYQRCODE_URI = BASE_URI + "bill/payBill?payInfo=%s";

    private static final String QUERY_BILLS_URI = BASE_URI + "bill/findBills?pageCondition=%s";
    private static final String QUERY_BILL_COMMODITY_INFO_URI = BASE_URI + "bill/findBillDetail?detailInfo=%s";

    private static final String PAY_RESULT_URI = BASE_URI + "task/findTempTask?bill_no=%s";
    private static final String BILL_STATUS_URI = BASE_URI + "/bill/findBill?id=%s";


    /**
     * Callers tell a transport failure from a rejection by the server through the error argument.
     * A Volley failure gives null, while an answer whose "result" is not 1 gives the server's
     * "msg" field.
     */
    public interface CommodityInterface {
        void onSuccess(int type, JSONObject response);

        void onError(int type, String error);
    }

    /**
     * Asks for the commodity list filtered by the string form of dataInfo. If dataInfo is null or
     * its text is empty, the method shows a toast and returns without calling ci, so a caller
     * waiting on the callback hears nothing.
     */
    public static void getCommodityList(CommodityInfo dataInfo, final CommodityInterface ci) {
        if (dataInfo == null || TextUtils.isEmpty(dataInfo.toString())) {
            Context context = HibyMusicSdk.context();
            Toast.makeText(context, context.getString(R.string.err_incalid_param), Toast.LENGTH_SHORT).show();
            return;
        }
        // If encoding fails this stays empty, and the URL then ends in "=". UTF-8 is always
        // supported by Java, so the catch is not expected to run.
        String encoderStr = "";
        try {
            // For example, the text {"a":1} becomes %7B%22a%22%3A1%7D, so quotes, braces and
            // colons in the JSON cannot break the query string.
            encoderStr = URLEncoder.encode(dataInfo.toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            HibyMusicSdk.printStackTrace(e);
        }

        String url = String.format(COMMODITYLIST_URI, encoderStr);

        // Method 0 is Volley's GET, and the null body means the query string carries all the data.
        Request<JSONObject> jsonObjectRequest = new JsonObjectRequest(0,
                url,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        logger.debug("response : " + response.toString());
                        int result = JsonUtils.getIntOfJson(response, "result");
                        logger.debug("result : " + result);
                        // Success needs both "result" equal to 1 and a non-null ci. With a null
                        // ci, even result 1 falls into the else branch, which then only logs.
                        if (result == 1 && ci != null) {
                            ci.onSuccess(GET_COMMODITYLIST_TYPE, response);
                        } else {
                            String msg = JsonUtils.getStringOfJson(response, "msg");
                            logger.error("getCommodityList fail msg : " + msg);
                            if (ci != null) {
                                ci.onError(GET_COMMODITYLIST_TYPE, msg);
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A null message marks a network or parse failure, as opposed to a refusal
                        // by the server.
                        if (ci != null) {
                            ci.onError(GET_COMMODITYLIST_TYPE, null);
                        }
                        logger.error("getCommodityList error : " + error.getMessage());
                    }
                });
        // Adding the request only queues it: the reply arrives on a later callback, after this
        // method has returned.
        RequestQueue requestQueue = SydaVik.getInstance().getRequestQueue();

        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Fetches one commodity by id. For example, the id "a b&c" is encoded to "a+b%26c", so the URL
     * ends in ?id=a+b%26c. An empty id shows a toast and returns without a callback.
     */
    public static void getCommodityInfo(String id, final CommodityInterface ci) {

        if (TextUtils.isEmpty(id)) {
            Context context = HibyMusicSdk.context();
            Toast.makeText(context, context.getString(R.string.err_incalid_param), Toast.LENGTH_SHORT).show();
            return;
        }
        String encoderStr = "";
        try {
            encoderStr = URLEncoder.encode(id, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            HibyMusicSdk.printStackTrace(e);
        }

        String url = String.format(COMMODITYLIST_INFO_URI, encoderStr);

        Request<JSONObject> jsonObjectRequest = new JsonObjectRequest(0,
                url,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        logger.debug("response : " + response.toString());
                        int result = JsonUtils.getIntOfJson(response, "result");
                        logger.debug("getCommodityList result : " + result);
                        if (result == 1 && ci != null) {
                            ci.onSuccess(GET_COMMODITYLIST_INFO_TYPE, response);
                        } else {
                            String msg = JsonUtils.getStringOfJson(response, "msg");
                            logger.error("getCommodityInfo fail msg : " + msg);
                            if (ci != null) {
                                ci.onError(GET_COMMODITYLIST_INFO_TYPE, msg);
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (ci != null) {
                            ci.onError(GET_COMMODITYLIST_INFO_TYPE, null);
                        }
                        logger.error("getCommodityInfo error : " + error.getMessage());
                    }
                });
        RequestQueue requestQueue = SydaVik.getInstance().getRequestQueue();

        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Creates an order from the string form of dataInfo. It uses the addBill2 template
     * (ADD_BILL_URI_V3), and like the other methods it answers through ci with
     * CREATE_PURCHASEORDER_TYPE.
     */
    public static void createPurchaseOrder(BillInfo dataInfo, final CommodityInterface ci) {

        if (dataInfo == null || TextUtils.isEmpty(dataInfo.toString())) {
            Context context = HibyMusicSdk.context();
            Toast.makeText(context, context.getString(R.string.err_incalid_param), Toast.LENGTH_SHORT).show();
            return;
        }
        String strDataInfo = dataInfo.toString();
        String encoderStr = "";
        try {
            encoderStr = URLEncoder.encode(strDataInfo, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            HibyMusicSdk.printStackTrace(e);
        }

        String url = String.format(ADD_BILL_URI_V3, encoderStr);

        Request<JSONObject> jsonObjectRequest = new JsonObjectRequest(0,
                url,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        logger.debug("response : " + response.toString());
                        int result = JsonUtils.getIntOfJson(response, "result");
                        logger.debug("result : " + result);
                        if (result == 1 && ci != null) {
                            ci.onSuccess(CREATE_PURCHASEORDER_TYPE, response);
                        } else {
                            String msg = JsonUtils.getStringOfJson(response, "msg");
                            logger.error("createPurchaseOrder fail msg : " + msg);
                            if (ci != null) {
                                ci.onError(CREATE_PURCHASEORDER_TYPE, msg);
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (ci != null) {
                            ci.onError(CREATE_PURCHASEORDER_TYPE, null);
                        }
                        logger.error("createPurchaseOrder error : " + error.getMessage());
                    }
                });


        // The first attempt times out after 5000 ms instead of Volley's default. With Volley's
        // default retry count and backoff multiplier, a timed-out request can be sent again with a
        // longer timeout.
        jsonObjectRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(5000, com.android.volley.DefaultRetryPolicy.DEFAULT_MAX_RETRIES, com.android.volley.DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));


        RequestQueue requestQueue = SydaVik.getInstance().getRequestQueue();

        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Only builds the pay-QR URL, for a caller that loads it itself: nothing is queued. Invalid
     * input returns null here, without the toast that the other methods show.
     */
    public static String getPayQRCodeUri(PayInfo payInfo, final CommodityInterface ci) {
        if (payInfo == null || TextUtils.isEmpty(payInfo.toString())) {
            return null;
        }
        String encoderStr = "";
        try {
            encoderStr = URLEncoder.encode(payInfo.toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            HibyMusicSdk.printStackTrace(e);
        }

        String url = String.format(GET_PAYQRCODE_URI, encoderStr);

        return url;
    }

    /**
     * Queues the pay-QR request itself. Its reply is read as plain text rather than JSON, so the
     * request uses a hand-made Request subclass instead of JsonObjectRequest.
     */
    public static void getPayQRCode(PayInfo payInfo, final CommodityInterface ci) {

        if (payInfo == null || TextUtils.isEmpty(payInfo.toString())) {
            Context context = HibyMusicSdk.context();
            Toast.makeText(context, context.getString(R.string.err_incalid_param), Toast.LENGTH_SHORT).show();
            return;
        }
        String encoderStr = "";
        try {
            encoderStr = URLEncoder.encode(payInfo.toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String url = String.format(GET_PAYQRCODE_URI, encoderStr);


        // The error listener is the only place in this method that calls ci, and it passes
        // GET_PAYQRCODE_TYPE with a null message.
        Request jsonObjectRequest2 = new Request<Object>(0, url, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (ci != null) {
                    ci.onError(GET_PAYQRCODE_TYPE, null);
                }
                logger.error("getPayQRCode error : " + error.getMessage());
            }
        }) {
            @Override
            public void deliverResponse(Object response) {
                System.out.println("response : " + response.toString());
            }

            @Override
            public Response<Object> parseNetworkResponse(NetworkResponse response) {
                String parsed;
                try {
                    parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                } catch (UnsupportedEncodingException e) {
                    parsed = new String(response.data);
                }
                return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
            }
        };
        RequestQueue requestQueue = SydaVik.getInstance().getRequestQueue();
        requestQueue.add(jsonObjectRequest2);
    }


    /**
     * Asks whether the bill with the given number has been paid. An empty billno shows a toast and
     * returns without calling ci.
     */
    public static void getPayResult(String billno, final CommodityInterface ci) {
        if (TextUtils.isEmpty(billno)) {
            Context context = HibyMusicSdk.context();
            Toast.makeText(context, context.getString(R.string.err_incalid_param), Toast.LENGTH_SHORT).show();
            return;
        }
        String encoderStr = "";
        try {
            encoderStr = URLEncoder.encode(billno, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            HibyMusicSdk.printStackTrace(e);
        }

        String url = String.format(PAY_RESULT_URI, encoderStr);

        Request<JSONObject> jsonObjectRequest = new JsonObjectRequest(0,
                url,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        logger.debug("response : " + response.toString());
                        int result = JsonUtils.getIntOfJson(response, "result");
                        logger.debug("result : " + result);
                        // Unlike the other JSON calls, any parsed reply goes to onSuccess whatever
                        // its "result" is, so the caller must read "result" itself.
                        if (ci != null) {
                            ci.onSuccess(PAY_RESULT_TYPE, response);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (ci != null) {
                            ci.onError(PAY_RESULT_TYPE, null);
                        }
                        logger.error("getPayResult error : " + error.getMessage());
                    }
                });

        RequestQueue requestQueue = SydaVik.getInstance().getRequestQueue();

        requestQueue.add(jsonObjectRequest);
    }


    /**
     * Fetches the status of one order by id. It checks the input, encodes it and handles the reply
     * the same way as getCommodityInfo, but tags callbacks with BILL_STATUS_TYPE.
     */
    public static void getbillStatus(String id, final CommodityInterface ci) {
        if (TextUtils.isEmpty(id)) {
            Context context = HibyMusicSdk.context();
            Toast.makeText(context, context.getString(R.string.err_incalid_param), Toast.LENGTH_SHORT).show();
            return;
        }
        String encoderStr = "";
        try {
            encoderStr = URLEncoder.encode(id, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            HibyMusicSdk.printStackTrace(e);
        }

        String url = String.format(BILL_STATUS_URI, encoderStr);

        Request<JSONObject> jsonObjectRequest = new JsonObjectRequest(0,
                url,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        logger.debug("response : " + response.toString());
                        int result = JsonUtils.getIntOfJson(response, "result");
                        logger.debug("result : " + result);
                        if (result == 1 && ci != null) {
                            ci.onSuccess(BILL_STATUS_TYPE, response);
                        } else {
                            String msg = JsonUtils.getStringOfJson(response, "msg");
                            logger.error("getbillStatus fail msg : " + msg);
                            if (ci != null) {
                                ci.onError(BILL_STATUS_TYPE, msg);
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (ci != null) {
                            ci.onError(BILL_STATUS_TYPE, null);
                        }
                        logger.error("getbillStatus error : " + error.getMessage());
                    }
                });

        RequestQueue requestQueue = SydaVik.getInstance().getRequestQueue();

        requestQueue.add(jsonObjectRequest);
    }


    /**
     * Lists orders by the page condition held in criteriaInfo's string form. A null or empty
     * criteriaInfo shows a toast and returns without calling ci.
     */
    public static void querybillsInfo(CriteriaInfo criteriaInfo, final CommodityInterface ci) {

        if (criteriaInfo == null || TextUtils.isEmpty(criteriaInfo.toString())) {
            Context context = HibyMusicSdk.context();
            Toast.makeText(context, context.getString(R.string.err_incalid_param), Toast.LENGTH_SHORT).show();
            return;
        }
        String strDataInfo = criteriaInfo.toString();
        String encoderStr = "";
        try {
            encoderStr = URLEncoder.encode(strDataInfo, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            HibyMusicSdk.printStackTrace(e);
        }

        String url = String.format(QUERY_BILLS_URI, encoderStr);

        Request<JSONObject> jsonObjectRequest = new JsonObjectRequest(0,
                url,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        logger.debug("response : " + response.toString());
                        int result = JsonUtils.getIntOfJson(response, "result");
                        logger.debug("result : " + result);
                        if (result == 1 && ci != null) {
                            ci.onSuccess(QUERY_BILLS_TYPE, response);
                        } else {
                            String msg = JsonUtils.getStringOfJson(response, "msg");
                            logger.error("querybillsInfo fail msg : " + msg);
                            if (ci != null) {
                                ci.onError(QUERY_BILLS_TYPE, msg);
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (ci != null) {
                            ci.onError(QUERY_BILLS_TYPE, null);
                        }
                        logger.error("querybillsInfo error : " + error.getMessage());
                    }
                });


        RequestQueue requestQueue = SydaVik.getInstance().getRequestQueue();

        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Fetches the commodities of one order. The method builds the query JSON itself and checks
     * neither argument. Android's JSONObject.put drops a key whose value is null, so a null bid or
     * pagerNumber is left out of the query.
     */
    public static void querybillcommodityInfo(String bid, String pagerNumber, final CommodityInterface ci) {
        JSONObject detailInfo = new JSONObject();
        try {
            detailInfo.put("bid", bid);
            detailInfo.put("pagerNumber", pagerNumber);
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }
        String encoderStr = "";
        try {
            // For example, bid "12" and pagerNumber "1" give {"bid":"12","pagerNumber":"1"}, which
            // is sent as %7B%22bid%22%3A%2212%22%2C%22pagerNumber%22%3A%221%22%7D.
            encoderStr = URLEncoder.encode(detailInfo.toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            HibyMusicSdk.printStackTrace(e);
        }

        String url = String.format(QUERY_BILL_COMMODITY_INFO_URI, encoderStr);

        Request<JSONObject> jsonObjectRequest = new JsonObjectRequest(0,
                url,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        logger.debug("response : " + response.toString());
                        int result = JsonUtils.getIntOfJson(response, "result");
                        logger.debug("result : " + result);
                        if (result == 1 && ci != null) {
                            ci.onSuccess(QUERY_BILL_COMMODITY_INFO_TYPE, response);
                        } else {
                            String msg = JsonUtils.getStringOfJson(response, "msg");
                            logger.error("querybillcommodityInfo fail msg : " + msg);
                            if (ci != null) {
                                ci.onError(QUERY_BILL_COMMODITY_INFO_TYPE, msg);
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (ci != null) {
                            ci.onError(QUERY_BILL_COMMODITY_INFO_TYPE, null);
                        }
                        logger.error("querybillcommodityInfo error : " + error.getMessage());
                    }
                });


        RequestQueue requestQueue = SydaVik.getInstance().getRequestQueue();

        requestQueue.add(jsonObjectRequest);
    }
}
