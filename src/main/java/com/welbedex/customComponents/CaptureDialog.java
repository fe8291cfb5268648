/*
 * Shows a dialog with a square preview cut from the EditActivity capture container, and lets the
 * user save it or share it to a social app. init draws the container to a bitmap over a background
 * and crops it. Share taps pass through runTaksForShare, which stamps the logo via getShareBitmap
 * and hands the image to ShareManager. saveImageAs stamps the logo, then starts InitTask to write
 * a PNG off the main thread; on success saveDesign records the hand and its nails in the database.
 * The dialog also listens to AdsHelper and places any loaded native ad in its holder.
 */
package com.welbedex.customComponents;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.welbedex.EditActivity;
import com.welbedex.R;
import com.welbedex.database.DBManagerSingletone;
import com.welbedex.database.Hand;
import com.welbedex.helpers.AdsHelper;
import com.welbedex.helpers.AndroidFileIO;
import com.welbedex.helpers.BitmapBase64;
import com.welbedex.helpers.FileIO;
import com.welbedex.helpers.Nail;
import com.welbedex.helpers.WelbeDex;
import com.welbedex.helpers.SingleMediaScanner;
import com.welbedex.helpers.share.ShareManager;

import java.io.IOException;
import java.io.OutputStream;

public class CaptureDialog extends Dialog implements AdsHelper.AdsHelperListener {
	private Activity mContext;
	ImageView face, instagram, twitter, saveButton, shareButton, backButton;
	/**
	 * bmpForShare is the plain square crop shown in the preview; bitmapForShare is the
	 * logo-stamped copy that sharing and saving use.
	 */
	private Bitmap bmpForShare, bitmapForShare;
	public static final int FACE = 0;
	public static final int TWITTER = 1;
	public static final int INSTA = 2;
	public static final int CUSTOM = 3;
	/**
	 * Static, so the chosen target and the in-progress share flag persist across dialog instances
	 * and are shared between them.
	 */
	public static int CURRENT_SHARE = -1;
	public static boolean SHARE_CLICK = false;
    private View tappedView;
    public int type;
    /**
     * Set by InitTask to the file name it writes, then read back in onPostExecute.
     */
    String name = null;

