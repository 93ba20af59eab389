/*
 * Retrofit interface for the QR payment status, price lookup and bill endpoints. The POST methods
 * send a caller-built RequestBody with a JSON Content-Type header. Every method returns the raw
 * ResponseBody, so callers parse and close it themselves.
 */
package com.zalvira.music.sydavik.user;

import io.reactivex.Observable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface HibyPayService {

    // 获取Qr码支付结果
    @GET(ApIConfig.hiby_pay_qr_result)
    Observable<ResponseBody> requestQrPayResult(@Query("bill_no")String paymentId);

    //查詢商品價格
    @Headers("Content-Type: application/json")
    @POST(ApIConfig.find_product_price)
    Observable<ResponseBody> findProductPrice(@Body RequestBody body);


    //更新账单状态
    @Headers("Content-Type: application/json")
    @POST(ApIConfig.update_couponBill)
    Observable<ResponseBody> updateCouponBill(@Body RequestBody body);


    @Headers("Content-Type: application/json")
    @POST(ApIConfig.hiby_addBill)
    Observable<ResponseBody> addSonyBill(@Body RequestBody body);

    /**
     * Same body and headers as addSonyBill but posted to the v3 bill path, so switching versions
     * means calling the other method.
     */
    @Headers("Content-Type: application/json")
    @POST(ApIConfig.hiby_addBill_v3)
    Observable<ResponseBody> addSonyBillV3(@Body RequestBody body);
}
