/*
 * Shows the start screen: one button starts a new design, one opens the saved designs, and an info
 * dialog links to rating, sharing, more apps and the privacy policy. onCreate builds the dialog,
 * finds views in both the layout and the dialog, wires one shared click handler, and then scans
 * storage to decide whether any saved designs exist. The scan runs again on every resume. The
 * activity also acts as the shared AdsHelper listener, showing native ads in native_holder and
 * loading a banner when a native ad fails.
 */
package com.welbedex;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.welbedex.helpers.AdsHelper;
import com.welbedex.helpers.FafManager;
import com.welbedex.helpers.ModelFile;
import com.welbedex.helpers.ModelFolder;
import com.welbedex.helpers.WelbeDex;
import com.welbedex.helpers.Settings;

import java.util.ArrayList;

public class HomeActivity extends Activity implements View.OnClickListener, AdsHelper.AdsHelperListener {

	/**
	 * Request code sent with the storage request and matched in onRequestPermissionsResult.
	 */
	private static final int REQUEST_PERMISSIONS = 100;

	private FafManager fafManager;
	ArrayList<ModelFolder>folders;
	ArrayList<ModelFile> files;
	String folderName = "WelbeDex";

	private ImageButton newDesignButton;
	private ImageButton myDesignButton;
	private ImageButton info;


	Dialog infoDialog;

