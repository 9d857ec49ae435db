/*
 * Shows and edits the signed-in user's profile page: avatar, nickname, account id, bound phone,
 * password, real-name check, account deletion and sign-out. onCreate and onResume bind the rows
 * through initView, which calls updateView to fill them from BaseApplication.getCurUser() and
 * MainApplication, and the page closes itself when no user is logged in. Avatar changes go through
 * PictureSelector with the nested crop, compress and sandbox engines, and onActivityResult passes
 * the result to uploadProtraitIcon. That method keeps the bitmap and PNG bytes in fields until
 * uploadIconCallback confirms the upload. Nickname edits go through a dialog, doPositiveClick and
 * modifyDataMgr, whose reply arrives in onBack, while sign-out clears stored session data and
 * broadcasts bc_login_state so that loginReceiver closes the page.
 */
package com.cytabex.ppc.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jolo.account.activity.BindPhoneActivity;
import com.jolo.account.activity.ModifyPwdActivity;
import com.jolo.account.activity.UnbindPhoneActivity;
import com.prinorio.BaseApplication;
import com.prinorio.beans.UserBean;
import com.prinorio.constants.Constants;
import com.prinorio.net.datasource.modifypersonalinfo.ModifyPersonalInfoData;
import com.prinorio.ui.actionBar.ActionBarActivity;
import com.prinorio.ui.datamgr.DataManagerCallBack;
import com.prinorio.ui.datamgr.GetUserDataManager;
import com.prinorio.ui.datamgr.ModifyPersonalInfoDataManager;
import com.prinorio.ui.dialog.ConfirmTipDlg;
import com.prinorio.ui.dialog.EditorJDialog;
import com.prinorio.ui.dialog.PopmenuDialog;
import com.prinorio.ui.dialog.TextJDialog;
import com.prinorio.ui.util.DialogUtils;
import com.prinorio.ui.util.ToastUtils;
import com.prinorio.ui.util.UIUtils;
import com.prinorio.ui.widget.CircleImageView;
import com.prinorio.ui.widget.GlideEngine;
import com.prinorio.util.AccountSPManager;
import com.prinorio.util.ImageUtils;
import com.prinorio.zeropone.R;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.engine.CropFileEngine;
import com.luck.picture.lib.engine.UriToFileTransformEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.MediaExtraInfo;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.luck.picture.lib.utils.DateUtils;
import com.luck.picture.lib.utils.MediaUtils;
import com.luck.picture.lib.utils.SandboxTransformUtils;
import com.cytabex.ppc.MainApplication;
import com.squareup.picasso.Picasso;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropImageEngine;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

import top.zibin.luban.Luban;
import top.zibin.luban.OnNewCompressListener;
import top.zibin.luban.OnRenameListener;

/**
 * 个人信息页面：头像、昵称、账号、绑定手机、修改密码、实名认证、注销与退出登录
 */
public class PersonalPageActivity extends ActionBarActivity implements View.OnClickListener {

	private Uri origUri;
	private Uri cropUri;
	private Bitmap protraitBitmap;
	private ByteArrayOutputStream pngOS;
	
	/**
	 * Side length in pixels of the square output that the legacy crop intents request, so every
	 * crop comes back as 120 by 120.
	 */
	private static final int CROP = 120;
	/**
	 * Opened on the "UserLogin" file in onCreate; the sign-out branch of doPositiveClick writes
	 * isLoginSuccess=false into it.
	 */
	private SharedPreferences sharedPreferences;// 用户登录信息本地数据

	private CircleImageView userIconIV;
	private TextView nicknameTV;
	private TextView userNameTV;
	private TextView bindPhoneTV;

	/**
	 * Account text chosen by updateView; it is also passed as AUTH_USERNAME_KEY to the real-name
	 * and account-deletion screens.
	 */
	private String userName;
	private ConfirmTipDlg realnameDlg;
	/**
	 * Cached from the current user in updateView and read by onClick to pick the real-name screen
	 * or the retry dialog.
	 */
	private int realnameType;
	private static final String UPLOAD_PROTRAIT_ICON_TAG = "upload_protrait"; // 上传头像tag

	private String modifyNickName; // 要修改的昵称

