/*
 * Lists the user's saved designs in a grid and closes on the back button. onCreate asks for
 * storage access before building the grid, so when access is already granted, setPicData has run
 * on the same FafManager before its folders are filtered. A grant that arrives later rebuilds the
 * grid. Files from every folder named WelbeDex are merged into one list for MyDesignsAdapter.
 */
package com.welbedex;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.welbedex.adapters.MyDesignsAdapter;
import com.welbedex.helpers.AdsHelper;
import com.welbedex.helpers.FafManager;
import com.welbedex.helpers.ModelFile;
import com.welbedex.helpers.ModelFolder;

import java.util.ArrayList;

/**
 * Grid of saved designs from folders named WelbeDex. It is the ad listener only while resumed.
 */
public class MyDesignsActivity extends Activity implements AdsHelper.AdsHelperListener {

	/**
	 * Request code sent with the storage request and matched in onRequestPermissionsResult.
	 */
	private static final int REQUEST_PERMISSIONS = 100;


	private FafManager fafManager;
	ArrayList<ModelFolder> folders;
	ArrayList<ModelFile> files;
	String folderName = "WelbeDex";
	ImageView backButton;
	RecyclerView recyclerView;
	MyDesignsAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_designs);

		fafManager = new FafManager(this);
		// Must come before setRecycleView: start() may call setPicData here, and the grid reads
		// getPicFolders right after.
		requestPermission();
		setRecycleView();
		backButton = findViewById(R.id.buttonBack);

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishing returns to the screen below, and HomeActivity re-checks its
				// saved-designs button in its onResume.
				finish();
			}
		});
	}

	private void requestPermission(){

		// Both permissions are requested only when both are denied; either branch of the rationale
		// check makes the same request.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
				&& ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
					&& ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
				// Refused before: asked again, and a refusal is told by the toast.
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
						Manifest.permission.READ_EXTERNAL_STORAGE,}, REQUEST_PERMISSIONS);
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
				// start() runs once per granted entry, and the grid built in onCreate is rebuilt
				// from what it found.
				for (int i = 0; i < grantResults.length; i++) {
					if (grantResults.length > 0 && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
						start();
						setRecycleView();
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

	/**
	 * Three columns. The list is built in onCreate and again once storage access is granted, so
	 * designs saved later appear only when the screen is opened again.
	 */
	private void setRecycleView(){

		// A new layout manager and adapter replace the old ones on every call, so a rebuild shows
		// a fresh list.
		GridLayoutManager layoutManager=new GridLayoutManager(MyDesignsActivity.this,3);
		recyclerView = findViewById(R.id.recycler_view);
		recyclerView.setLayoutManager(layoutManager);

		ArrayList<ModelFile> filteredFiles = new ArrayList<>();
		ArrayList<ModelFolder> filteredFolder = fafManager.getPicFolders();

		// For example, two WelbeDex folders holding 2 and 3 files give a grid of 5 in folder
		// order. With no such folder, the grid is empty.
		if (folderName.equals("WelbeDex")){
			for (int i = 0 ; i < filteredFolder.size(); i++){
				if (filteredFolder.get(i).getName().equals("WelbeDex")){
					for (int j = 0; j < filteredFolder.get(i).getFiles().size(); j++) {
						filteredFiles.add(filteredFolder.get(i).getFiles().get(j));
					}

				}
			}
		}

		adapter = new MyDesignsAdapter(this, filteredFiles);
		recyclerView.setAdapter(adapter);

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
		// Makes the banner visible once it has loaded.
		banner.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onNativeLoaded(UnifiedNativeAd unifiedNativeAd, UnifiedNativeAdView vi) {

	}
	
	@Override
	public void onNativeClicked() {
		
	}
	
	@Override
	public void onBannerClicked() {
		// A banner click loads a new banner.
		AdsHelper.getInstance().initBanner(this);
	}
	
	@Override
	public void onNativeFailedToLoad() {
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		// Takes the shared listener role while this screen is in front and asks for a banner.
		// HomeActivity takes the role back in its own onResume.
		if(AdsHelper.getInstance() != null){
			AdsHelper.getInstance().setAdsHelperListener(this);
			AdsHelper.getInstance().initBanner(this);
		}
	}
}
