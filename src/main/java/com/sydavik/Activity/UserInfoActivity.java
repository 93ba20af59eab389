/*
 * Shows and edits the logged-in user's profile: avatar, display name, gender, a password entry,
 * two device-info screens and logout. onCreate fills the views from the cached user record in
 * UserBaseinfo and routes taps to onClick, which either opens a ConfirmDialog or starts another
 * screen. A new avatar goes from pick or camera, to the system crop activity, to saveIcon.
 * saveIcon shrinks the cropped JPEG into the per-user icon file, updates the view, notifies the
 * side menu and uploads the file. Name and gender changes go to the server through
 * LoginUserUtils.updateUserBaseInfo with a one-entry parameter map, and the static instance lets
 * other code close this screen.
 */
package com.sydavik.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvira.music.R;
import com.lormelor.libsmartplayer.SydaVik;
import com.lormelor.libsmartplayer.meta.playlist.Playlist;
import com.lormelor.sydavik.ui.widgets.ConfirmDialog;
import app.dialog.LoadingDialog;
import com.lormelor.sydavik.ui.widgets.SideMenuView;
import com.lormelor.sydavik.ui.widgets.UserIcon;
import com.lormelor.sydavik.ui.widgets.UserInfoItem;
import com.zalvira.music.sydavik.userlogin.HibyUserBaseInfo;
import com.lormelor.userlogin.LoginUserUtils;
import com.zalvira.music.sydavik.userlogin.UserBaseinfo;
import com.sydavik.tools.AppUtils;
import com.sydavik.tools.DensityUtils;
import com.sydavik.tools.LoginLauncher;
import com.sydavik.tools.PlayerConstants;
import com.zalvira.music.tools.SystemBarTintManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 个人信息
 */
public class UserInfoActivity extends Activity implements View.OnClickListener {
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult; they must
	 * stay distinct so pick, crop and camera results can be told apart.
	 */
	private static final int requestPick = 16, requestCrop = 17, requestCamera = 19;
	UserInfoItem nameItem;
	TextView sexText;
	ImageView sexIcon;

	private UserInfoItem passwordItem;
	private UserInfoItem headsetItem;
	private UserInfoItem audiogenicItem;
	private RelativeLayout sexLayout;
	private Button logoutButton;
	private UserIcon userIcon;
    HibyUserBaseInfo userInfo;
	private String iconDir;
	/**
	 * Per-user avatar cache in the app's external "icon" folder; onCreate reads it and saveIcon
	 * rewrites it before upload.
	 */
	File iconFile;
	private String hibyDir;
	/**
	 * cropFile is rebuilt on every activity result as cache2.jpg in the user's folder and receives
	 * the crop output; cameraFile is the capture target chosen in PhotoOptionListener and is
	 * deleted once a crop result arrives.
	 */
	private File cropFile, cameraFile;//用户头像存放
	/**
	 * Kept in a field because the camera result is not read for an image uri; the requestCamera
	 * branch passes this same uri to the crop activity.
	 */
	private Uri photoUri;
	private LoginLauncher toolHelper;
    /**
     * Set in onCreate so finishIfRunning can close the screen from outside; it points at the most
     * recently created instance.
     */
    public static UserInfoActivity instance;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.initActivity(this);
		setContentView(R.layout.user_info);

		RelativeLayout container = (RelativeLayout) findViewById(R.id.title);

		TextView title = (TextView) findViewById(R.id.title_revise);

