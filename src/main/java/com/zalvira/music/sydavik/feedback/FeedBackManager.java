/*
 * Sends user feedback to a remote endpoint through a Retrofit-made FeedbackService. Each public
 * method fixes a type code and gathers the same inputs: the logged-in user's email, the device id
 * from UserManager, the channel from ApIConfig and a null token. It then returns the service's
 * Observable wrapped in a UserCall. The service is created once in the constructor. The active
 * user is fetched lazily on the first email lookup and kept in mUser from then on.
 */
package com.zalvira.music.sydavik.feedback;

import com.zalvira.music.sydavik.user.ApIConfig;
import com.zalvira.music.sydavik.user.Call;
import com.zalvira.music.sydavik.user.HibyUser;
import com.zalvira.music.sydavik.user.Response;
import com.zalvira.music.sydavik.user.RetrofitHelper;
import com.zalvira.music.sydavik.user.UserCall;
import com.zalvira.music.sydavik.user.UserManager;

import io.reactivex.Observable;

public class FeedBackManager {
    FeedbackService mFeedbackService;
    private HibyUser mUser;

    /**
     * These codes are sent verbatim as the type query parameter, one per public method.
     */
    public static final String TYPE_APP_BUG = "2";
    public static final String TYPE_PRODUCT = "1";
    public static final String TYPE_Recommend = "3";

    public FeedBackManager() {
        initFeedbackService();
    }

    private void initFeedbackService(){
        if(mFeedbackService==null){
            mFeedbackService =RetrofitHelper.get().create(FeedbackService.class);
        }
    }

    private Call<Response> feedback( String email, String mac, String fromChannel,
                                    String token, String type, String idea, String contactInfo){

        Observable<Response> responseObservable = mFeedbackService.feedback(email, mac, fromChannel, token, type, idea, contactInfo);
        return new UserCall<>(responseObservable);
    }

    /**
     * Returns null when there is no active user or it has not logged in; Retrofit leaves out null
     * query values, so email and contact_info are then omitted.
     */
    private String getEmail(){
        if(checkUserLogin()){
            return mUser.email();
        }
        return null;
    }
    private String getMac(){
        return UserManager.getInstance().getDeviceId();
    }

    private String getFromChannel(){
        return ApIConfig.getChannel();
    }

    private boolean checkUserLogin(){
        if(mUser==null){
            mUser = UserManager.getInstance().currentActiveUser();
        }
        if(mUser != null) {
            return mUser.hasLogin();
        }

        return false;

    }

    public Call<Response> feedbackForAppError(String content){
        String email = getEmail();
        // The token is always null here, and the email also serves as the contact info.
        return feedback( email, getMac(), getFromChannel(), null, TYPE_APP_BUG,
                content, email);
    }

    public Call<Response> feedbackForProduct(String content){
        String email = getEmail();
        return feedback( email, getMac(), getFromChannel(), null, TYPE_PRODUCT,
                content, email);
    }
    public Call<Response> feedbackForRecommend(String content){
        String email = getEmail();

        return feedback( email, getMac(), getFromChannel(), null, TYPE_Recommend,
                content, email);
    }



}