	// 退出登陆的广播接收方
	private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
		// Fires for every bc_login_state broadcast, including the delayed one sent after sign-out,
		// but finishes the page only when MainApplication.isLogin() now reports false.
		@Override
		public void onReceive(Context context, Intent intent) {
			if (!MainApplication.isLogin()) {
				PersonalPageActivity.this.finish();
			}
		}
	};
	/**
	 * Created lazily on the first successful avatar upload and reused on later uploads.
	 */
	GetUserDataManager getUserDataManager;
	/**
	 * Callback that does nothing, handed to getUserDataManager because the head-image refresh
	 * needs no reply here.
	 */
	DataManagerCallBack back = new DataManagerCallBack() {

		@Override
		public void onBack(int statusCode, int what, int subWhat, Object data) {

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
			StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
			StrictMode.setVmPolicy(builder.build());
			builder.detectFileUriExposure();
		}

		// Must be assigned before any sign-out confirmation, because doPositiveClick writes to it
		// without a null check.
		sharedPreferences = getSharedPreferences("UserLogin", Context.MODE_PRIVATE);

		setContentView(R.layout.activity_personalpage);
		setTitle(R.string.personal_title);
		// Created before initView so that onResume, the nickname dialog and onBack can all use the
		// same manager.
		modifyDataMgr = new ModifyPersonalInfoDataManager(this);
		initView();

		// 注册广播接收器
		registerReceiver(loginReceiver, new IntentFilter("bc_login_state"));
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (MainApplication.isLogin()) {
			// Re-initialised on each resume while logged in, so the nickname it compares against
			// is fresh after returning from other screens.
			modifyDataMgr.init();
			updateView();
		} else {
			ToastUtils.showToast(R.string.toast_session_out_date);
			finish();
		}

		// Runs after either branch, and initView calls updateView again; the bind-phone row label
		// is set only in initView, so it updates after returning from the bind or unbind screens.
		initView();
	}

	@Override
	protected
	void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected
	void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}


	/**
	 * 更新页面显示
	 */
	private void updateView() {
		// With no current user the method returns before touching any view, so the rows keep their
		// previous text.
		UserBean curUser = BaseApplication.getCurUser();
		if (curUser == null) {
			return;
		}
		realnameType = curUser.realnameType;
		if (TextUtils.isEmpty(curUser.password)) {
			if (curUser.bindphone != null && curUser.bindphone.length() > 1) {
				userName = curUser.bindphone;
			} else if (curUser.email != null && curUser.email.length() > 1) {
				userName = curUser.email;
			} else {
				userName = curUser.userName;
			}
		} else {
			userName = curUser.userName;
		}

		userNameTV.setText(userName);
		nicknameTV.setText(MainApplication.getUserNickName());

		// The head image is loaded only when a URL is present; otherwise the icon keeps whatever
		// it already shows.
		if (MainApplication.getHeadImg() != null && !MainApplication.getHeadImg().isEmpty()) {
			Picasso.with(getBaseContext())
					.load(MainApplication.getHeadImg())
					.placeholder(R.drawable.user_head)
					// 设置图片加载之前显示的图片
					.into(userIconIV);// 加载到ImageView
		}

		if (curUser != null) { // 绑定手机
			String bindPhoneStr = curUser.bindphone;
			if (bindPhoneStr == null || bindPhoneStr.length() < 1) {
				bindPhoneTV.setVisibility(View.INVISIBLE);
			} else {
				bindPhoneTV.setVisibility(View.VISIBLE);
				// Only an 11-character number is masked as the first 3 and last 4 characters, so
				// "12345678901" becomes "123****8901". Other non-empty lengths make the row
				// visible without changing its text.
				if (!TextUtils.isEmpty(bindPhoneStr) && bindPhoneStr.length() == 11) {
					String firstStr = bindPhoneStr.substring(0, 3);
					String lastStr = bindPhoneStr.substring(7, 11);
					bindPhoneTV.setText(firstStr + "****" + lastStr);
				}
			}
		}
	}

	// 初始化view的基本信息
	private void initView() {
		// Without a current user the page closes before any findViewById, so the view fields stay
		// unset and updateView is never reached from here.
		if (BaseApplication.getCurUser() == null) {
			finish();
			return;
		}
		userIconIV = findViewById(R.id.user_icon_iv);
		userIconIV.setOnClickListener(this);

		View nicknameView = findViewById(R.id.nickname_view);

		// Each row layout reuses the ids item_key_tv and item_value_tv, so lookups go through the
		// row view rather than the activity to reach that row's own label and value.
		TextView nicknamekeyTV = nicknameView.findViewById(R.id.item_key_tv);
		nicknamekeyTV.setText(R.string.my_nick_name);

		nicknameTV = nicknameView.findViewById(R.id.item_value_tv);
		// 昵称
		nicknameView.setOnClickListener(this);

		View usernameView = findViewById(R.id.username_view);
		TextView usernamekeyTV = usernameView.findViewById(R.id.item_key_tv);
		usernamekeyTV.setText(R.string.my_account_id);
		userNameTV = usernameView.findViewById(R.id.item_value_tv); // 账号ID

		View bindPhoneView = findViewById(R.id.bind_phone_view);
		TextView bindPhoneKeyTV = bindPhoneView.findViewById(R.id.item_key_tv);
		bindPhoneTV = bindPhoneView.findViewById(R.id.item_value_tv);
		bindPhoneView.setOnClickListener(this);// 绑定

		{ // 绑定手机
			UserBean curUser = BaseApplication.getCurUser();
			if (curUser != null) {
				String bindPhoneStr = curUser.bindphone;
				// The row key reads as bind-phone when no number is stored and as unbind
				// otherwise, matching the screen onClick opens for the same condition.
				if (bindPhoneStr == null || bindPhoneStr.length() < 1) {
					bindPhoneKeyTV.setText(R.string.my_phone);
				} else {
					bindPhoneKeyTV.setText(R.string.unbind_myphone);
				}
			}
		}

		View modifyPswdView = findViewById(R.id.modify_pswd_view);// 修改密码
		TextView pswdValueTV = modifyPswdView.findViewById(R.id.item_value_tv);
		pswdValueTV.setVisibility(View.INVISIBLE);
		TextView pswdKeyTV = modifyPswdView.findViewById(R.id.item_key_tv);
		pswdKeyTV.setText(R.string.my_modify_pwd);

		View nameAuthView = findViewById(R.id.name_auth);// 实名认证
		TextView authValueTV = nameAuthView.findViewById(R.id.item_value_tv);
		authValueTV.setVisibility(View.INVISIBLE);
		TextView authKeyTV = nameAuthView.findViewById(R.id.item_key_tv);
		authKeyTV.setText(R.string.my_name_auth);
		nameAuthView.setOnClickListener(this);

		View logoutView = findViewById(R.id.account_logout);// 账号注销
		TextView logoutValueTV = logoutView.findViewById(R.id.item_value_tv);
		logoutValueTV.setVisibility(View.INVISIBLE);
		TextView logoutKeyTV = logoutView.findViewById(R.id.item_key_tv);
		logoutKeyTV.setText(R.string.my_account_logout);
		logoutView.setOnClickListener(this);

		// 登出
		Button logOffBtn = findViewById(R.id.log_off_btn);// 退出登陆
		logOffBtn.setOnClickListener(this);

		modifyPswdView.setOnClickListener(this);

		updateView();
	}

	private DataManagerCallBack uploadIconCallback = new DataManagerCallBack() {

		@Override
		public void onBack(int statusCode, int what, int subWhat, Object data) {
			// 显示toast
			if (1 == statusCode) {
				//更新了头像后更新用户内存的信息
				if (getUserDataManager==null){
					getUserDataManager = new GetUserDataManager(back);
				}
				getUserDataManager.onlyUpdateUserHeadImg(MainApplication.getCurUser().password);


				// Shows the bitmap and saves the PNG bytes that uploadProtraitIcon kept in fields,
				// so these must still be the values of the upload that just finished.
				userIconIV.setImageBitmap(protraitBitmap);
				ModifyPersonalInfoDataManager.savePngProtrait(pngOS);

				ToastUtils.showToast(R.string.update_icon_success);
			} else {
				ToastUtils.showToast(R.string.update_icon_failed);
			}

			// The waiting dialog shown by uploadProtraitIcon is closed on both success and
			// failure.
			dismissDialog(UPLOAD_PROTRAIT_ICON_TAG);
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes any waiting upload dialog, and the unregister matches the registration in
		// onCreate.
		dismissDialog(UPLOAD_PROTRAIT_ICON_TAG);
		// 取消广播接收器
		unregisterReceiver(loginReceiver);
	}

	/** 编辑昵称 */
	private void modifyNickname() {
		// The dialog starts with the manager's current nickname, limits input to NICK_NAME_LENGTH
		// characters and reports back under NICK_NAME_DIALOG, which doPositiveClick routes to
		// modifyNickNameByResult.
		showDialog(EditorJDialog.newInstance(this, getString(R.string.my_layout_hint_nickname),
				getString(R.string.my_layout_hint_nickname), modifyDataMgr.getNickName(), NICK_NAME_LENGTH, 0, true, false), NICK_NAME_DIALOG);
	}

	private ModifyPersonalInfoDataManager modifyDataMgr;
	private static final int NICK_NAME_LENGTH = 18;
	private static final String NICK_NAME_DIALOG = "nick_name_dlg";
	private static final String LOGOFF_DIALOG = "logoff_dlg";
	private static final String ACCOUNT_LOGOUT_DIALOG = "account_logout_dlg";

	/** 根据输入结果修改昵称 */
	private void modifyNickNameByResult(String nickName) {
		// Null or empty input is rejected with a toast, and input equal to the current nickname is
		// dropped without a request, so only a real change reaches the server.
		if (nickName == null || nickName.length() == 0) {
			ToastUtils.showToast(getString(R.string.my_toast_nickname_cannt_null));
			return;
		} else {
			if (nickName.equals(modifyDataMgr.getNickName())) {
				return;
			}
			// Kept in a field because onBack needs the requested name when the server reply
			// arrives.
			modifyNickName = nickName;
			modifyDataMgr.modifyNickName(nickName);
			modifyDataMgr.modifyPersonalInfo(); // 修改昵称

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_icon_iv:
			imageChooseItem();
			break;
		case R.id.nickname_view:
			modifyNickname();
			break;
		case R.id.bind_phone_view:
			UserBean curUser = BaseApplication.getCurUser();
			if (curUser == null) {
				return;
			}
			String bindPhoneStr = curUser.bindphone;
			Bundle bundle = new Bundle();
			// Both target screens receive the same bundle with tag set to 1; which screen opens
			// depends only on whether a bound phone is stored.
			bundle.putInt("tag", 1);
			if (bindPhoneStr == null || bindPhoneStr.length() < 1) {
				UIUtils.gotoActivity(BindPhoneActivity.class, bundle);
			} else {
				UIUtils.gotoActivity(UnbindPhoneActivity.class, bundle);
			}

			break;
		case R.id.log_off_btn:
			// 登出
			showLogOffDlg(getString(R.string.my_check_logoff));
			break;
		case R.id.modify_pswd_view:
			UIUtils.gotoActivity(ModifyPwdActivity.class);
			break;
		case R.id.name_auth:
			// realnameType 3 opens VerifiedActivity directly, 2 shows a retry dialog, and any
			// other value opens UserAuthActivity, each with the account text in AUTH_USERNAME_KEY.
			if (realnameType == 3) {
				Intent intent = new Intent(PersonalPageActivity.this, VerifiedActivity.class);
				intent.putExtra("AUTH_USERNAME_KEY", userName);
				startActivity(intent);
			}
			//实名未通过，提示重新认证
			else if (realnameType == 2) {
				// An earlier retry dialog is closed and dropped first, so repeated taps leave at
				// most one dialog held in realnameDlg.
				if (realnameDlg!=null){
					realnameDlg.dismissConfirmDlg();
					realnameDlg = null;
				}
				realnameDlg = new ConfirmTipDlg(PersonalPageActivity.this);
				View.OnClickListener listener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A tap whose tag equals "确定" closes the dialog and opens
						// VerifiedActivity; any other tag only closes the dialog.
						if(v.getTag().equals("确定")){
							realnameDlg.dismissConfirmDlg();
							//跳转实名认证
							Intent intent = new Intent(PersonalPageActivity.this, VerifiedActivity.class);
							intent.putExtra("AUTH_USERNAME_KEY", userName);
							startActivity(intent);
						}else {
							realnameDlg.dismissConfirmDlg();
						}
					}
				};
				realnameDlg.showConfirmDlg("您的实名未通过，请重新填写实名信息认证！", "实名认证提醒", "确定", null, listener);

			} else {
				Intent intent = new Intent(PersonalPageActivity.this, UserAuthActivity.class);
				intent.putExtra("AUTH_USERNAME_KEY", userName);
				startActivity(intent);
			}
			break;
		case R.id.account_logout:
			//注销账号
			Intent intent = new Intent(PersonalPageActivity.this, AccountLogoutActivity.class);
			intent.putExtra("AUTH_USERNAME_KEY", userName);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	public void showLogOffDlg(String msg) {
		// 退出登录确认框
		showDialog(TextJDialog.newInstance(getString(R.string.my_log_off), msg, getString(R.string.ok), getString(R.string.cancel), false),
				LOGOFF_DIALOG);
	}

	@Override
	public void doPositiveClick(String tag, Object result) {
		// The dialog tag selects the action: the nickname dialog's result must be a String, and
		// the sign-out dialog's result is not used.
		if (NICK_NAME_DIALOG.equals(tag)) {
			modifyNickNameByResult((String) result);
		} else if (LOGOFF_DIALOG.equals(tag)) {
			UIUtils.logOff(getApplicationContext());
			AccountSPManager.clearSession();
			AccountSPManager.clearUserCode();
			// commit() writes synchronously, so the flag is stored before the delayed broadcast
			// goes out.
			sharedPreferences.edit().putBoolean("isLoginSuccess", false).commit();
			// 延迟发送登录状态变化广播
			new Handler() {
				@Override
				public void handleMessage(Message msg) {
					Intent intent = new Intent("bc_login_state");
					sendBroadcast(intent);
				}
			}.sendEmptyMessageDelayed(0, 600);
		}
	}

	public void imageChooseItem() {

		PopmenuDialog.newInstance(this, R.string.toast_update_icon, new int[] {R.string.my_camera_string, R.string.my_pictrues},
				new PopmenuDialog.OnClickListener() {
					@Override
					public void onClick(int key) {

						// The chosen menu entry is matched by its string resource id: the camera
						// result returns with request code 909 and the gallery result with 188,
						// both handled in onActivityResult.
						if (R.string.my_camera_string == key) {

							PictureSelector.create(PersonalPageActivity.this)
									.openCamera(SelectMimeType.ofImage())
									.setCameraImageFormat(".jpeg")
									.setCropEngine(new ImageFileCropEngine())
									.setCompressEngine(new ImageFileCompressEngine())
									.setSandboxFileEngine(new MeSandboxFileEngine())
									.forResultActivity(909);

						} else if (R.string.my_pictrues == key) {

							PictureSelector.create(PersonalPageActivity.this)
									.openGallery(SelectMimeType.ofImage())
									.setImageSpanCount(4)
									.setMaxSelectNum(1)
									.setSelectionMode(SelectModeConfig.SINGLE)
									.isDirectReturnSingle(true)
									.isPreviewImage(true)
									.isDisplayCamera(false)
									.setOutputCameraDir(getSandboxPath())
									.isPreviewZoomEffect(true)
									.setImageEngine(GlideEngine.createGlideEngine())
									.setCropEngine(new ImageFileCropEngine())
									.setCompressEngine(new ImageFileCompressEngine())
									.setSandboxFileEngine(new MeSandboxFileEngine())
									.forResult(188);
						}

					}
				}).showPopMenu();
	}

	/**
	 * 启动图片选择和图片裁剪程序。
	 *
	 * @param uri
	 */
	private void startActionPickCrop(Uri uri) {
		// Legacy pick-and-crop intent that asks for a 1:1 crop of CROP by CROP pixels written to
		// uri, with results on request code 0.
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		intent.setType("image/*");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", CROP);
		intent.putExtra("outputY", CROP);
		startActivityForResult(
				Intent.createChooser(intent, getString(R.string.select_icon)),
				0);
	}

	/**
	 * 启动手机摄像头拍照程序。
	 *
	 * @param uri
	 */
	private void startActionCamera(Uri uri) {
		// The camera writes the full image to uri, and the result arrives on request code 1, which
		// onActivityResult answers by starting a crop.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		startActivityForResult(intent, 1);
	}

	/**
	 * 启动图片裁剪程序。
	 *
	 * @param origUri
	 * @param cropUri
	 */
	private void startActionCrop(Uri origUri, Uri cropUri) {
		// Crops origUri to a 1:1 square of CROP pixels written to cropUri, with results on request
		// code 2. If no activity handles this action, the exception is caught and nothing happens.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(origUri, "image/*");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", CROP);
		intent.putExtra("outputY", CROP);
		try {
			startActivityForResult(intent, 2);
		} catch (Exception ex) {
		}
	}

	/**
	 * 获取存放头像图片的应用外部存储目录
	 */
	private String getSandboxPath() {
		// Returns a folder path ending in a separator, such as <external files dir>/jolousericon/,
		// creating the folder if needed; the result of mkdirs is not checked.
		File externalFilesDir = getExternalFilesDir("");
		File customFile = new File(externalFilesDir.getAbsolutePath(), "jolousericon");
		if (!customFile.exists()) {
			customFile.mkdirs();
		}
		return customFile.getAbsolutePath() + File.separator;
	}



	/**
	 * 补全选择结果的宽高并上传压缩后的头像
	 */
	private void analyticalSelectResults(ArrayList<LocalMedia> result) {
		for (LocalMedia media : result) {
			// A size of zero is filled in from the file itself, as an image or a video depending
			// on the MIME type, before the upload.
			if (media.getWidth() == 0 || media.getHeight() == 0) {
				if (PictureMimeType.isHasImage(media.getMimeType())) {
					MediaExtraInfo imageExtraInfo = MediaUtils.getImageSize(this, media.getPath());
					media.setWidth(imageExtraInfo.getWidth());
					media.setHeight(imageExtraInfo.getHeight());
				} else if (PictureMimeType.isHasVideo(media.getMimeType())) {
					MediaExtraInfo videoExtraInfo = MediaUtils.getVideoSize(this, media.getPath());
					media.setWidth(videoExtraInfo.getWidth());
					media.setHeight(videoExtraInfo.getHeight());
				}
			}
			// Every item is uploaded through its compressed path; with the single-selection
			// gallery and the camera this means one upload per pick.
			uploadProtraitIcon(media.getCompressPath());
		}
	}

	/**
	 * 自定义裁剪
	 */
	private class ImageFileCropEngine implements CropFileEngine {
		@Override
		public void onStartCrop(Fragment fragment, Uri srcUri, Uri destinationUri, ArrayList<String> dataSource, int requestCode) {
			UCrop uCrop = UCrop.of(srcUri, destinationUri, dataSource);
			UCrop.Options options = new UCrop.Options();
			// Shows a circular dimmed overlay with the frame and grid visible while the crop
			// output itself is saved in the sandbox folder.
			options.setCircleDimmedLayer(true);
			options.setShowCropFrame(true);
			options.setShowCropGrid(true);
			options.setCropOutputPathDir(getSandboxPath());
			options.isCropDragSmoothToCenter(false);
			uCrop.setImageEngine(new UCropImageEngine() {
				@Override
				public void loadImage(Context context, String url, ImageView imageView) {
					Glide.with(context).load(url).into(imageView);
				}

				@Override
				public void loadImage(Context context, Uri url, int maxWidth, int maxHeight, OnCallbackListener<Bitmap> call) {
					// The bitmap is loaded at no more than the requested size, and a failed load
					// reports null to the callback so that UCrop receives an answer either way.
					Glide.with(context).asBitmap().override(maxWidth, maxHeight).load(url).into(new CustomTarget<Bitmap>() {
						@Override
						public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
							if (call != null) {
								call.onCall(resource);
							}
						}

						@Override
						public void onLoadCleared(Drawable placeholder) {

						}

						@Override
						public void onLoadFailed(Drawable errorDrawable) {
							if (call != null) {
								call.onCall(null);
							}
						}
					});
				}
			});
			uCrop.withOptions(options);
			uCrop.start(fragment.getActivity(), fragment, requestCode);
		}
	}

	/**
	 * Static because it needs no activity state: it copies the source into the app sandbox and
	 * reports the pair of source path and copied path.
	 */
	private static class MeSandboxFileEngine implements UriToFileTransformEngine {

		@Override
		public void onUriToFileAsyncTransform(Context context, String srcPath, String mineType, OnKeyValueResultCallbackListener call) {
			if (call != null) {
				call.onCallback(srcPath, SandboxTransformUtils.copyPathToSandbox(context, srcPath, mineType));
			}
		}
	}

	private class ImageFileCompressEngine implements CompressFileEngine {
		@Override
		public void onStartCompress(Context context, ArrayList<Uri> source, OnKeyValueResultCallbackListener call) {
			// Luban leaves files under 100 KB uncompressed and renames its outputs through the
			// listener below.
			Luban.with(context).load(source).ignoreBy(100).setRenameListener(new OnRenameListener() {
				@Override
				public String rename(String filePath) {
					// The extension from the last dot is kept, so "x/photo.png" becomes "CMP_"
					// plus a time-based name plus ".png", and a path without a dot gets ".jpg".
					int indexOf = filePath.lastIndexOf(".");
					String postfix = indexOf != -1 ? filePath.substring(indexOf) : ".jpg";
					return DateUtils.getCreateFileName("CMP_") + postfix;
				}
			}).setCompressListener(new OnNewCompressListener() {
				@Override
				public void onStart() {

				}

				@Override
				public void onSuccess(String source, File compressFile) {
					if (call != null) {
						call.onCallback(source, compressFile.getAbsolutePath());
					}
				}

				@Override
				public void onError(String source, Throwable e) {
					// A failed compression still answers the callback, pairing the source with a
					// null result path.
					if (call != null) {
						call.onCallback(source, null);
					}
				}
			}).launch();
		}
	}





	@Override
	// 处理拍照和图片选择的响应
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results stop here, so only RESULT_OK data is parsed.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case 1: // 图片裁剪。
			startActionCrop(origUri, cropUri);
			break;
		// The camera (909) and gallery (188) results are handled the same way once the selector
		// has cropped and compressed them.
		case 909: {
			// 拍照结果回调
			analyticalSelectResults(PictureSelector.obtainSelectorList(data));
			break;
		}

		case 188: {
			analyticalSelectResults(PictureSelector.obtainSelectorList(data));
			break;
		}
		default:
			break;
		}
	}

	// 上传头像图片
	private void uploadProtraitIcon(String photoPath) {
		// Keeps the thumbnail in protraitBitmap; if it cannot be loaded, a toast is shown and
		// nothing is uploaded.
		if ((protraitBitmap = ImageUtils.loadImgThumbnail(photoPath)) == null) {
			ToastUtils.showErrorToast(R.string.update_icon_failed);
			return;
		}

		// 上传png
		pngOS = new ByteArrayOutputStream();
		// Bitmap.compress ignores the quality value for the lossless PNG format, so 75 does not
		// change the output.
		protraitBitmap.compress(Bitmap.CompressFormat.PNG, 75, pngOS);
		ModifyPersonalInfoDataManager.uploadProtrait(Constants.CFG_HEADUPLOAD_URL, pngOS.toByteArray(), uploadIconCallback);

		// The waiting dialog is tagged UPLOAD_PROTRAIT_ICON_TAG so that uploadIconCallback or
		// onDestroy can close it.
		showDialog(DialogUtils.createWaitingDialog(getString(R.string.updating_icon)), UPLOAD_PROTRAIT_ICON_TAG);
	}

	/**
	 * Returns the nickname stored by modifyNickNameByResult.
	 */
	private String getModifyNickName() {
		MainApplication.getUserNickName();
		return modifyNickName;
	}

	@Override
	public void onBack(int statusCode, int what, int subWhat, Object data) {

		// A statusCode of -1 carries a ModifyPersonalInfoData reply; -2 shows a fixed failure
		// toast, and any other code is ignored.
		if (statusCode == -1) {
			ModifyPersonalInfoData modifyPersonalInfoData = (ModifyPersonalInfoData) data;

			// On result 1 the row and the manager's cached nickname both take the requested name,
			// so the next edit compares against it; the server message is preferred over the fixed
			// toast text in both outcomes.
			if (modifyPersonalInfoData.result == 1) {
				// 成功修改了
				nicknameTV.setText(getModifyNickName());
				modifyDataMgr.modifyCurNickName(modifyNickName);

				if (!TextUtils.isEmpty(modifyPersonalInfoData.responseMsg)) {
					ToastUtils.showToast(modifyPersonalInfoData.responseMsg);
				} else {
					ToastUtils.showToast("用户信息修改成功");
				}
			}
			else {
				if (!TextUtils.isEmpty(modifyPersonalInfoData.responseMsg)) {
					ToastUtils.showToast(modifyPersonalInfoData.responseMsg);
				} else {
					ToastUtils.showToast("用户信息修改失败");
				}
			}

		} else if (statusCode == -2) {

			ToastUtils.showToast("用户信息修改失败");
		}

	}

	@Override
	public String getActivityName() {
		return "PersonalPageActivity";
	}
}