		// On KitKat and later the title bar is pushed down by the status bar height and grown to
		// match. With a 72 px status bar at density 3.0, the height becomes 72 + 150 = 222 px.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			SystemBarTintManager mStatusBarHelper = new SystemBarTintManager(this);
			int statusBarHeight = mStatusBarHelper.getConfig().getStatusBarHeight();
			container.setPadding(0, statusBarHeight, 0, 0);
			title.setPadding(0, statusBarHeight, 0, 0);

			ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
			layoutParams.height = statusBarHeight + DensityUtils.dip2px(this, 50.0F);
			container.setLayoutParams(layoutParams);
		}

        instance = this;
		iconDir = getExternalFilesDir("icon").getAbsolutePath();
		// Base folder on shared external storage for the camera and crop scratch files, kept apart
		// from iconDir.
		hibyDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/PlayerFiles";
        userInfo = UserBaseinfo.getInstance(this).getmHibyUserBaseInfo();

		userIcon = (UserIcon) findViewById(R.id.userinfo_icon);
		// A cached avatar file that decodes is shown at once; if the file is missing, or
		// BitmapFactory returns null for it, the image is downloaded into iconFile using the
		// stored email and token.
		if(UserBaseinfo.getInstance(this).isLogin()){
			iconFile = new File(iconDir + "/" + PlayerConstants.encodeName(userInfo.getEmail()) + "_usericon.jpg");
			if (iconFile.exists()) {
				Bitmap map = BitmapFactory.decodeFile(iconFile.getAbsolutePath());
				if (map != null) {
					userIcon.setBitmap(map);
				} else {
					LoginUserUtils.downLoadImagge(this, UserBaseinfo.getInstance(this).getEmail(), UserBaseinfo.getInstance(this).getToken(), userIcon, iconFile);
				}
			} else {
				LoginUserUtils.downLoadImagge(this, UserBaseinfo.getInstance(this).getEmail(), UserBaseinfo.getInstance(this).getToken(), userIcon, iconFile);
			}
		}

		nameItem = (UserInfoItem) findViewById(R.id.user_name);
		if(UserBaseinfo.getInstance(this).isLogin()){
			String name = userInfo.getName();
			nameItem.setTitle(name);
		}

		sexLayout = (RelativeLayout) findViewById(R.id.user_sex);
		sexText = (TextView) findViewById(R.id.userinfo_sext_info);
		sexIcon = (ImageView) findViewById(R.id.userinfo_sext_icon);
		if(UserBaseinfo.getInstance(this).isLogin()){
			// A null gender is treated as 1, so a user with no gender set gets the male text and
			// icon; any value other than 1 gets the female ones.
			Integer sex = userInfo.getSex();
            if (sex == null) {
                sex = 1;
            }
			if(sex==1){
				sexText.setText(getResources().getString(R.string.men));
				sexIcon.setImageResource(R.drawable.icon_men);
			}else{
				sexText.setText(getResources().getString(R.string.woman));
				sexIcon.setImageResource(R.drawable.icon_woman);
			}
		}

		passwordItem = (UserInfoItem) findViewById(R.id.change_passwoid);
		TextView password_top_line = (TextView) findViewById(R.id.change_passwoid_top_line);
		passwordItem.clearHighlight();
        if (UserBaseinfo.getInstance(this).isLogin()) {
            String email = userInfo.getEmail();
            // Accounts whose email ends with this suffix get no change-password row, and its
            // divider line is hidden with it. The check runs only when logged in, since userInfo
            // comes from the login record.
            if (email.endsWith("@vendor.example")) {
                passwordItem.setVisibility(View.GONE);
                password_top_line.setVisibility(View.GONE);
            }
        }
		headsetItem = (UserInfoItem) findViewById(R.id.headset);
		audiogenicItem = (UserInfoItem) findViewById(R.id.audiogenic);
		logoutButton = (Button) findViewById(R.id.loginout);
        passwordItem.setOnClickListener(this);
		logoutButton.setOnClickListener(this);
		userIcon.setOnClickListener(this);
		sexLayout.setOnClickListener(this);
		nameItem.setOnClickListener(this);
		headsetItem.setOnClickListener(this);
		audiogenicItem.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.userinfo_icon:
			// The avatar dialog offers camera and album; both buttons use the same
			// PhotoOptionListener type, which branches on the view id and dismisses this dialog.
			final ConfirmDialog dialog = new ConfirmDialog(UserInfoActivity.this, R.style.MyDialogStyle, true);
			userIcon.setClickable(false);
			dialog.setCanceledOnTouchOutside(true);
			dialog.setContentLayout(R.layout.usericon);
			dialog.titleView.setText(getResources().getString(R.string.userinfo_icon_title));
			View contentView = dialog.getContentView();
			ImageButton photograph = (ImageButton) contentView.findViewById(R.id.photograph);
			ImageButton photo_album = (ImageButton) contentView.findViewById(R.id.photo_album);
			photograph.setOnClickListener(new PhotoOptionListener(dialog));
			photo_album.setOnClickListener(new PhotoOptionListener(dialog));
			dialog.show();
			userIcon.setClickable(true);
			break;
		case R.id.user_name:
			nameItem.setClickable(false);
			final ConfirmDialog nameDialog = new ConfirmDialog(UserInfoActivity.this, R.style.MyDialogStyle, 1);
			nameDialog.setCanceledOnTouchOutside(true);
			nameDialog.titleView.setText(getResources().getString(R.string.user_name_title));
			nameDialog.setContentLayout(R.layout.modify_username);
			View contentView1 = nameDialog.getContentView();
			ProgressBar progressBar = (ProgressBar) contentView1.findViewById(R.id.progressBar_name);
			progressBar.setVisibility(View.INVISIBLE);
			EditText nameInput = (EditText) contentView1.findViewById(R.id.edittext_name);
			if (userInfo != null) {
				nameInput.setText(userInfo.getName());
			}
			TextView confirm = nameDialog.confirmButton;
			confirm.setText(getResources().getString(R.string.ensure));
			confirm.setClickable(true);
			confirm.setFocusable(true);
			// Confirm validates and submits the edited name; the progress bar stays hidden until
			// then and is shown while the request runs.
			confirm.setOnClickListener(new UserNameClickListener(nameInput, nameDialog, progressBar));
			nameDialog.show();
			nameItem.setClickable(true);
			break;
		case R.id.user_sex:
			sexLayout.setClickable(false);
			final ConfirmDialog dia = new ConfirmDialog(UserInfoActivity.this, R.style.MyDialogStyle, true);
			dia.setCanceledOnTouchOutside(true);
			dia.setContentLayout(R.layout.user_sex);
			dia.titleView.setText(getResources().getString(R.string.user_sex_title));
			View contentViewSex = dia.getContentView();
			ImageButton male = (ImageButton) contentViewSex.findViewById(R.id.handsome_boy);
			ImageButton female = (ImageButton) contentViewSex.findViewById(R.id.belle);
			ProgressBar progress = (ProgressBar) contentViewSex.findViewById(R.id.progressBar1);
			progress.setVisibility(View.INVISIBLE);
			// Both buttons use the same listener type, which branches on the clicked view id, and
			// they share one progress bar.
			male.setOnClickListener(new SexClickListener(dia, progress));
			female.setOnClickListener(new SexClickListener(dia, progress));
			dia.show();
			sexLayout.setClickable(true);
			break;
		case R.id.change_passwoid:
			Intent intent3 = new Intent(UserInfoActivity.this, ReviseInfoActivity.class);
			intent3.putExtra("type", 1);
			startActivity(intent3);
			break;
		case R.id.headset:
			Intent intent4 = new Intent(UserInfoActivity.this, DeviceInfoActivity.class);
			intent4.putExtra("device", 0);
			startActivity(intent4);
			break;
		case R.id.audiogenic:
			Intent intent5 = new Intent(UserInfoActivity.this, DeviceInfoActivity.class);
			intent5.putExtra("device", 1);
			startActivity(intent5);
			break;
		case R.id.loginout:
			// The server logout is sent before clearUser because it still needs the email and
			// token that clearUser removes.
			LoginUserUtils.Logout(UserInfoActivity.this,UserBaseinfo.getInstance(this).getEmail(),UserBaseinfo.getInstance(this).getToken());
			UserBaseinfo.getInstance(this).clearUser();
			Playlist activePlaylist = SydaVik.getInstance().getCurrentPlayingList();

			if(activePlaylist!=null) {
				String playListName = activePlaylist.name();
				String prefixes[] = {
						"10", "12", "11", "7"
				};

				// If the name of the playing list starts with any of these prefixes, the
				// InitView_AudioFragment broadcast asks the audio view to reset; the break stops
				// after the first match, so the broadcast is sent at most once.
				for( String prefix : prefixes) {
					if(playListName.startsWith(prefix)) {
						Intent intent = new Intent( );
						intent.setAction( "InitView_AudioFragment" );
						sendBroadcast(intent);
						break;
					}
				}
			}
			// Always broadcast so the side menu drops the logged-in state, then close this screen.
			sendBroadcast(new Intent(SideMenuView.LOGOUT_ACTION));
            finish();
			break;

		}

	}

	/**
	 * 选择照片
	 */
	public void pickPhoto(String uuid) {
		// Opens a chooser over gallery images; the choice returns to onActivityResult under
		// requestPick.
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_PICK);
		intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");

		startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.select_photo)), requestPick);
	}

	/**
	 * Drives the avatar pipeline. A pick or camera result starts a 1:1 JPEG crop whose output goes
	 * to cropFile, and the crop result hands that file to saveIcon. userInfo must be set, because
	 * the per-user folder is named from the encoded email and is created here before any branch
	 * uses it.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		cropFile = new File(hibyDir + "/" + PlayerConstants.encodeName(userInfo.getEmail()), "cache2.jpg");
		File dir = new File(hibyDir + "/" + PlayerConstants.encodeName(userInfo.getEmail()));
		if(!dir.exists()){
			dir.mkdirs();
		}

		switch (requestCode) {
		// A stale crop output is removed before a new crop starts, so the later exists check only
		// sees a file written by this crop.
		case requestPick:
			if (cropFile != null && cropFile.exists()) {
				cropFile.delete();
			}
			if (resultCode == Activity.RESULT_OK) {
				Uri uri = data.getData();
				System.out.println("uri :  " + uri.toString());
				Intent intent = new Intent("com.android.camera.action.CROP");
				intent.setDataAndType(uri, "image/*");
				intent.putExtra("aspectX", 1);// 裁剪框比例
				intent.putExtra("aspectY", 1);
				intent.putExtra("outputFormat", "JPEG");// 图片格式
				intent.putExtra("output", Uri.fromFile(cropFile));
				intent.putExtra("return-data", false);
				startActivityForResult(intent, requestCrop);
			}
			break;
		// The camera capture is no longer needed whatever the crop outcome. On success an existing
		// cropFile is saved; on cancel any crop output file is removed.
		case requestCrop:
			Log.e("dddddd", "4545");
			if (cameraFile != null && cameraFile.exists()) {
				cameraFile.delete();
			}
			if (resultCode == Activity.RESULT_OK) {
				if (cropFile.exists()) {
					Log.e("dddddd", "exist");
					saveIcon(cropFile);
				} else {
					Log.e("dddddd", "not exist");
					Toast.makeText(UserInfoActivity.this, UserInfoActivity.this.getResources().getString(R.string.file_no_exit),Toast.LENGTH_SHORT).show();
				}

			} else {
				if (cropFile != null && cropFile.exists()) {
					cropFile.delete();
				}
			}
			break;
		// Works like the pick branch, except that the crop source is photoUri, the file the camera
		// was told to write, and not a uri read from data.
		case requestCamera:
			if (cropFile != null && cropFile.exists()) {
				cropFile.delete();
			}
			if (resultCode == Activity.RESULT_OK) {
				Intent intent = new Intent("com.android.camera.action.CROP");
				intent.setDataAndType(photoUri, "image/*");
				intent.putExtra("aspectX", 1);// 裁剪框比例
				intent.putExtra("aspectY", 1);
				intent.putExtra("outputFormat", "JPEG");// 图片格式
				intent.putExtra("output", Uri.fromFile(cropFile));
				intent.putExtra("return-data", false);
				startActivityForResult(intent, requestCrop);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Handles the two avatar-source buttons and dismisses the given dialog after starting either
	 * one.
	 */
	class PhotoOptionListener implements View.OnClickListener {

		private ConfirmDialog dialog;

		public PhotoOptionListener(ConfirmDialog d) {
			this.dialog = d;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.photograph:
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
					// A logged-in user captures into cache.jpg in a folder named by the encoded
					// email; otherwise the capture goes to usericon.jpg directly under the base
					// folder. Both branches create iconDir so saveIcon can write into it.
					if (UserBaseinfo.getInstance(UserInfoActivity.this)
							.isLogin()) {
						cameraFile = new File(hibyDir
								+ "/"
								+ PlayerConstants.encodeName(userInfo.getEmail()),
								"cache.jpg");
						cameraFile.getParentFile().mkdirs();
						File iconPath = new File(iconDir + "/");
						if(!iconPath.exists()){
							iconPath.mkdirs();
						}

					} else {

						cameraFile = new File(hibyDir + "/", "usericon.jpg");

						File iconPath = new File(iconDir + "/");
						if(!iconPath.exists()){
							iconPath.mkdirs();
						}

					}
					photoUri = Uri.fromFile(cameraFile);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
				startActivityForResult(intent, requestCamera);
				dialog.dismiss();
				break;
			// The album path passes the email to pickPhoto, or "usericon" when logged out.
			case R.id.photo_album:
				if (UserBaseinfo.getInstance(UserInfoActivity.this).isLogin()) {
					pickPhoto(userInfo.getEmail());
				} else {
					pickPhoto("usericon");
				}
				dialog.dismiss();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Validates the typed name before sending it; the progress bar is shown first and hidden again
	 * on each rejection path.
	 */
	class UserNameClickListener implements View.OnClickListener {

		EditText nameInput;
		ConfirmDialog dialog;
		ProgressBar progressBar;

		public UserNameClickListener(EditText nameInput, ConfirmDialog dialog, ProgressBar progressBar) {
			this.nameInput = nameInput;
			this.dialog = dialog;
			this.progressBar = progressBar;
		}

		@Override
		public void onClick(View v) {
			final String name = nameInput.getText().toString().trim();
			progressBar.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(name)) {
				// The name is trimmed and must then be 1 to 16 characters. "  Alice  " becomes
				// "Alice" (5 characters) and is sent as {name=Alice}; blank input or a
				// 17-character name shows a toast and sends nothing.
				if (name.length() <= 16) {
					String key = UserBaseinfo.getInstance(UserInfoActivity.this).getEmail();
					String token = UserBaseinfo.getInstance(UserInfoActivity.this).getToken();
					Map<String, String> params = new HashMap<String,String>();
					params.put("name", name);
					LoginUserUtils.updateUserBaseInfo(UserInfoActivity.this, key, token, params, new UpdateNameCallback(this, name));
				} else {
					progressBar.setVisibility(View.INVISIBLE);
					Toast.makeText(UserInfoActivity.this, UserInfoActivity.this.getResources().getString(R.string.out_length_username), Toast.LENGTH_SHORT).show();
				}

			} else {
				progressBar.setVisibility(View.INVISIBLE);
				Toast.makeText(UserInfoActivity.this, UserInfoActivity.this.getResources().getString(R.string.user_name_no_null), Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Sends gender "1" for the male button or "0" for the female button, then dismisses the dialog
	 * whether or not a request went out.
	 */
	class SexClickListener implements View.OnClickListener {

		ConfirmDialog dialog;

		ProgressBar progressBar;

		public SexClickListener(ConfirmDialog dialog, ProgressBar progressBar) {
			this.dialog = dialog;
			this.progressBar = progressBar;
		}

		@Override
		public void onClick(View v) {
			String key = UserBaseinfo.getInstance(UserInfoActivity.this).getEmail();
			String token = UserBaseinfo.getInstance(UserInfoActivity.this).getToken();
			Map<String, String> params = new HashMap<String,String>();
			switch (v.getId()) {
			case R.id.handsome_boy:
				progressBar.setVisibility(View.VISIBLE);
                if (UserBaseinfo.getInstance(UserInfoActivity.this).isLogin()) {
                    // The request is sent only when the choice differs from the stored value; a
                    // null stored gender equals neither 1 nor 0, so in that case any choice is
                    // sent.
                    if (!Integer.valueOf(1).equals(userInfo.getSex())) {
                        params.put("sex", "1");
                        LoginUserUtils.updateUserBaseInfo(UserInfoActivity.this, key, token, params, new UpdateSexCallback(this));

                    }
                }
				dialog.dismiss();
				break;
			case R.id.belle:
				progressBar.setVisibility(View.VISIBLE);
                if (UserBaseinfo.getInstance(UserInfoActivity.this).isLogin()) {
					if (!Integer.valueOf(0).equals(userInfo.getSex())) {
                        params.put("sex", "0");
                        LoginUserUtils.updateUserBaseInfo(UserInfoActivity.this, key, token, params, new UpdateGenderCallback(this));

                    }
                }
				dialog.dismiss();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Shrinks the cropped image into the per-user iconFile as a quality-90 JPEG, shows it and
	 * broadcasts ICON_CHANGED_ACTION. It then deletes the source file and uploads iconFile when
	 * both email and token are non-empty.
	 */
	private void saveIcon(File file) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		opts.inPurgeable = true;
		opts.inInputShareable = true;
		// With inJustDecodeBounds set, this decode only reads the image size into opts and returns
		// no pixels.
		BitmapFactory.decodeFile(file.getAbsolutePath(), opts);

		// Source size in 50 KB units. A 204800-byte file gives 204800 / 50 / 1024 = 4.0, so it is
		// decoded with inSampleSize 4 + 2 = 6; a 30 KB file gives about 0.59 and is decoded at
		// full size.
		double multiple = file.length() / 50.0 / 1024;
		Bitmap bitmap = null;
		iconFile = new File(iconDir + "/" + PlayerConstants.encodeName(userInfo.getEmail()) + "_usericon.jpg");
		File icpath = new File(iconDir + "/");
		if(!icpath.exists()){
			icpath.mkdirs();
		}

		if (multiple > 1) {
			// Must be cleared, or this decode would again return only the bounds and no bitmap.
			opts.inJustDecodeBounds = false;
			opts.inSampleSize = (int) multiple + 2;
			bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
			FileOutputStream out = null;
			try {
				out = new FileOutputStream(iconFile);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				try {
					if (out != null) {
						out.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} else {
			bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
			FileOutputStream out = null;
			try {
				out = new FileOutputStream(iconFile);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				try {
					if (out != null) {
						out.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		userIcon.setBitmap(bitmap);
        sendBroadcast(new Intent(SideMenuView.ICON_CHANGED_ACTION));
        // The cropped source is removed only after its pixels have been decoded and written to
        // iconFile.
        if (file != null) {
            file.delete();
        }

		String key = UserBaseinfo.getInstance(UserInfoActivity.this).getEmail();
		String token = UserBaseinfo.getInstance(UserInfoActivity.this).getToken();
		new LoadingDialog(UserInfoActivity.this, R.style.MyDialogStyle);
		// Without both credentials the new icon stays local and no upload is made.
		if (TextUtils.isEmpty(key) || TextUtils.isEmpty(token)) {
			return;
		}
		LoginUserUtils.UploadImage(UserInfoActivity.this, iconFile.getAbsolutePath(), key, token, new UploadIconCallback(this));


	}

    /**
     * Closes the most recently created screen; does nothing if none has been created yet.
     */
    public static void finishIfRunning() {
        if (instance != null) {
            instance.finish();
        }
    }

}
