/*
 * Startup screen that fetches remote ad and popup settings, saves them, checks for a newer app
 * version, then asks for permissions and opens MainActivity. onCreate starts MyNetworkService and,
 * when a network is connected, runs GetAdSetting: its background step calls downloadUrl, and
 * onPostExecute parses the JSON into the fields, stores them through AdSettingsPreference and
 * compares version codes. Any path that does not close the app reaches checkPermission, whose
 * listener calls splashCount either way. With no connection, the fetch and the version check are
 * skipped. onDestroy stops the service started in onCreate.
 */
package com.obnovia.lesson.chinese;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Splash extends Activity {

	/**
	 * Latest version code from the server, left at 0 when the settings cannot be parsed, so an
	 * installed code of 0 or more never triggers the update dialog.
	 */
	int versionCode;
	/**
	 * An upgradeRequired value of "T" makes the update dialog's negative button close the app; any
	 * other value lets the user continue.
	 */
	String upgradeRequired, upgradePackage;
	/**
	 * Set in onCreate to the store details URI for this app's package name; both update buttons
	 * open it.
	 */
	String updateUrl = "";
	/**
	 * Raw string values copied from the settings JSON, each read from the key with the same name.
	 */
	String banner_AD, banner_Offer, banner_interval;
	String start_AD, start_AD_Offer, end_AD, end_AD_Offer;
	String startapp_Slider;
	String start_Popup, start_Popup_page, start_Popup_url;
	String end_Popup, end_Popup_page, end_Popup_url;
	String interstitial_AD, interstitial_Offer, interstitial_tnk_logic, interval;
	String NavItem_List;

	/**
	 * HTTP status of the last downloadUrl call; a body is read only when it is 200.
	 */
	int responseCode; //http 응답코드 정수
	/**
	 * Held as a field so that onFinish can reach the timer that splashCount created.
	 */
	CountDownTimer countdown = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
		// Called before setContentView, because the no-title feature cannot be requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.splash);

		// The service runs for this activity's lifetime and is stopped in onDestroy.
		startNetworkService();
		updateUrl = "market://details?id=" + getPackageName();

		try {
			//인터넷연결여부 체크
			ConnectivityManager conMgr = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
			// getActiveNetworkInfo gives null when no network is active, so both checks are
			// needed; the query appends the package name as pack_name.
			if(activeNetwork != null && activeNetwork.isConnected()) {
				new GetAdSetting().execute(getString(R.string.version_chk_url)+"?pack_name="+getPackageName());
			} else {
				// Throwing sends the offline case into the same catch as any other failure above,
				// which skips the settings and the version check and goes straight to permissions.
				throw new Exception("Error");
			}
		} catch (Exception e){
			checkPermission();
		}

	}

	private void splashCount(){
		// The interval equals the total, so onTick has nothing to do and onFinish runs once, about
		// 200 ms after start.
		countdown = new CountDownTimer(200 ,200){

			@Override
			public void onTick(long millisUntilFinished) {

			}

			@Override
			public void onFinish() {
				// MainActivity is started before the splash finishes, so the splash does not stay
				// on the back stack.
				Intent intent = new Intent(Splash.this, MainActivity.class);
				startActivity(intent);
				countdown.cancel();
				finish();
			}
		};
		countdown.start(); // 시작

	}

	/**
	 * Returns the response body of strUrl as one string, with line ends dropped by readLine. A
	 * non-200 status or a swallowed exception yields only what was read so far, often an empty
	 * string, so callers see a failure as unparseable text rather than as an exception.
	 */
	private String downloadUrl(String strUrl) throws IOException {
		StringBuilder sb = new StringBuilder(); //응답본문내용을 담을 문자열 변수
		HttpURLConnection con = null;
		try {
			URL url = new URL(strUrl);
			con = (HttpURLConnection)url.openConnection();
			// Three seconds each for connecting and reading limit how long the splash waits before
			// falling back.
			con.setConnectTimeout(3000);
			con.setReadTimeout(3000);
			responseCode = con.getResponseCode();
			if(responseCode == HttpURLConnection.HTTP_OK) {
				BufferedInputStream bis = new BufferedInputStream(con.getInputStream());
				BufferedReader br = new BufferedReader(new InputStreamReader(bis, "UTF-8"));
				String line = null;
				while((line = br.readLine()) != null){
					sb.append(line);
				}
				bis.close();
			}
		} catch (Exception e){
		} finally {
			// Disconnect runs on every path, including after a swallowed exception.
			if(con != null) con.disconnect();
		}
		return sb.toString();
	}

	//위험(Dangerous) 퍼미션 동적으로 받기
	private void checkPermission(){
		//권한 요청 응답 객체
		PermissionListener permissionlistener = new PermissionListener() {
			// Granting and denying both lead to splashCount, so refusing permissions never stops
			// the user from entering the app.
			@Override
			public void onPermissionGranted() {
				Log.d("BadukLesson","모든 권한이 허가되어 있음");
				splashCount();
			}

			@Override
			public void onPermissionDenied(ArrayList<String> deniedPermissions) {
				Log.d("BadukLesson","권한이 거부되어 있음 \n"+deniedPermissions.toString());
				splashCount();
			}
		};

		// If some permissions are refused, the dialog offers to continue or to open the settings
		// screen; either way, the outcome arrives on the listener above.
		TedPermission.with(this)
				.setPermissionListener(permissionlistener) //권한 요청 응답 객체 설정
				.setRationaleMessage("[권한을 요청합니다]\n\n앱 이용에 필요한 몇가지 기능이 있습니다.\n허용하시면 안전하고 편리하게 이용하실 수 있습니다.\n\n감사합니다.") //권한 설명창에서 사용할 문구 설정
				.setRationaleConfirmText("확인") //권한 설멍창의 확인 버튼 문구 설정
				.setDeniedMessage("필요한 기능중 허용하지 않은 기능이 있네요.\n\n[앱 정보] > [권한] 에서 직접 관리 하실 수 있습니다.\n\n일단 그냥 이용 하시겠습니까?") //권한 거부시 권한 설정창의 메시지 문구 설정
				.setDeniedCloseButtonText("그냥 이용") //권한 거부시 권한 설정창의 닫기 버튼 문구 설정
				.setGotoSettingButton(true) //권한 거부시 권한 설정창의 설정 화면 이동 유무
				.setGotoSettingButtonText("설정화면 이동") //권한 거부시 권한 설정창의 설정 화면 이동 버튼 문구 설정
				.setPermissions("android.permission.ACCESS_COARSE_LOCATION","android.permission.ACCESS_FINE_LOCATION","android.permission.CAMERA","android.permission.READ_CALENDAR","android.permission.WRITE_CALENDAR","android.permission.READ_EXTERNAL_STORAGE","android.permission.WRITE_EXTERNAL_STORAGE") //요청할 권한 목록 설정
				.check(); //권한 체크 시작
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Pairs with startNetworkService in onCreate, so the service stops together with the
		// splash.
		stopNetworkService();
	}

	private void startNetworkService(){
		//start service in on create function
		startService(new Intent(this, MyNetworkService.class));
	}

	private void stopNetworkService(){
		//stop service in on destroy function
		stopService(new Intent(this, MyNetworkService.class));
	}

	/**
	 * Downloads the settings off the main thread and handles the result back on it; onCreate
	 * starts it with a single URL argument.
	 */
	public class GetAdSetting extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			// Returned only if downloadUrl throws; this text is not JSON, so it takes the
			// JSONException path.
			String result = "download failed";
			try {
				result = downloadUrl(params[0]);
			} catch (IOException e){
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				//[------JSON이를 변수에 할당--------------------------------------------		
				JSONObject settingsobject = new JSONObject(result);
				
				// The version code arrives as a string and is parsed to an int, e.g. "12" becomes
				// 12.
				versionCode = Integer.parseInt(settingsobject.getString("versionCode"));
				upgradeRequired = settingsobject.getString("upgradeRequired");
				upgradePackage = settingsobject.getString("upgradePackage");
				banner_AD= settingsobject.getString("banner_AD");
				banner_Offer= settingsobject.getString("banner_Offer");
				banner_interval= settingsobject.getString("banner_interval");
				interstitial_AD= settingsobject.getString("interstitial_AD");
				interstitial_Offer= settingsobject.getString("interstitial_Offer");
				interval= settingsobject.getString("interval");
				interstitial_tnk_logic= settingsobject.getString("interstitial_tnk_logic");
				start_AD = settingsobject.getString("start_AD");
				start_AD_Offer = settingsobject.getString("start_AD_Offer");
				end_AD = settingsobject.getString("end_AD");
				end_AD_Offer = settingsobject.getString("end_AD_Offer");
				startapp_Slider = settingsobject.getString("startapp_Slider");
				start_Popup = settingsobject.getString("start_Popup");
				start_Popup_page = settingsobject.getString("start_Popup_page");
				start_Popup_url = settingsobject.getString("start_Popup_url");
				end_Popup = settingsobject.getString("end_Popup");
				end_Popup_page = settingsobject.getString("end_Popup_page");
				end_Popup_url = settingsobject.getString("end_Popup_url");
				NavItem_List = settingsobject.getString("NavItem_List");
										
				//공유프리퍼런스 생성, 데이터 저장
				AdSettingsPreference pref = new AdSettingsPreference(Splash.this);
				// Preferences are written only after every key above has been read, so a missing
				// key throws before any write and leaves the settings saved earlier unchanged.
				pref.put("versionCode", versionCode);
				pref.put("interstitial_AD", interstitial_AD);
				pref.put("interstitial_Offer", interstitial_Offer);
				// interval and banner_interval are stored as ints, unlike the other settings,
				// which stay strings.
				pref.put("interval",Integer.parseInt(interval));
				pref.put("interstitial_tnk_logic", interstitial_tnk_logic);
				pref.put("banner_AD", banner_AD);
				pref.put("banner_Offer", banner_Offer);
				pref.put("banner_interval",Integer.parseInt(banner_interval));
				pref.put("start_AD", start_AD);
				pref.put("start_AD_Offer", start_AD_Offer);
				pref.put("end_AD", end_AD);
				pref.put("end_AD_Offer", end_AD_Offer);
				pref.put("startapp_Slider", startapp_Slider);
				pref.put("start_Popup", start_Popup);
				pref.put("start_Popup_page", start_Popup_page);
				pref.put("start_Popup_url", start_Popup_url);
				pref.put("end_Popup", end_Popup);
				pref.put("end_Popup_page", end_Popup_page);
				pref.put("end_Popup_url", end_Popup_url);
				// Wrapping turns the stored value into JSON object text, e.g. a list [a,b] becomes
				// {NavItem_List:[a,b]}.
				pref.put("NavItem_List", "{NavItem_List:"+ NavItem_List +"}");
	
			} catch (JSONException e) {
				e.printStackTrace();
				// Incomplete settings skip the version check, as a failed download does.
				versionCode = 0;
			}

			//버전 체크
			PackageInfo pi = null;
			try {
				pi = getPackageManager().getPackageInfo(getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

			// The dialog appears only when the server's code is higher than the installed one,
			// e.g. installed 5 against server 6.
			if(pi.versionCode < versionCode) {
				final AlertDialog.Builder versionAlert = new AlertDialog.Builder(Splash.this)
						.setTitle(getString(R.string.version_chk_dialog_title))
						.setMessage(getString(R.string.version_chk_dialog_msg))
						.setCancelable(false);
				// With "T" the negative button just closes the app, so the user must update to go
				// on; otherwise that button continues to the permission step.
				if(upgradeRequired.equals("T")){
					versionAlert.setPositiveButton(getString(R.string.version_chk_dialog_btn_positive_txt),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int whichButton) {
									finish();
									// The splash finishes before the store page opens, so it is
									// not left behind it.
									Intent Intent_update = new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl));
									startActivity(Intent_update);
								}
							}).setNegativeButton(getString(R.string.version_chk_dialog_btn_nagative_txt),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int whichButton) {
									finish();
								}
							});
				} else {
					versionAlert.setPositiveButton(getString(R.string.version_chk_dialog_btn_positive_txt),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int whichButton) {
									finish();
									Intent Intent_update = new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl));
									startActivity(Intent_update);
								}
							}).setNegativeButton(getString(R.string.version_chk_dialog_btn_nagative_txt),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int whichButton) {
									checkPermission();
								}
							});
				}
				// setCancelable(false) means only a button press dismisses the dialog, so one of
				// the listeners above always decides what happens next.
				versionAlert.create().show();
			} else{
				checkPermission();
			}

		}
	} 
	

}
