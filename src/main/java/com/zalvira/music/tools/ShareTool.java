/*
 * Keeps one shared sharing helper that prepares text, a link and an optional image for several
 * social platforms and shows a custom panel to pick one. setcontext must run first: it binds the
 * Activity, creates the Umeng controller, decodes a default cover image and builds the
 * per-platform content, then registers the platform handlers. The setContent calls rebuild that
 * content, and the two-argument one also keeps the raw text and bitmap used by the QQ and QZONE
 * paths. openShare shows the panel, and each tap goes through performShare, which either hands a
 * Bundle to QQLoginUtils or posts through the controller.
 */
package com.zalvira.music.tools;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvira.music.R;
import com.zalvira.music.sydavik.userlogin.QQLoginUtils;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sydavik.utils.Util;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.TwitterShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.io.File;
import java.util.ArrayList;

/**
 * 第三方分享工具
 * 
 */
public class ShareTool {
	/**
	 * Single instance returned by getInstance; it keeps the last Activity passed to setcontext and
	 * all content built from it.
	 */
	static ShareTool mShareTool;
	/**
	 * Null until setcontext runs, so setShareContent, openShare and performShare depend on that
	 * call coming first.
	 */
	public UMSocialService mController;
	Dialog mDialog;
	Activity mContext;
	private UMImage mImage;
	/**
	 * Text shared by every platform; both setContent overloads replace it, and it is reused as the
	 * summary for QQ and QZONE.
	 */
	private String contentString = ContentString.getIntroduction();// 分享的文字
	private String targetUrl = ContentString.targetUrl;
	private String shareTitle = ContentString.getContentTitle();
	private WeiXinShareContent weixinContent;
	private SinaShareContent sinaContent;
	private TwitterShareContent twitterShareContent;
	private UMImage mUrl;
	/**
	 * Decides whether setShareContent attaches mImage to each content object; setContent(String)
	 * clears it and setContent(String, Bitmap) sets it again.
	 */
	private boolean isSetPic = true;
	private CircleShareContent circleMedia;
	/**
	 * Raw text and bitmap from the last setContent(String, Bitmap); both must be non-null for the
	 * QQ and QZONE buttons to share anything.
	 */
	private String mQQShareString;
	private Bitmap mQQShareImage;

	/**
	 * Created on first call; later calls return the same object with whatever state earlier calls
	 * left in it.
	 */
	public static ShareTool getInstance() {
		if (mShareTool == null) {
			mShareTool = new ShareTool();
		}
		return mShareTool;
	}

	/**
	 * Calling this again rebinds the Activity, resets the image to the default cover and rebuilds
	 * all content from the current text.
	 */
	public void setcontext(Activity context) {
		this.mContext = context;

		init();
	}