	public CaptureDialog(Activity context, int type) {
		super(context, R.style.Dialog);
		this.mContext = context;
		this.type = type;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capture_dialog);
		init();
		darkSoftKey();
        if (AdsHelper.getInstance() != null) {
            AdsHelper.getInstance().setAdsHelperListener(this);
            AdsHelper.getInstance().initNative(mContext, true);
        }
	}

	private void darkSoftKey() {
		if (getWindow() != null)
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LOW_PROFILE);
	}

	/**
	 * The order matters: InitTask compresses bitmapForShare, which getShareBitmap must fill first.
	 */
	public void saveImageAs() {
		getShareBitmap();
		saveImage();
	}

	private void init() {
		saveButton = findViewById(R.id.saveButton);
		saveButton.setOnClickListener(buttonClickListener);
		findViewById(R.id.shareButton).setOnClickListener(buttonClickListener);
		ImageView preview = findViewById(R.id.preview);
		backButton = findViewById(R.id.backButton);
		backButton.setOnClickListener(buttonClickListener);
		// A background value of 1 selects bg007 in place of the current resource.
		if (WelbeDex.CURRENT_BACKGROUND_RESOURCE != 1) {
			mContext.findViewById(R.id.captureContainer).setBackgroundResource(
					WelbeDex.CURRENT_BACKGROUND_RESOURCE);
		} else {
			mContext.findViewById(R.id.captureContainer).setBackgroundResource(
					R.drawable.bg007);
		}
		Bitmap bmp = ((EditActivity) mContext).getViewBitmap(mContext
				.findViewById(R.id.captureContainer));
		Nail nailPholish = WelbeDex.getInstance().nails.get(2);
		// Scales the middle nail's coat height from reference hand units to the displayed hand, in
		// integer steps from left to right. For example, nail width 100, displayed hand width 540
		// and handWidth 1080 give 100*540/1080 = 50, which a 2:1 coatHeight:coatWidth ratio then
		// turns into 100.
		int polishHeight = nailPholish.width
				* ((EditActivity) mContext).hand.getWidth()
				/ WelbeDex.handWidth
				* EditActivity.coatHeight / EditActivity.coatWidth;
		int marginBottom = nailPholish.marginBottom
				* ((EditActivity) mContext).hand.getHeight()
				/ WelbeDex.handHeight;
		// crop a square from the capture, keeping the middle nail in view
		int y = bmp.getHeight() - polishHeight - marginBottom;
		// Clamps the crop so that a square as tall as the bitmap is wide still fits. For example,
		// with a 1080x1920 capture, polishHeight 300 and marginBottom 100, y starts at 1520, is
		// clamped to 840, and the crop covers rows 840 to 1919.
		if (y > (bmp.getHeight() - bmp.getWidth())) {
			y = (bmp.getHeight() - bmp.getWidth());
		}
		bmpForShare = Bitmap.createBitmap(bmp, 0, y, bmp.getWidth(),
				bmp.getWidth());
		preview.setImageBitmap(bmpForShare);
		// Removes the background again once the capture has been taken, so it only appears in the
		// saved image.
		mContext.findViewById(R.id.captureContainer).setBackgroundResource(0);
		face = findViewById(R.id.face);
		face.setOnClickListener(buttonClickListener);
		twitter = findViewById(R.id.twitter);
		twitter.setOnClickListener(buttonClickListener);
		instagram = findViewById(R.id.insta);
		instagram.setOnClickListener(buttonClickListener);
		shareButton = findViewById(R.id.customShare);
		shareButton.setOnClickListener(buttonClickListener);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
	}

	private View.OnClickListener buttonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			// Save hands control back to the activity's permission check and closes the dialog.
			if (v.getId() == R.id.saveButton) {
				((EditActivity) mContext).checkPermissionAndRun();
				dismiss();
			}

			else if (v.getId() == R.id.shareButton) {
				// The share button only reveals the target buttons; the actual share happens when
				// one of them is tapped.
				face.setVisibility(View.VISIBLE);
				instagram.setVisibility(View.VISIBLE);
				twitter.setVisibility(View.VISIBLE);
				shareButton.setVisibility(View.VISIBLE);
				saveButton.setVisibility(View.VISIBLE);
			}

			else if (v.getId() == R.id.backButton) {
				dismiss();
                AdsHelper.getInstance().showInterstitialForAction(mContext, "Back");
			}
			else {
                // Any other button is remembered and resolved by id in runTaksForShare.
                tappedView = v;
				runTaksForShare();
			}
		}

	};

	private OnClickListener dialogClickListener = new OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Only the positive button resets the nails and the hand; the negative button leaves
			// everything as it is.
			switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				// Yes button clicked
				for (int i = 0; i < 5; i++) {
					if (WelbeDex.getInstance().nails.get(i).nailArea != null) {
						WelbeDex.getInstance().nails.get(i).nailArea
								.clearWorkArea();
						WelbeDex.getInstance().nails.get(i).nailArea
								.invalidate();
						WelbeDex.getInstance().nails.get(i).currentLook = null;
					}
					WelbeDex.CURRENT_COAT = 1;
					((EditActivity) mContext).setHand();
					((EditActivity) mContext).handContainer.removeAllViews();
					((EditActivity) mContext).handContainer
							.addView(((EditActivity) mContext).hand);
				}
				dismiss();
				break;

			case DialogInterface.BUTTON_NEGATIVE:
				// No button clicked
				break;
			}
		}
	};

	private void runTaksForShare() {
		// Blocks a second share or save while one is running. The default branch clears the flag
		// at once, so unknown ids do not leave it set; InitTask clears it after a save.
		if (!SHARE_CLICK) {
			SHARE_CLICK = true;
			switch (tappedView.getId()) {
                case R.id.face:
                    CURRENT_SHARE = FACE;
                    // Each social target gets a fresh logo-stamped bitmap, a store link built from
                    // the app's package name, and the message and title strings, and is then sent
                    // to the app with the given package.
                    ShareManager.getInstance().initShareManager(mContext, getShareBitmap(),
                            "http://play.google.com/store/apps/details?id=" + mContext.getPackageName(),
                            mContext.getString(R.string.message),
                            mContext.getString(R.string.title));
                    ShareManager.getInstance().shareViaSocialNetworks("com.facebook.katana");
                    break;
                case R.id.twitter:
                    CURRENT_SHARE = TWITTER;
                    ShareManager.getInstance().initShareManager(mContext, getShareBitmap(),
                            "http://play.google.com/store/apps/details?id=" + mContext.getPackageName(),
                            mContext.getString(R.string.message),
                            mContext.getString(R.string.title));
                    ShareManager.getInstance().shareViaSocialNetworks("com.twitter.android");
                    break;
                case R.id.insta:
                    CURRENT_SHARE = INSTA;
                    ShareManager.getInstance().initShareManager(mContext, getShareBitmap(),
                            "http://play.google.com/store/apps/details?id=" + mContext.getPackageName(),
                            mContext.getString(R.string.message),
                            mContext.getString(R.string.title));
                    ShareManager.getInstance().shareViaSocialNetworks("com.instagram.android");
                    break;
                case R.id.customShare:
                    CURRENT_SHARE = CUSTOM;
                    ShareManager.getInstance().initShareManager(mContext, getShareBitmap(),
                            "http://play.google.com/store/apps/details?id=" + mContext.getPackageName(),
                            mContext.getString(R.string.message),
                            mContext.getString(R.string.title));
                    // The custom share names no package.
                    ShareManager.getInstance().shareViaSocialNetworks();
                    break;
                case R.id.gallery:
                    ((EditActivity) mContext).checkPermissionAndRun();
                    dismiss();
                    break;
                default:
                    SHARE_CLICK = false;
                    break;
			}
		}
	}

	private Bitmap getShareBitmap() {
		// Canvas needs a mutable bitmap, so the crop is copied first; the logo is then drawn at
		// the top-left corner and the result is stored for InitTask.
		Bitmap bmp = bmpForShare.copy(bmpForShare.getConfig(), true);
		Bitmap logo = BitmapFactory.decodeResource(mContext.getResources(),
				R.drawable.logo);
		Canvas canvas = new Canvas(bmp);
		canvas.drawBitmap(bmp, 0, 0, new Paint());
		canvas.drawBitmap(logo, 0, 0, new Paint());
		bitmapForShare = bmp.copy(bmp.getConfig(), true);
		return bitmapForShare;
	}

	private void saveImage() {
		// Runs on the thread-pool executor, so this save does not wait behind other AsyncTasks on
		// the serial executor.
		new InitTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	public class InitTask extends AsyncTask<Void, Void, Boolean> {

		public InitTask() {
		}

		@Override
		protected Boolean doInBackground(Void... param) {
			System.gc();
			// The PNG is written at full quality through FileIO, and SingleMediaScanner is given
			// the written file.
			FileIO fileIO = new AndroidFileIO(mContext);
			OutputStream out = null;
			try {
				// The timestamp name is also stored in the field name, which onPostExecute passes
				// to saveDesign once the file is written.
				name = System.currentTimeMillis() + ".png";
				out = fileIO.writeFile(name);
				bitmapForShare.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.flush();
				out.close();
				new SingleMediaScanner(mContext,
						fileIO.returnFile(name));
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
			// False when the file could not be written; then nothing is recorded and the error
			// message is shown instead of the saved one.
			return true;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// onPostExecute runs on the main thread, so the database write, the ad request and the
			// toast all happen there.
			if (result) {
				saveDesign(name);
			}
            AdsHelper.getInstance().showInterstitialForAction(mContext, "Back");
			// Clears the flag set in runTaksForShare so the next share or save can start.
			SHARE_CLICK = false;
			Toast.makeText(
					mContext,
					mContext.getString(result ? R.string.ImageSavedToGalleryMessage : R.string.ErrorMessage),
					Toast.LENGTH_LONG).show();
		}

		@Override
		protected void onCancelled() {
			// A cancelled task never reaches onPostExecute, so the flag is cleared here as well.
			SHARE_CLICK = false;
		}
	}

    private void saveDesign(String name) {
        // Records the current cutter, coat, skin, mask and background together with the image file
        // name.
        Hand hand = new Hand();
        hand.setCutter(WelbeDex.CURRENT_CUTTER);
        hand.setCoat(WelbeDex.CURRENT_COAT);
        hand.setSkin_color(WelbeDex.CURRENT_SKIN);
        hand.setMaskName(WelbeDex.CURRENT_MASK_NAME);
        hand.setImage(name);
        hand.setBackground(WelbeDex.CURRENT_BACKGROUND_RESOURCE);
        DBManagerSingletone.getInstance(mContext).saveHand(hand);
        // The hand is read back by its image name so that the nails and accessories get the id of
        // the stored row.
        hand = DBManagerSingletone.getInstance(mContext).getHand(name);
        ((EditActivity) mContext).saveAccessories(hand);
        // Stores one row per nail with its position and cutter; a nail without a current look is
        // stored with an empty string instead of Base64 image data.
        for (int i = 0; i < WelbeDex.getInstance().nails.size(); i++) {
            com.welbedex.database.Nail nail = new com.welbedex.database.Nail();
            nail.setPosition(WelbeDex.getInstance().nails.get(i).position);
            String encodedImage = WelbeDex.getInstance().nails.get(i).currentLook != null ? BitmapBase64
                    .convert(WelbeDex.getInstance().nails.get(i).currentLook) : "";
            nail.setBitmap(encodedImage);
            nail.setCutter(WelbeDex.CURRENT_CUTTER);
            nail.setHandId(hand.getId());
            nail.setHand(hand);
            DBManagerSingletone.getInstance(mContext).saveNail(nail);
        }
    }


    @Override
    public void onBannerLoaded(AdView mAdView) {

    }

    @Override
    public void onBannerClicked() {

    }

    @Override
    public void onInterstitialLoaded() {

    }

    @Override
    public void onInterstitialClosed(String position) {

    }

    @Override
    public void onInterstitialFailed(String position) {

    }

    @Override
    public void onNativeLoaded(UnifiedNativeAd unifiedNativeAd, UnifiedNativeAdView unifiedNativeAdView) {
        FrameLayout native_holder=findViewById(R.id.native_holder);
        // Clears the holder first so that only the most recently loaded native ad is shown.
        native_holder.removeAllViews();
        native_holder.addView(unifiedNativeAdView);
    }

    @Override
    public void onNativeFailedToLoad() {

    }

    @Override
    public void onNativeClicked() {
        // A click on the native ad asks AdsHelper to load another one for this dialog's activity.
        AdsHelper.getInstance().initNative(mContext,false);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
