/*
 * Mutable holder of share fields that ShareManager's builder copies onto the SDK's ShareContent,
 * plus constant groups for share flags, styles and QQ request types. Getters return fields as
 * stored, except getEmailBody, which derives a body when none was set.
 */
package app.frontia;

import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.text.TextUtils;

public class ShareParams {
	/**
	 * Defaults wxMediaObjectType 5, compressQuality 100, qqRequestType 1 (equal to
	 * QqRequestFlags.DEFAULT) and qqFlagType 0 are used unless a setter overrides them.
	 */
	public int wxMediaObjectType = 5;
	public String title;
	public String content;
	public String emailBody;
	public String emailSubject;
	public String linkUrl;
	public Uri imageUri;
	public Bitmap imageBitmap;
	public Location location;
	public int compressQuality = 100;
	public byte[] imageData;
	public String wxMediaContentPath;
	public int qqRequestType = 1;
	public int qqFlagType = 0;

	public int getCompressQuality() {
		return compressQuality;
	}

	public String getContent() {
		return content;
	}

	/**
	 * A null or empty emailBody yields content, CRLF, link; for content "Hi" and no link the
	 * result is "Hi\r\nnull", because string concatenation writes null as text.
	 */
	public String getEmailBody() {
		if (TextUtils.isEmpty(emailBody)) {
			return getContent() + "\r\n" + getLinkUrl();
		} else {
			return emailBody;
		}
	}

	public Bitmap getImageBitmap() {
		return imageBitmap;
	}

	public Uri getImageUri() {
		return imageUri;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public Location getLocation() {
		return location;
	}

	public int getQqFlagType() {
		return qqFlagType;
	}

	public int getQqRequestType() {
		return qqRequestType;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Returns imageData, the bytes given to setImageData.
	 */
	public byte[] getWxMediaContent() {
		return imageData;
	}

	public String getWxMediaContentPath() {
		return wxMediaContentPath;
	}

	public int getWxMediaObjectType() {
		return wxMediaObjectType;
	}

	public void setCompressQuality(final int imageQuality) {
		compressQuality = imageQuality;
	}

	public void setContent(String text) {
		content = text;
	}

	/**
	 * Body and subject are set together; a null or empty text brings back the getEmailBody
	 * fallback.
	 */
	public void setEmailBody(String text, String subject) {
		emailBody = text;
		emailSubject = subject;
	}

	public void setImageBitmap(Bitmap paramBitmap) {
		imageBitmap = paramBitmap;
	}

	public void setImageUri(Uri uri) {
		imageUri = uri;
	}

	public void setLinkUrl(String url) {
		linkUrl = url;
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	public void setQqFlagType(int qqFlagType) {
		this.qqFlagType = qqFlagType;
	}

	public void setQqRequestType(int qqRequestType) {
		this.qqRequestType = qqRequestType;
	}

	public void setTitle(String text) {
		title = text;
	}

	public void setImageData(byte[] imageData) {
		this.imageData = imageData;
	}

	public void setWxMediaContentPath(String wxMediaContentPath) {
		this.wxMediaContentPath = wxMediaContentPath;
	}

	public void setWxMediaObjectType(int wxMediaFileType) {
		wxMediaObjectType = wxMediaFileType;
	}

	/**
	 * Used by ShareManager as the logged content; only title, content, link and image URI appear,
	 * so other fields are not recorded.
	 */
	public String toString() {
		return "Title:" + this.title + " Content: " + this.content + " linkUrl: " + this.linkUrl + " mImageUri: " + this.imageUri;
	}

	public interface ShareFlags {

		public static final int WEBACTIVTY = 1;

		public static final int FULLSCREEN = 2;

		public static final int PROGRESSBAR = 5;

		public static final int ACTIVITY = 8;
	}

	public interface ShareStyle {
		public static final int LIGHT = 0;
		public static final int DARK = 1;
		public static final int NIGHT = 2;
	}

	public interface QqRequestFlags {
		public static final int DEFAULT = 1;
		public static final int H5_APP = 5;
	}
}