	private void init() {
		mController = UMServiceFactory.getUMSocialService("com.umeng.share");

		// 去掉友盟的提示框
		mController.getConfig().closeToast();

		// A failed decode is swallowed so the share content is still built; mImage then keeps its
		// previous value, which is null on first setup.
		try {
			if (mContext != null) {
				Bitmap bmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.center_cover);
				setUMImage(bmp);
			}
		} catch (Exception e) {
		}
		// The image must already be set here so the content objects built by setShareContent pick
		// it up.
		setShareContent();
		configPlatforms();

	}

	private void configPlatforms() {
		// umeng share
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		mController.getConfig().setSsoHandler(new TencentWBSsoHandler());
		addQQQZonePlatform();
		addWXPlatform();
	}

	private void addWXPlatform() {
		String appId = "";
		String appSecret = "";

		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(mContext, appId, appSecret);
		wxHandler.addToSocialSDK();
		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(mContext, appId, appSecret);
		wxCircleHandler.setToCircle(true);

		wxHandler.showCompressToast(true);
		wxCircleHandler.addToSocialSDK();
		wxCircleHandler.showCompressToast(true);
		
		//注册分享回调监听
        mController.registerListener(new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {}
            
            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode,
            		SocializeEntity entity) {
                String showText = ""; 
                if (eCode == 200) {
                    showText = NameString.getResoucesString(mContext, R.string.share_sucess);
                } else {
                    showText = NameString.getResoucesString(mContext, R.string.share_faild);
                }
                Toast.makeText(mContext, showText, Toast.LENGTH_SHORT).show();
            }
        });
		
		
	}

	/**
	 * Only wraps the bitmap; setShareContent has to run afterwards for the new image to reach the
	 * platform content.
	 */
	public void setUMImage(Bitmap image) {
		mImage = new UMImage(mContext, image);
		mUrl = new UMImage(mContext, targetUrl);

	}

	// 配置分享的内容
	private void setShareContent() {
		// 配置SSO
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		mController.getConfig().setSsoHandler(new TencentWBSsoHandler());
		// 配置需要分享的内容

		weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent(contentString);
		weixinContent.setTitle(shareTitle);
		weixinContent.setTargetUrl(targetUrl);
		if (isSetPic) {
			weixinContent.setShareMedia(mImage);
		}
		mController.setShareMedia(weixinContent);

		circleMedia = new CircleShareContent();
		circleMedia.setShareContent(contentString);
		// The circle entry uses the share text as its title instead of shareTitle.
		circleMedia.setTitle(contentString);
		circleMedia.setTargetUrl(targetUrl);
		if (isSetPic) {
			circleMedia.setShareMedia(mImage);
		}
		mController.setShareMedia(circleMedia);

		sinaContent = new SinaShareContent();
		sinaContent.setShareContent(contentString);
		sinaContent.setTargetUrl(targetUrl);
		sinaContent.setTitle(shareTitle);
		if (isSetPic) {
			sinaContent.setShareMedia(mImage);
		}
		mController.setShareMedia(sinaContent);

		twitterShareContent = new TwitterShareContent();
		// The link is appended to the text with no separator, so the post body carries the URL
		// itself.
		twitterShareContent.setShareContent(contentString + targetUrl);
		twitterShareContent.setTargetUrl(targetUrl);
		twitterShareContent.setTitle(shareTitle);
		if (isSetPic) {
			twitterShareContent.setShareMedia(mImage);
		}
		mController.setShareMedia(twitterShareContent);

		mController.getConfig().supportAppPlatform(mContext, SHARE_MEDIA.TWITTER, "", true);

	}

	public void addQQQZonePlatform() {
	}

	/**
	 * Text-only share: drops the image from the controller content but leaves mQQShareString and
	 * mQQShareImage from any earlier call as they were.
	 */
	public void setContent(String content) {
		isSetPic = false;
		contentString = content;
		setShareContent();
	}

	public void setContent(String content, Bitmap bitmap) {
		isSetPic = true;
		// Null or empty text falls back to the share_content2 string; otherwise the text is
		// formatted into share_content1.
		if (content != null && !content.isEmpty()) {
			contentString = mContext.getResources().getString(R.string.share_content1, content);
		} else {
			contentString = mContext.getResources().getString(R.string.share_content2);
		}
		// A null bitmap is replaced by the center_cover2 drawable, so the QQ paths get an image
		// from this call too.
		if (bitmap == null) {
			bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.center_cover2);
		}
		setUMImage(bitmap);
		setShareContent();

		// Stores the unformatted text, which may be null; null here makes the QQ and QZONE buttons
		// do nothing until a later call passes text.
		mQQShareString = content;
		mQQShareImage = bitmap;
	}


	// 打开分享面板
	public void openShare() {
		// Lists the platforms the controller should offer; what the user sees comes from the
		// share_pan layout built below.
		mController
				.getConfig()
				.setPlatforms(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA,SHARE_MEDIA.TWITTER);

		// 自定义样式
		mDialog = new Dialog(mContext, R.style.MyDialogStyle);
		mDialog.setContentView(R.layout.share_pan);
		TextView weixin = (TextView) mDialog.findViewById(R.id.weixin);
		ItemOnclickListener listener = new ItemOnclickListener();
		weixin.setOnClickListener(listener);
		TextView wxcirle = (TextView) mDialog.findViewById(R.id.wxcirle);
		wxcirle.setOnClickListener(listener);
		TextView wb = (TextView) mDialog.findViewById(R.id.weibo);
		wb.setOnClickListener(listener);
		TextView qq = (TextView) mDialog.findViewById(R.id.qq);
		qq.setOnClickListener(listener);
		TextView qZong = (TextView) mDialog.findViewById(R.id.qq_zong);
		qZong.setOnClickListener(listener);
		TextView twitter = (TextView) mDialog.findViewById(R.id.twitter);
		twitter.setOnClickListener(listener);
		// Touching outside closes the panel without sharing.
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.show();

	}

	/**
	 * Maps each panel TextView id to its platform and closes the panel after any tap, including
	 * ids it does not know.
	 */
	class ItemOnclickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			// 微信好友
			case R.id.weixin:
				performShare(SHARE_MEDIA.WEIXIN);
				break;
			case R.id.wxcirle:
				performShare(SHARE_MEDIA.WEIXIN_CIRCLE);
				break;
			case R.id.weibo:
				performShare(SHARE_MEDIA.SINA);
				break;
			case R.id.qq:
				performShare(SHARE_MEDIA.QQ);
				break;
			case R.id.qq_zong:
				performShare(SHARE_MEDIA.QZONE);
				break;
			case R.id.twitter:
				performShare(SHARE_MEDIA.TWITTER);
				break;
			default:
				break;
			}
			mDialog.cancel();
		}
	}

	/**
	 * QQ and QZONE bypass the controller and go through QQLoginUtils with a Bundle; every other
	 * platform uses postShare.
	 */
	private void performShare(SHARE_MEDIA platform) {
		if (platform == SHARE_MEDIA.QQ) {
			if (mQQShareImage != null && mQQShareString != null) {
				// The bitmap is written to one fixed cache file, overwritten on each share; if
				// saving fails the tap does nothing.
				File localFile = new File(mContext.getCacheDir() + "/shared_img.png");
				if (Util.saveBimtap(mQQShareImage, localFile.getPath())) {
					Bundle bundle = new Bundle();
					bundle.putInt("req_type", 1);
					bundle.putString("title", shareTitle);
					bundle.putString("summary", contentString);
					bundle.putString("targetUrl", targetUrl);
					bundle.putString("imageUrl", localFile.getPath());
					bundle.putString("appName", mContext.getString(R.string.app_name));

					QQLoginUtils.shareToQQ(mContext, bundle);
				}
			}
		} else if (platform == SHARE_MEDIA.QZONE) {
			if (mQQShareImage != null && mQQShareString != null) {
				File localFile = new File(mContext.getCacheDir() + "/shared_img.png");
				if (Util.saveBimtap(mQQShareImage, localFile.getPath())) {
					Bundle bundle = new Bundle();

					ArrayList<String> imageUrlList = new ArrayList<String>();
					imageUrlList.add(localFile.getPath());

					bundle.putString("title", shareTitle);
					bundle.putString("summary", contentString);
					bundle.putString("targetUrl", targetUrl);
					// QZONE takes its image as a list of local paths rather than a single string.
					bundle.putStringArrayList("imageUrl", imageUrlList);

					QQLoginUtils.shareToQZone(mContext, bundle);
				}
			}
		} else {
			mController.postShare(mContext, platform,
					new SocializeListeners.SnsPostListener() {
						@Override
						public void onStart() {
						}
						@Override
						public void onComplete(SHARE_MEDIA platform, int eCode,
								SocializeEntity entity) {
							// Cancels the panel again in case it is still open when the post
							// finishes.
							if(mDialog !=null){
								mDialog.cancel();
							}
							// Twitter results finish without a toast; other platforms show one,
							// reporting success only for code 200.
							if(SHARE_MEDIA.TWITTER == platform){
								return;
							}
							String showText = "";
							if (eCode == 200) {
								showText = NameString.getResoucesString(mContext, R.string.share_sucess);
							} else {
								showText = NameString.getResoucesString(mContext, R.string.share_faild);
							}
							Toast.makeText(mContext, showText, Toast.LENGTH_SHORT).show();
						}
					});
		}
	}

}