	ImageView closeDailog;
	RelativeLayout rateApp, shareApp, moreApps, privacyPolicy;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);

		// Only the first HomeActivity creates the shared helper and sets its ad order. The new
		// object is not kept; the code reads it back through getInstance() right away. Later
		// instances only take over the listener role.
		if(AdsHelper.getInstance() == null) {
			new AdsHelper(this, null);
			AdsHelper.getInstance().setAdsHelperListener(this);
			AdsHelper.getInstance().setAdsOrder(true, true, true, true, this);
		}else{
			AdsHelper.getInstance().setAdsHelperListener(this);
		}

		// The order matters: findViewById reads the close button and links from infoDialog, so the
		// dialog must exist first. The listeners and the button state both need those views.
		setInfoDialog();
		findViewById();
		setOnClickListener();
		enableMyDesignsButton();
	}


	/**
	 * No-argument overload of the Activity method. The calls inside pass an id, so they reach the
	 * framework lookup, not this method.
	 */
	private void findViewById(){

		newDesignButton = findViewById(R.id.new_design_button);
		myDesignButton = findViewById(R.id.my_design_button);
		info = findViewById(R.id.info_btn);

		closeDailog = infoDialog.findViewById(R.id.cancelButton);
		rateApp = infoDialog.findViewById(R.id.rate_app);
		shareApp = infoDialog.findViewById(R.id.share_app);
		moreApps = infoDialog.findViewById(R.id.more_apps);
		privacyPolicy = infoDialog.findViewById(R.id.privacy_policy);

	}
	private void setInfoDialog(){
		infoDialog = new Dialog(HomeActivity.this);
		// The transparent window background means only what info_dialog itself draws is visible.
		infoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		infoDialog.setContentView(R.layout.info_dialog);
		infoDialog.getWindow().getAttributes().windowAnimations = R.style.customDialogAnimation;
	}

	/**
	 * A new FafManager is made on each call. requestPermission runs before getPicFolders, so when
	 * access is already granted, start() has called setPicData on this same manager before its
	 * folders are read.
	 */
	private void enableMyDesignsButton(){

		fafManager = new FafManager(this);
		requestPermission();
		files = new ArrayList<>();

		folders = fafManager.getPicFolders();

		// Files from every folder named exactly WelbeDex are merged. If no such folder exists, the
		// list stays empty.
		if (folderName.equals("WelbeDex")){
			for (int i = 0 ; i < folders.size(); i++){
				if (folders.get(i).getName().equals("WelbeDex")){
					for (int j = 0; j < folders.get(i).getFiles().size(); j++) {
						files.add(folders.get(i).getFiles().get(j));
					}

				}
			}
		}
		// With one or more files, the button is fully opaque and clickable. With none, its alpha
		// is 128 of 255, about half, and the listener is removed so taps do nothing.
		if (files.size() > 0) {
			myDesignButton.getBackground().setAlpha(255);
			myDesignButton.setOnClickListener(this);
		} else {
			myDesignButton.getBackground().setAlpha(128);
			myDesignButton.setOnClickListener(null);
		}

	}


	private void setOnClickListener(){

		newDesignButton.setOnClickListener(this);
		info.setOnClickListener(this);
		closeDailog.setOnClickListener(this);
		rateApp.setOnClickListener(this);
		shareApp.setOnClickListener(this);
		moreApps.setOnClickListener(this);
		privacyPolicy.setOnClickListener(this);

	}

	private void requestPermission(){

		// The request is made only when both storage permissions are denied. If either one is
		// granted, start() runs directly.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
				&& ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
					&& ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {


			} else {
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
						Manifest.permission.READ_EXTERNAL_STORAGE,}, REQUEST_PERMISSIONS);
			}
		} else {

			start();

		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			case REQUEST_PERMISSIONS:
				// Each granted entry calls start() once, so granting both permissions runs
				// setPicData twice. Each denied entry shows its own toast.
				for (int i = 0; i < grantResults.length; i++) {
					if (grantResults.length > 0 && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
						start();
					}
					else {
						Toast.makeText(this, getResources().getString(R.string.permission), Toast.LENGTH_LONG).show();

					}
				}
				break;
		}
	}

	private void start(){
		fafManager.setPicData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			// Resets the shared WelbeDex state to its defaults (mask -1, no mask name) before
			// EditActivity opens, so nothing from an earlier design carries over.
			case R.id.new_design_button:

				EditActivity.edit = false;
				WelbeDex.CURRENT_BACKGROUND_RESOURCE = 1;
				WelbeDex.CURRENT_CUTTER = 1;
				WelbeDex.CURRENT_NAIL_MASK = -1;
				WelbeDex.CURRENT_MASK_NAME = null;
				WelbeDex.CURRENT_COAT = 1;
				WelbeDex.CURRENT_SKIN = 1;
				startActivity(new Intent(HomeActivity.this, EditActivity.class));
				break;

			case R.id.my_design_button:

				EditActivity.edit = true;
				EditActivity.firstTimeEdit = true;
				startActivity(new Intent(HomeActivity.this, MyDesignsActivity.class));
				break;
			case R.id.info_btn:
				infoDialog.show();
				break;
			case R.id.cancelButton:
				infoDialog.cancel();
				break;
			case R.id.rate_app:
				Settings.rateApp(HomeActivity.this);
				break;
			case R.id.share_app:
				Settings.shareApp(HomeActivity.this);
				break;
			case R.id.more_apps:
				Settings.moreApps(HomeActivity.this);
				break;
			case R.id.privacy_policy:
				Settings.privacyPolicy(HomeActivity.this);
				break;
		}
	}

	@Override
	public void onInterstitialLoaded() {
		
	}
	
	@Override
	public void onInterstitialFailed(String errorMsg) {
		
	}
	
	@Override
	public void onInterstitialClosed(String errorMsg) {
		
	}
	
	@Override
	public void onBannerLoaded(AdView banner) {
		banner.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onNativeLoaded(UnifiedNativeAd unifiedNativeAd, UnifiedNativeAdView vi) {
		// Clears any earlier ad view first, so the holder shows one native ad at a time.
		FrameLayout layout = findViewById(R.id.native_holder);
		layout.removeAllViews();
		layout.addView(vi);
	}
	
	@Override
	public void onNativeClicked() {
		// A click on the native ad loads a fresh one through the helper.
		AdsHelper.getInstance().initNative(this, false);
	}
	
	@Override
	public void onBannerClicked() {
		AdsHelper.getInstance().initBanner(this);
	}
	
	@Override
	public void onNativeFailedToLoad() {
		AdsHelper.getInstance().initBanner(this);
	}
	
	@Override
	public void onBackPressed() {
		// The exit interstitial is requested and the helper cleared before super ends the
		// activity.
		AdsHelper.getInstance().showExitInterstitial(this);
		AdsHelper.getInstance().clear();

		super.onBackPressed();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Takes the listener role back, since MyDesignsActivity sets itself as the listener in its
		// own onResume.
		if(AdsHelper.getInstance() != null) {
			AdsHelper.getInstance().setAdsHelperListener(this);
		}

		// This also runs right after onCreate on first start, so the scan and the permission check
		// happen twice then. On later returns it picks up designs saved in the meantime.
		enableMyDesignsButton();


	}
}
