/*
 * Runs the hand-decoration editor: a hand view shows five nails, each as a top coat image or a
 * captured look, and a nail view lets one nail be drawn on, stickered and stamped inside a mask
 * shaped like the nail. A tap on a nail, the back button or the system back calls animate, which
 * slides the views off, swaps the state, the listeners and the toolbar icons and tags after 600
 * ms, and slides everything back. Nail data lives in the shared WelbeDex nails list and in static
 * fields here such as currentNail, motionView and DIALOG_OPEN. Layout math needs measured views,
 * so the coat images are first built in onWindowFocusChanged, not in onCreate. Accessories sit as
 * entities on a MotionView and are saved through the database singleton as Base64 bitmaps with
 * their transform.
 */
package com.welbedex;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.Settings;
import android.util.Pair;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.welbedex.customComponents.CaptureDialog;
import com.welbedex.customComponents.CustomDialog;
import com.welbedex.customComponents.NailArea;
import com.welbedex.database.Accessorize;
import com.welbedex.database.DBManagerSingletone;
import com.welbedex.database.Hand;
import com.welbedex.helpers.AdsHelper;
import com.welbedex.helpers.BitmapBase64;
import com.welbedex.helpers.ImageEntity;
import com.welbedex.helpers.Layer;
import com.welbedex.helpers.MaskableFrameLayout;
import com.welbedex.helpers.MotionEntity;
import com.welbedex.helpers.MotionView;
import com.welbedex.helpers.Nail;
import com.welbedex.helpers.WelbeDex;
import com.welbedex.helpers.PreferencesManager;
import com.welbedex.helpers.StampsParser;
import com.welbedex.helpers.share.ShareManager;
import com.welbedex.parsers.ShapesParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Receives its own button clicks through onClick, share results through onShareTaskFinished and ad
 * events through the listener methods at the end. currentState, 0 for the hand and 1 for a nail,
 * decides what the back button, upRight and option4 do.
 */
public class EditActivity extends Activity implements View.OnClickListener, ShareManager.IShareTaskStatus, AdsHelper.AdsHelperListener {

    /**
     * Static handle to the accessory delete button. It becomes visible when the MotionView holds
     * at least one entity and is hidden once the last one is removed or a nail is opened; a tap
     * asks for confirmation before the selected entities are removed.
     */
    public static ImageView deleteJewel;
    /**
     * Saved accessories to rebuild on the hand. setAccessories reads it on the first return to the
     * hand view and creates one MotionView entity per element; an empty list adds nothing and
     * leaves the delete button as it was.
     */
    public static List<Accessorize> accessories = new ArrayList<>();
    public static boolean mask1 = false;
    /**
     * The nail being edited. onCreate points it at index 2 of the shared nails list; setFinger,
     * captureNailLook, redrawNailLook and animate move it later. Its stamp fields let setFinger
     * and captureNailLook draw the same stamp again.
     */
    public static Nail currentNail;
    /**
     * edit makes setFinger and setNailsToPosition read the saved design of handObj from the
     * database, and makes onCreate start in the nail state so animate lands on the hand.
     * showChange starts false; once setFinger shows a saved nail it turns true, and
     * setNailsToPosition stops replacing each nail's look with the stored bitmap.
     */
    public static boolean showChange, edit = false;
    public static MotionView motionView;
    /**
     * Read only while edit is true; its id selects the stored nail rows.
     */
    public static Hand handObj;
    public static ImageView stampColor;
    /**
     * Set when a CustomDialog or CaptureDialog is shown, and cleared by their dismiss listeners,
     * by onStop and by an activity result with request code 1000. While it is true no other dialog
     * opens and taps on nails start no slide.
     */
    public static boolean DIALOG_OPEN = false;
    public static Canvas canvas;
    /**
     * True until the first animate pass ends. While true, animate leaves the footer, upRight and
     * the delete button where they are, skips capturing the nail look, and its hand branch
     * rebuilds the saved accessories. Leaving through the back button sets it true again.
     */
    public static boolean firstTimeEdit = true;
    /**
     * Size of the last coat image built by setTopCoat; initCoats calls it for positions 0 to 4 in
     * order, so the values of position 4 remain.
     */
    public static int coatHeight, coatWidth;
    static final int REQUEST_EXTERNAL_STORAGE_CODE = 102;
    public ImageView upperImage, downImage, upRight, option1, option2, option3, option4, option5,
            buttonBack, footerImageView, colorCircle;
    public RelativeLayout hand, handContainer, topCoatContainer, fingerContainer, finger, captureContainer;
    public RelativeLayout itemsContainer;
    public NailArea nailArea;
    RelativeLayout footer;
    LinearLayout undoRedoDelete;
    MaskableFrameLayout maskableFrameLayout;
    public MediaPlayer click6, skljoc2;
    /**
     * Layout left and top of each moving view, read in the first half of animate before the views
     * slide away and used in the second half as targets: the second value for Y moves, the first
     * for X moves.
     */
    Pair<Integer, Integer> handPosition, captureImageViewPosition, buttonBackPosition, footerPosition, footerImageViewPosition, fingerPosition, stampPosition, removeAccessorizePosition;
    /**
     * 0 while the whole hand is shown, 1 while a single nail is being edited
     */
    public int currentState;
    /**
     * mask and pomBM hold the painted bottle preview from paintSecondElement, and bmp the nail
     * mask decoded in setTopCoat and setFinger; onDestroy recycles whichever are still set.
     */
    Bitmap mask = null;
    Bitmap pomBM = null;
    Bitmap image = null;
    Bitmap bmp = null;
    /**
     * Only captureNailLook fills bmp2, and it recycles and clears it before returning.
     */
    Bitmap bmp2 = null;
    CaptureDialog dialog;
    /**
     * Display size taken once, on the first focused call of onWindowFocusChanged; animate uses
     * screenHeight to push views off screen, so both are 0 if a slide starts before that.
     */
    int screenHeight, screenWidth;
    /**
     * Reused by both halves of animate; each half clears it before adding its animators.
     */
    ArrayList<ObjectAnimator> animators = new ArrayList<>();
    Bitmap cacheBitmap = null;
    /**
     * Blinking hint shown over the first nail once. counter only takes 0 and 1 and picks tut1 or
     * tut2; the handler and runnable are kept so clearTutorial can cancel the loop.
     */
    ImageView tutorial;
    Handler tutorialHandler;
    Runnable tutorialBlink;
    int counter;
    public boolean copyToAll = true;
    /**
     * Last tool picked from the dialogs, true after the sticker option. When a nail opens, animate
     * uses it to set the undo button from the sticker count instead of from the drawn paths.
     */
    public boolean stickerSelected = false;
    private Activity activity;
    CustomDialog customDialog;
    /**
     * Both callbacks are empty, so selecting or double tapping an accessory changes no state here.
     */
    private final MotionView.MotionViewCallback motionViewCallback = new MotionView.MotionViewCallback() {

        @Override
        public void onEntitySelected(@Nullable MotionEntity entity) {
        }

        @Override
        public void onEntityDoubleTap(@NonNull MotionEntity entity) {

        }
    };
    /**
     * Tag of the option whose dialog was opened last.
     */
    int currentTag = 0;

    /**
     * Se startuva dialogot za toj tag
     */
    View.OnClickListener onClickOpenDialog = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            clearTutorial();
            // The share tag skips the dialog and the DIALOG_OPEN check and goes straight to
            // shareVia.
            if ((int) v.getTag() == WelbeDex.SHARE) {
                shareVia("facebook", getString(R.string.ShareText));
            } else {
                // A dialog opens only when none is open and no slide is running; the dismiss
                // listener below clears the flag again.
                if (!DIALOG_OPEN && !ANIMATION_IN_PROGRESS) {
                    DIALOG_OPEN = true;
                    currentTag = (int) v.getTag();
                    customDialog = new CustomDialog(EditActivity.this, (int) v.getTag());
                    customDialog.show();
                    customDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            DIALOG_OPEN = false;
                        }
                    });

                    if (customDialog != null) {
                        if (customDialog.getWindow() != null) {
                            // The window is stretched to full screen after show(), when the
                            // dialog's window exists.
                            customDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            customDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        }
                    }

                    click6.start();

                    // For polish and brush, drawing mode is on and the two history buttons show
                    // their state by alpha: upperImage, the undo, is dimmed to 0.5 when there are
                    // no paths, and downImage, the redo, when there are no undone paths. Polish
                    // also repaints the bottle preview in the current brush color first.
                    if ((int) v.getTag() == WelbeDex.NAIL_POLISH) {
                        paintSecondElement(WelbeDex.CURRENT_BRUSH_COLOR);
                        stickerSelected = false;
                        NailArea.DRAW_MODE = true;
                        if (nailArea.paths.size() == 0) {
                            upperImage.setAlpha(0.5f);
                        } else {
                            upperImage.setAlpha(1f);
                        }
                        if (nailArea.undonePaths.size() == 0) {
                            downImage.setAlpha(0.5f);
                        } else {
                            downImage.setAlpha(1f);
                        }
                    } else if ((int) v.getTag() == WelbeDex.BRUSH) {

                        stickerSelected = false;
                        NailArea.DRAW_MODE = true;
                        if (nailArea.paths.size() == 0) {
                            upperImage.setAlpha(0.5f);
                        } else {
                            upperImage.setAlpha(1f);
                        }
                        if (nailArea.undonePaths.size() == 0) {
                            downImage.setAlpha(0.5f);
                        } else {
                            downImage.setAlpha(1f);
                        }

                    } else if ((int) v.getTag() == WelbeDex.STICKER) {
                        stickerSelected = true;
                        NailArea.DRAW_MODE = false;
                        if (nailArea.countImagesByType(0) == 0) {
                            upperImage.setAlpha(0.5f);
                        } else {
                            upperImage.setAlpha(1f);
                        }
                    }
                }
            }
        }
    };

    /**
     * Set by the first clearTutorial call, after which clearTutorial does nothing more.
     */
    boolean tutClear = false;
    /**
     * Scale of the nail editor found by setFinger, 1 or less in steps of 0.05; setTopCoat also
     * uses it to raise the tutorial image.
     */
    public float scale = 1f;

    /**
     * go brise dizajnot sto e templejt
     */
    View.OnClickListener onCleanPressed = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // The confirmation is shown only when there is something to clear, and only its Yes
            // clears the nail through dialogClickListener. With nothing to confirm, the lines below
            // clear it at once.
            if (nailArea.countImagesByType(0) != 0 || nailArea.undonePaths.size() != 0 || nailArea.paths.size() != 0) {
                new AlertDialog.Builder(EditActivity.this)
                        .setMessage(getString(R.string.CleanNailMessage))
                        .setPositiveButton(getString(R.string.YesButton), dialogClickListener)
                        .setNegativeButton(getString(R.string.NoButton), dialogClickListener)
                        .setTitle(getString(R.string.CleanNailTitle))
                        .show();
                return;
            }
            // Nothing is drawn, so the nail's stored area and look are dropped, the frame emptied
            // and the stamp flag cleared; setFinger then rebuilds the editor with a fresh
            // NailArea. setFinger takes an index into the nails list, hence currentNail.position
            // minus one.
            EditActivity.currentNail.nailArea = null;
            EditActivity.currentNail.currentLook = null;
            maskableFrameLayout.removeAllViews();
            EditActivity.currentNail.stamp = false;
            setFinger(EditActivity.currentNail.position - 1);
            // The stamp color button hides, as the nail no longer has a stamp.
            stampColor.setVisibility(View.INVISIBLE);
        }
    };
    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {

            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    //Yes button clicked
                    nailArea.clearWorkArea();
                    nailArea.invalidate();
                    upperImage.setAlpha(0.5f);
                    downImage.setAlpha(0.5f);
                    // Nothing is left to confirm, so the clean button now drops the stamp and look.
                    onCleanPressed.onClick(option4);
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        // State 0 is set before init so that init wires the back button to finish and not to the
        // slide.
        currentState = 0;
        // Parsing runs before the next line, which reads index 2 of the shared nails list; that
        // list needs at least three entries there.
        loadXML();

        currentNail = WelbeDex.getInstance().nails.get(2);

        init();
        setHand();

        // Opening a saved look starts in state 1 so animate takes its hand branch; that branch
        // never reads the view, which is why null can be passed. It runs 600 ms later, after
        // motionView below is set, and on this first pass it restores the accessories.
        if (edit) {
            currentState = 1;
            animate(null);
        }

        darkSoftKey();
        // Any value but 1 is applied as the background resource of the root container; onResume
        // repeats this.
        if (WelbeDex.CURRENT_BACKGROUND_RESOURCE != 1) {
            RelativeLayout container = findViewById(R.id.container);
            container.setBackgroundResource(WelbeDex.CURRENT_BACKGROUND_RESOURCE);
        }
        motionView = findViewById(R.id.main_motion_view);
        motionView.setMotionViewCallback(motionViewCallback);

    }


    /**
     * Loads the parsed data in a fixed order. An exception in one load skips every later one,
     * loadStamps included, and no message is shown.
     */
    public void loadXML() {
        ShapesParser shapesParser = new ShapesParser(getApplicationContext());
        try {
            shapesParser.loadShapes();
            shapesParser.loadSkins();
            shapesParser.loadTopCoats();
            shapesParser.loadColors();
            shapesParser.loadNails();
            shapesParser.loadJewels();
            shapesParser.loadTattoo();

            loadStamps();

        } catch (Exception e) {

        }
    }

    /**
     * Parses stamps.xml through StampsParser; XML and I/O errors are printed and the activity goes
     * on without the stamps.
     */
    private void loadStamps() {
        StampsParser stampsParser = new StampsParser(getApplicationContext());
        try {
            stampsParser.parse(getApplicationContext(), "stamps.xml");
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts to the MotionView so its width and height come from layout when the entity is made; id
     * is a drawable resource, decoded and placed by addEntityAndPosition with a default Layer.
     */
    public void addAccessorize(final int id) {
        motionView.post(new Runnable() {
            @Override
            public void run() {
                Layer layer = new Layer();

                Bitmap bitmap = BitmapFactory.decodeResource(EditActivity.this.getResources(), id);

                ImageEntity entity = new ImageEntity(layer, bitmap, motionView.getWidth(), motionView.getHeight());

                motionView.addEntityAndPosition(entity);
            }
        });
    }

    /**
     * Saves one Accessorize row per MotionView entity, linked to the given hand: the bitmap as
     * Base64 text plus flip, position, rotation and scale from the entity's layer. Every entity is
     * cast to ImageEntity, so each must be one; an empty view saves nothing.
     */
    public void saveAccessories(Hand handObj) {
        List<MotionEntity> list = motionView.getEntities();
        float[] matrix = new float[9];
        for (MotionEntity entity : list
        ) {
            entity.matrix.getValues(matrix);

            Layer layer = entity.layer;
            Bitmap b = ((ImageEntity) entity).bitmap;
            String encode = BitmapBase64.convert(b);
            Accessorize accessorize = new Accessorize();
            accessorize.setHand(handObj);
            accessorize.setHandId(handObj.getId());
            accessorize.setBitmap(encode);
            accessorize.setFlipped(layer.isFlipped());
            accessorize.setX(layer.getX());
            accessorize.setY(layer.getY());
            accessorize.setRotation(layer.getRotationInDegrees());
            accessorize.setScale(layer.getScale());

            DBManagerSingletone.getInstance(this).saveAccessorize(accessorize);
        }

    }

    /**
     * Low-profile mode dims the system bars; onCreate and every focus change set it again.
     */
    public void darkSoftKey() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
    }

    /**
     * Runs from onCreate and again from every onResume. It binds the views again, replaces the
     * sound players, and picks the back and clean actions from currentState at that moment.
     */
    public void init() {
        deleteJewel = findViewById(R.id.remove_accessorize);
        deleteJewel.setOnClickListener(this);
        colorCircle = findViewById(R.id.color_circle);
        stampColor = findViewById(R.id.stampColors);
        stampColor.setTag(WelbeDex.STAMP_COLOR);
        stampColor.setOnClickListener(onClickOpenDialog);
        itemsContainer = findViewById(R.id.itemsContainer);
        footer = findViewById(R.id.footer);
        upRight = findViewById(R.id.upRight);
        upRight.setOnClickListener(this);
        footerImageView = findViewById(R.id.footerImageView);
        buttonBack = findViewById(R.id.buttonBack);
        option1 = findViewById(R.id.option1);
        option1.setOnClickListener(onClickOpenDialog);
        option2 = findViewById(R.id.option2);
        option2.setOnClickListener(onClickOpenDialog);
        option3 = findViewById(R.id.option3);
        option3.setOnClickListener(onClickOpenDialog);
        option4 = findViewById(R.id.option4);
        option4.setOnClickListener(onClickOpenDialog);
        option5 = findViewById(R.id.option5);
        option5.setOnClickListener(onClickOpenDialog);
        hand = findViewById(R.id.hand);


        handContainer = findViewById(R.id.handContainer);
        topCoatContainer = findViewById(R.id.topCoatContainer);
        captureContainer = findViewById(R.id.captureContainer);
        fingerContainer = findViewById(R.id.fingerContainer);
        finger = findViewById(R.id.finger);
        // The back button follows the state at this moment: in the hand view it resets the flags
        // and finishes, in the nail view it slides back to the hand and option4 becomes the clean
        // button.
        if (currentState == 0) {
            EditActivity.this.buttonBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    firstTimeEdit = true;
                    showChange = false;
                    finish();
                }
            });
        } else {
            EditActivity.this.buttonBack.setOnClickListener(onClickStartAnimation);
            option4.setOnClickListener(onCleanPressed);
        }


        undoRedoDelete = findViewById(R.id.undoRedoDelete);
        upperImage = findViewById(R.id.upperImage);
        upperImage.setOnClickListener(this);
        downImage = findViewById(R.id.downImage);
        downImage.setOnClickListener(this);


        // Players left from an earlier init are released before new ones are made; on the first
        // call both are null. Only click6 is checked because both are created together below.
        if (click6 != null) {
            click6.release();
            skljoc2.release();
        }
        click6 = MediaPlayer.create(this, R.raw.click6);
        skljoc2 = MediaPlayer.create(this, R.raw.skljoc2);

        activity = this;

    }

    /**
     * Builds a chooser limited to text share targets whose package or activity name, lower-cased,
     * contains targetedShareApp, so that argument must be lower case to match. The first match
     * becomes the chooser's main intent and the rest are extra choices. With no match, remove(0)
     * throws and the catch shows the error toast; with no share handler at all nothing happens.
     */
    public void shareVia(String targetedShareApp, String caption) {
        final List<Intent> targetedShareIntents = new ArrayList<Intent>();
        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setType("text/plain");// We will assume the user will choose a text
        List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(share, 0);
        if (!resInfo.isEmpty()) {
            for (ResolveInfo resolveInfo : resInfo) {
                Intent targetedShare = new Intent(android.content.Intent.ACTION_SEND);
                targetedShare.setType("text/plain");
                if ((resolveInfo.activityInfo.packageName.toLowerCase().contains(targetedShareApp) || resolveInfo.activityInfo.name.toLowerCase().contains(targetedShareApp))) {
                    targetedShare.putExtra(Intent.EXTRA_TEXT, caption);
                    targetedShare.setPackage(resolveInfo.activityInfo.packageName);
                    targetedShareIntents.add(targetedShare);
                }
            }

            try {
                Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0),
                        getString(R.string.ShareDialogText));
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                        targetedShareIntents.toArray(new Parcelable[]{}));

                startActivityForResult(chooserIntent, 100);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, getString(R.string.ErrorMessage),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Makes pomBM, a copy of the bottle mask filled with color. The mask is drawn first; then a
     * 120 by 120 bitmap of the color is scaled to the mask's size and drawn with SRC_IN, which
     * keeps the color only where the mask has alpha. With a 240 by 360 mask the scale is 2 by 3.
     */
    public void paintSecondElement(final int color) {
        mask = BitmapFactory.decodeResource(getResources(), getResources().getIdentifier("bottle_big_mask", "drawable", getPackageName()));

        pomBM = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_4444);

        final Canvas canvas = new Canvas(pomBM);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(false);
        Matrix matrix = new Matrix();
        canvas.drawBitmap(mask, matrix, paint);
        matrix = new Matrix();

        image = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        image.eraseColor(color);
        float scaleX = mask.getWidth() / (float) image.getWidth();
        float scaleY = mask.getHeight() / (float) image.getHeight();

        matrix.postScale(scaleX, scaleY);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(image, matrix, paint);
        image.recycle();
        image = null;

    }

    /**
     * Picks the drawable named hand plus CURRENT_SKIN, so skin 3 gives hand3; setFinger builds
     * finger_skin3 the same way.
     */
    public void setSkin() {
        hand.setBackgroundResource(getResources().getIdentifier("hand" + WelbeDex.CURRENT_SKIN, "drawable", getPackageName()));
        hand.invalidate();

    }

    public void setBackground() {
        RelativeLayout contain = findViewById(R.id.container);
        contain.setBackgroundResource(WelbeDex.CURRENT_BACKGROUND_RESOURCE);
    }

    /**
     * Type 0 in NailArea is the sticker layer and type 1 the top coat; the sticker is added
     * without a scale and undo is lit, since there is now a sticker to remove.
     */
    public void addSticker(int id) {
        NailArea.DRAW_MODE = false;
        nailArea.addImage(id, 0, null);
        WelbeDex.CURRENT_STICKER_RESOURCE = id;
        upperImage.setAlpha(1f);
    }

    /**
     * Tints the stamp drawable and stacks it above the frame's earlier children, then records id
     * and color on currentNail so setFinger and captureNailLook can draw it again.
     */
    public void addStamp(int id, int color) {
        Drawable stamp = getResources().getDrawable(id);//pick the drawable you wanted to tint
        Drawable tinted = setTint(stamp, color);
        ImageView imageView = new ImageView(EditActivity.this);
        imageView.setImageDrawable(tinted);
        maskableFrameLayout.addView(imageView);
        currentNail.stamp = true;
        currentNail.stampId = id;
        currentNail.stampColor = color;

    }

    public void addColorCircle(int color) {
        Drawable stamp = getResources().getDrawable(R.drawable.color_circle);//pick the drawable you wanted to tint
        Drawable tinted = setTint(stamp, color);
        colorCircle.setVisibility(View.VISIBLE);
        colorCircle.setImageDrawable(tinted);
    }

    /**
     * The SRC_ATOP filter paints the color over the drawn pixels and keeps their alpha. The filter
     * goes on the drawable passed in, and the wrapper from DrawableCompat.wrap is what is
     * returned.
     */
    public static Drawable setTint(@NonNull Drawable drawable, int color) {
        Drawable wrapped = DrawableCompat.wrap(drawable);

        drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        return wrapped;
    }


    /**
     * Puts the hand view back: hand visible, finger hidden, and the five options get the hand-view
     * icons and tags; option4 gets the dialog listener back from the clean listener the nail view
     * gave it. Coat images are rebuilt only after the first focus, since their size comes from the
     * measured hand.
     */
    public void setHand() {
        handContainer.setVisibility(View.VISIBLE);
        if (!edit) {
            hand.setBackgroundResource(getResources().getIdentifier("hand" + WelbeDex.CURRENT_SKIN, "drawable", getPackageName()));
        } else {
            setSkin();
        }
        this.hand.invalidate();
        fingerContainer.setVisibility(View.INVISIBLE);
        option1.setImageResource(R.drawable.hand);
        option1.setTag(WelbeDex.HAND);
        option2.setImageResource(R.drawable.top_coat_icon);
        option2.setTag(WelbeDex.POLISH);
        option3.setImageResource(R.drawable.nailcutter);
        option3.setTag(WelbeDex.CUTTER);
        option4.setImageResource(R.drawable.backgrounds);
        option4.setOnClickListener(onClickOpenDialog);
        option4.setTag(WelbeDex.BACKGROUND);

        option5.setImageResource(R.drawable.hand_jewels_thumb);
        option5.setOnClickListener(onClickOpenDialog);
        option5.setTag(WelbeDex.JEWEL);


        upRight.setImageResource(R.drawable.photo_btn);
        if (!firstInit) {
            initCoats();
        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        darkSoftKey();
        if (firstInit) {
            // On the first focused call the hand gets square params, its current width as both
            // sides, aligned to the bottom. The coat math in initCoats reads only the hand's
            // width, which these params keep, so it can run at once.
            if (hasFocus) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(hand.getWidth(), hand.getWidth());
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                hand.setLayoutParams(layoutParams);
                hand.requestLayout();
                captureContainer.requestLayout();
                captureContainer.requestFocus();

                // Screen size is read here once, for the off-screen targets in animate.
                Display display = getWindowManager().getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                screenWidth = size.x;
                screenHeight = size.y;

                initCoats();
                firstInit = false;

            }

        }

    }

    public boolean firstInit = true;

    /**
     * Empties the coat container, which also drops a tutorial image in it, and adds one coat view
     * for each nail index from 0 to 4, so the nails list needs five entries.
     */
    public void initCoats() {
        topCoatContainer.removeAllViews();
        ImageView coat1 = new ImageView(getApplicationContext());
        ImageView coat2 = new ImageView(getApplicationContext());
        ImageView coat3 = new ImageView(getApplicationContext());
        ImageView coat4 = new ImageView(getApplicationContext());
        ImageView coat5 = new ImageView(getApplicationContext());
        setTopCoat(coat1, 0);
        setTopCoat(coat2, 1);
        setTopCoat(coat3, 2);
        setTopCoat(coat4, 3);
        setTopCoat(coat5, 4);
    }

    /**
     * Ovaa go postavak topcoatot
     *
     * @param iv
     * @param position
     */
    public void setTopCoat(ImageView iv, int position) {
        // -1 means no mask has been chosen yet; shape1mask becomes the default.
        if (WelbeDex.CURRENT_NAIL_MASK == -1) {
            WelbeDex.CURRENT_NAIL_MASK = getResources().getIdentifier("shape1mask", "drawable", getPackageName());
        }
        bmp = BitmapFactory.decodeResource(getResources(), WelbeDex.CURRENT_NAIL_MASK);

        // Coat width is the nail's reference width scaled from WelbeDex.handWidth to the real hand
        // width, and height keeps the mask's ratio, with integer division. For width 100, hand 540
        // and handWidth 1080 that is 50; a 200 by 300 mask then gives 75.
        int nailWidth = WelbeDex.getInstance().nails.get(position).width * hand.getWidth() / WelbeDex.handWidth, nailHeight = nailWidth * bmp.getHeight() / bmp.getWidth();

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(nailWidth, nailHeight);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Left margin scales by hand width over handWidth, bottom margin by hand width over
        // handHeight.
        layoutParams.setMargins((WelbeDex.getInstance().nails.get(position).marginLeft * hand.getWidth() / WelbeDex.handWidth), 0, 0, (WelbeDex.getInstance().nails.get(position).marginBottom * hand.getWidth() / WelbeDex.handHeight));
        coatHeight = nailHeight;
        coatWidth = nailWidth;
        // The coat drawable name joins CURRENT_COAT and CURRENT_CUTTER, so coat 2 with cutter 1
        // gives tc2s1; setFinger and captureNailLook build the same name.
        iv.setImageResource(getResources().getIdentifier("tc" + WelbeDex.CURRENT_COAT + "s" + WelbeDex.CURRENT_CUTTER, "drawable", getPackageName()));
        iv.setLayoutParams(layoutParams);
        // The tag is the nail index that animate passes to setFinger.
        iv.setTag(position);
        iv.setRotation(WelbeDex.getInstance().nails.get(position).angle);
        iv.setOnClickListener(onClickStartAnimation);
        topCoatContainer.addView(iv);
        if (position == 0) {
            // The hint is shown once: the preference defaults to true and is set false right
            // after. It sits over nail 0 at 1.8 times its size and 25 times scale pixels higher.
            if (PreferencesManager.getInstance(getApplicationContext()).getBooleanValue("showTutValue", true)) {

                RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams((int) (nailWidth * 1.8f), (int) (nailHeight * 1.8f));
                layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams2.setMargins((WelbeDex.getInstance().nails.get(position).marginLeft * hand.getWidth() / WelbeDex.handWidth), 0, 0, (WelbeDex.getInstance().nails.get(position).marginBottom * hand.getWidth() / WelbeDex.handHeight) + ((int) (scale * 25)));

                tutorial = new ImageView(getApplicationContext());

                tutorial.setLayoutParams(layoutParams2);
                tutorial.setImageResource(getResources().getIdentifier("tut1", "drawable", getPackageName()));

                topCoatContainer.addView(tutorial);
                counter = 0;
                tutorialHandler = new Handler();
                // Swaps tut1 and tut2 every 500 ms: counter 0 shows tut1 and 1 shows tut2, then it
                // flips. The runnable posts itself again until clearTutorial removes it.
                tutorialBlink = new Runnable() {
                    public void run() {
                        tutorial.setImageResource(getResources().getIdentifier("tut" + ((counter % 2) + 1), "drawable", getPackageName()));
                        tutorialHandler.postDelayed(tutorialBlink, 500);
                        counter++;
                        counter = counter % 2;
                    }
                };
                tutorialHandler.post(tutorialBlink);
                PreferencesManager.getInstance(getApplicationContext()).setBooleanValue("showTutValue", false);

            }
        }

        // A nail that has a captured look hides its coat, since setNailsToPosition draws the look
        // in its place.
        if (WelbeDex.getInstance().nails.get(position).currentLook != null) {
            iv.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Stops the blink and removes the hint the first time it is called; later calls do nothing
     * because tutClear stays true.
     */
    private void clearTutorial() {
        if (!tutClear) {
            if (tutorialHandler != null && tutorialBlink != null) {
                tutorialHandler.removeCallbacks(tutorialBlink);
                if (tutorial != null) {
                    tutorial.setVisibility(View.GONE);
                    try {
                        topCoatContainer.removeView(tutorial);
                    } catch (Exception e) {
                    }

                }
            }
            tutClear = true;
        }
    }


    /**
     * Builds the editor for the nail at index position. The finger is put back alone in its
     * container, a new masked frame is made, and a new NailArea is filled from the nail's stored
     * one when there is one, so the stored object itself is not shown. Then sizes are worked out,
     * layers are stacked and the toolbar switches to nail tools.
     */
    public void setFinger(int position) {

        currentNail = WelbeDex.getInstance().nails.get(position);
        fingerContainer.setVisibility(View.VISIBLE);
        // The container may still hold the frame of the last nail; it is emptied and only the
        // finger is put back.
        fingerContainer.removeAllViews();
        fingerContainer.addView(finger);
        finger.setBackgroundResource(getResources().getIdentifier("finger_skin" + WelbeDex.CURRENT_SKIN, "drawable", getPackageName()));
        finger.invalidate();

        // The mask id is looked up again from CURRENT_MASK_NAME, shape1mask when no name is set,
        // so a shape chosen in the hand view is used.
        if (WelbeDex.CURRENT_MASK_NAME != null) {
            WelbeDex.CURRENT_NAIL_MASK = getResources().getIdentifier(WelbeDex.CURRENT_MASK_NAME, "drawable", getPackageName());
        } else {
            WelbeDex.CURRENT_MASK_NAME = "shape1mask";
            WelbeDex.CURRENT_NAIL_MASK = getResources().getIdentifier(WelbeDex.CURRENT_MASK_NAME, "drawable", getPackageName());
        }
        maskableFrameLayout = new MaskableFrameLayout(getApplicationContext());
        maskableFrameLayout.setMask(WelbeDex.CURRENT_NAIL_MASK);


        if (WelbeDex.getInstance().nails.get(position).nailArea == null) {
            nailArea = new NailArea(this);
        } else {
            nailArea = new NailArea(this);
            nailArea.NailAreaComponents(WelbeDex.getInstance().nails.get(position).nailArea);
        }

        if (nailArea.getParent() != null) {
            ((ViewGroup) nailArea.getParent()).removeView(nailArea);

        }

        bmp = BitmapFactory.decodeResource(getResources(), WelbeDex.CURRENT_NAIL_MASK);

        // Bottom margin scales the resource value by finger height over the resource finger
        // height; nail height keeps the mask ratio at finger width. With values 200 and 1000 and a
        // finger 800 high, the margin is 160.
        int marginBottom = Integer.valueOf(getString(R.string.nail_bottom_margin)) * finger.getHeight() / Integer.valueOf(getString(R.string.finger_height)),
                nailHeightNormal = finger.getWidth() * bmp.getHeight() / bmp.getWidth(),
                nailWidthNormal = finger.getWidth();

        // Shrinks by 0.05 until the nail's top, margin plus height times scale, sits below
        // itemsContainer height minus 10. For a container of 500 and 160 + 400 = 560: 1 gives 560,
        // 0.95 gives 532, 0.9 gives 504, 0.85 gives 476, under 490, so scale ends near 0.85.
        scale = 1f;
        while (itemsContainer.getHeight() - 10 <= (marginBottom + nailHeightNormal) * scale)
            scale -= 0.05;

        RelativeLayout.LayoutParams fingerl = new RelativeLayout.LayoutParams((int) (finger.getWidth() * scale), (int) (finger.getHeight() * scale));
        fingerl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        finger.setLayoutParams(fingerl);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) (nailWidthNormal * scale), (int) (nailHeightNormal * scale));
        nailArea.setLayoutParams(layoutParams);

        // When viewing a saved look, the stored bitmap of this nail is decoded and put under the
        // drawing area; showChange then stops setNailsToPosition from taking looks from the
        // database again.
        if (edit) {

            List<com.welbedex.database.Nail> list = DBManagerSingletone.getInstance(this).getNail(handObj.getId());
            com.welbedex.database.Nail obj = list.get(position);
            ImageView imageView = new ImageView(this);

            Bitmap b = BitmapBase64.convert(obj.getBitmap());
            imageView.setImageBitmap(b);
            maskableFrameLayout.addView(imageView);
            showChange = true;
        }

        // Child order is the drawing order: saved image, then drawing area, then the stamp on top.
        maskableFrameLayout.addView(nailArea);

        if (EditActivity.currentNail.stamp) {
            addStamp(EditActivity.currentNail.stampId, EditActivity.currentNail.stampColor);
        }

        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams((int) (nailWidthNormal * scale), (int) (nailHeightNormal * scale));
        layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams1.setMargins(0, 0, 0, (int) (marginBottom * scale));

        maskableFrameLayout.setLayoutParams(layoutParams1);

        fingerContainer.addView(maskableFrameLayout);

        // One top-coat image, type 1, is removed and the current coat is added at the editor
        // scale, so the coat follows the present coat and cutter choice.
        if (nailArea.countImagesByType(1) >= 1)
            nailArea.removeLastImageByType(1);

        int topCoat = getResources().getIdentifier("tc" + WelbeDex.CURRENT_COAT + "s" + WelbeDex.CURRENT_CUTTER, "drawable", getPackageName());
        nailArea.addImage(topCoat, 1, scale);
        nailArea.invalidate();

        // The hand hides, upRight now means copy to all, and the options switch to polish, brush,
        // stickers, clean and stamp.
        handContainer.setVisibility(View.INVISIBLE);
        buttonBack.setVisibility(View.VISIBLE);
        upRight.setImageResource(R.drawable.copy_to_all);

        option1.setImageResource(R.drawable.nail_polish_icon);
        option1.setTag(WelbeDex.NAIL_POLISH);
        option2.setImageResource(R.drawable.brush_icon);
        option2.setTag(WelbeDex.BRUSH);
        option3.setImageResource(R.drawable.stickers_icon);
        option3.setTag(WelbeDex.STICKER);
        option4.setImageResource(R.drawable.clean_icon);
        option4.setOnClickListener(onCleanPressed);
        option4.setTag(WelbeDex.CLEAN);

        option5.setImageResource(R.drawable.stamp_thumb);
        option5.setTag(WelbeDex.STAMP);

    }

    /**
     * Renders a nail's stored content at finger width, without the editor scale, into
     * maskableFrameLayout and stores the snapshot as currentLook. The frame's children are removed
     * first, and the top coat is added without a scale. The bitmap comes from getViewBitmap, so it
     * shows what the frame draws at that moment.
     */
    public void captureNailLook(int position) {
        currentNail = WelbeDex.getInstance().nails.get(position);
        if (WelbeDex.CURRENT_MASK_NAME != null) {
            WelbeDex.CURRENT_NAIL_MASK = getResources().getIdentifier(WelbeDex.CURRENT_MASK_NAME, "drawable", getPackageName());
        } else {
            WelbeDex.CURRENT_MASK_NAME = "shape1mask";
            WelbeDex.CURRENT_NAIL_MASK = getResources().getIdentifier(WelbeDex.CURRENT_MASK_NAME, "drawable", getPackageName());
        }

        if (maskableFrameLayout == null)
            maskableFrameLayout = new MaskableFrameLayout(getApplicationContext());
        maskableFrameLayout.removeAllViews();
        maskableFrameLayout.setMask(WelbeDex.CURRENT_NAIL_MASK);
        if (currentNail.nailArea == null) {
            currentNail.nailArea = new NailArea(this);
        } else {
            currentNail.nailArea.NailAreaComponents(WelbeDex.getInstance().nails.get(position).nailArea);

        }
        if (currentNail.nailArea.getParent() != null) {
            ((ViewGroup) currentNail.nailArea.getParent()).removeAllViews();


        }

        bmp2 = BitmapFactory.decodeResource(getResources(), WelbeDex.CURRENT_NAIL_MASK);

        // Size comes from finger width and the mask ratio; bmp2 is needed only for that ratio and
        // is recycled at the end.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(finger.getWidth(), finger.getWidth() * bmp2.getHeight() / bmp2.getWidth());
        currentNail.nailArea.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(finger.getWidth(), finger.getWidth() * bmp2.getHeight() / bmp2.getWidth());
        layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams1.setMargins(0, 0, 0, Integer.valueOf(getString(R.string.nail_bottom_margin)) * finger.getHeight() / Integer.valueOf(getString(R.string.finger_height)));

        maskableFrameLayout.setLayoutParams(layoutParams1);
        maskableFrameLayout.addView(currentNail.nailArea);

        if (EditActivity.currentNail.stamp) {
            addStamp(EditActivity.currentNail.stampId, EditActivity.currentNail.stampColor);
        }


        maskableFrameLayout.requestLayout();

        if (currentNail.nailArea.countImagesByType(1) >= 1)
            currentNail.nailArea.removeLastImageByType(1);
        int topCoat = getResources().getIdentifier("tc" + WelbeDex.CURRENT_COAT + "s" + WelbeDex.CURRENT_CUTTER, "drawable", getPackageName());
        currentNail.nailArea.addImage(topCoat, 1, null);

        currentNail.nailArea.invalidate();
        currentNail.nailArea.requestFocus();
        maskableFrameLayout.requestLayout();
        currentNail.currentLook = getViewBitmap(maskableFrameLayout);

        bmp2.recycle();
        bmp2 = null;
    }

    /**
     * In the nail view back returns to the hand. In the hand view it empties the shared nail list
     * and resets the flags as the back button does before leaving.
     */
    @Override
    public void onBackPressed() {

        // In the nail view the slide returns to the hand; its hand branch does not read the view,
        // so null is passed.
        if (currentState == 1) {
            animate(null);
        } else {
            firstTimeEdit = true;
            showChange = false;
            // Leaving the hand view empties the shared nails list and requests the Back
            // interstitial before the activity closes.
            WelbeDex.getInstance().nails.clear();
            AdsHelper.getInstance().showInterstitialForAction(this, "Back");
            super.onBackPressed();
        }


    }

    /**
     * Set when a slide starts and cleared right after the second half starts, about 600 ms later,
     * so a tap during the slide back can start a new one.
     */
    boolean ANIMATION_IN_PROGRESS = false;
    /**
     * Attached to the coat images, the captured look images and, in the nail view, the back
     * button; taps do nothing while a dialog is open.
     */
    View.OnClickListener onClickStartAnimation = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            clearTutorial();
            if (!DIALOG_OPEN) {
                animate(v);
            }

        }
    };

    /**
     * Switches between the hand and nail views in two parts. The first records each moving view's
     * position and slides it off over 600 ms; a handler then waits those 600 ms, changes the
     * state, views and listeners, and slides everything back. v is read only when leaving the hand
     * view, as the nail index in its tag. The click sound plays even when a slide is running and
     * the call is ignored.
     */
    public void animate(@Nullable final View v) {

        click6.start();
        if (!ANIMATION_IN_PROGRESS) {
            ANIMATION_IN_PROGRESS = true;
            animators.clear();
            // Footer, footer image, upRight and the delete button stay put on the first pass.
            if (!firstTimeEdit) {

                ObjectAnimator footerOut = ObjectAnimator.ofFloat(footer, "Y", screenHeight + footer.getHeight());
                footerPosition = new Pair<>(footer.getLeft(), footer.getTop());
                animators.add(footerOut);

                ObjectAnimator footerImageOut = ObjectAnimator.ofFloat(footerImageView, "Y", screenHeight + footerImageView.getHeight());
                footerImageViewPosition = new Pair<>(footerImageView.getLeft(), footerImageView.getTop());

                animators.add(footerImageOut);
            }
            // Containers move to screenHeight plus their own height, below the bottom edge.
            ObjectAnimator handOut = ObjectAnimator.ofFloat(handContainer, "Y", screenHeight + handContainer.getHeight());

            ObjectAnimator topCoatOut = ObjectAnimator.ofFloat(topCoatContainer, "Y", screenHeight + topCoatContainer.getHeight());
            handPosition = new Pair<>(handContainer.getLeft(), handContainer.getTop());

            ObjectAnimator fingerOut = ObjectAnimator.ofFloat(fingerContainer, "Y", screenHeight + fingerContainer.getHeight());

            fingerPosition = new Pair<>(fingerContainer.getLeft(), fingerContainer.getTop());

            animators.add(handOut);
            animators.add(fingerOut);
            animators.add(topCoatOut);

            if (!firstTimeEdit) {
                ObjectAnimator upRightOutY = ObjectAnimator.ofFloat(upRight, "Y", -upRight.getWidth());
                animators.add(upRightOutY);
                // X moves to the right also use screenHeight plus the view's height as target.
                ObjectAnimator upRightOutX = ObjectAnimator.ofFloat(upRight, "X", screenHeight + upRight.getHeight());
                // upRight comes back 10 px right of its place when leaving the nail view and 20 px
                // left of it when leaving the hand view.
                if (currentState == 1) {
                    captureImageViewPosition = new Pair<>(upRight.getLeft() + 10, upRight.getTop());
                } else {
                    captureImageViewPosition = new Pair<>(upRight.getLeft() - 20, upRight.getTop());
                }

                animators.add(upRightOutX);
            }
            // The back button and the undo bar slide off to the left by their own width.
            ObjectAnimator backOut = ObjectAnimator.ofFloat(buttonBack, "X", -buttonBack.getWidth());
            buttonBackPosition = new Pair<>(buttonBack.getLeft(), buttonBack.getTop());

            animators.add(backOut);
            ObjectAnimator undoRedoOut = ObjectAnimator.ofFloat(undoRedoDelete, "X", -undoRedoDelete.getWidth());
            // undoRedoDelete has no stored position of its own; in the second half it returns to
            // the back button's left.
            buttonBackPosition = new Pair<>(buttonBack.getLeft(), buttonBack.getTop());

            animators.add(undoRedoOut);


            ObjectAnimator stampColorOut = ObjectAnimator.ofFloat(stampColor, "X", screenHeight + stampColor.getHeight());
            stampPosition = new Pair<>(stampColor.getLeft(), stampColor.getTop());
            animators.add(stampColorOut);


            if (!firstTimeEdit) {
                ObjectAnimator deleteJewelOut = ObjectAnimator.ofFloat(deleteJewel, "X", screenHeight + deleteJewel.getHeight());
                removeAccessorizePosition = new Pair<>(deleteJewel.getLeft(), deleteJewel.getTop());
                animators.add(deleteJewelOut);
            }
            ObjectAnimator[] a = animators.toArray(new ObjectAnimator[animators.size()]);
            AnimatorSet set = new AnimatorSet();
            set.playTogether(a);
            set.setDuration(600);

            set.start();
            // Runs after the 600 ms the slide-out takes, on the handler of the thread that called
            // animate.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // From hand to nail: the tapped view's tag gives the nail index, setFinger
                    // builds the editor, and the history buttons are set from stickers or from
                    // paths depending on the last tool.
                    if (currentState == 0) {
                        deleteJewel.setVisibility(View.INVISIBLE);
                        setFinger((int) v.getTag());
                        currentNail = WelbeDex.getInstance().nails.get((int) v.getTag());
                        currentState = 1;
                        buttonBack.setOnClickListener(onClickStartAnimation);
                        topCoatContainer.setVisibility(View.INVISIBLE);
                        undoRedoDelete.setVisibility(View.VISIBLE);
                        if (stickerSelected) {
                            if (nailArea.countImagesByType(0) == 0) {
                                upperImage.setAlpha(0.5f);
                            } else {
                                upperImage.setAlpha(1f);
                            }

                        } else {
                            nailArea.setDraw();
                            paintSecondElement(WelbeDex.CURRENT_BRUSH_COLOR);
                            if (nailArea.undonePaths.size() == 0) {
                                downImage.setAlpha(0.5f);
                            } else {
                                downImage.setAlpha(1f);
                            }
                            if (nailArea.paths.size() == 0) {
                                upperImage.setAlpha(0.5f);
                            } else {
                                upperImage.setAlpha(1f);
                            }
                        }

                    } else {
                        showRemoveAccessorizeIcon();
                        colorCircle.setVisibility(View.INVISIBLE);
                        stampColor.setVisibility(View.INVISIBLE);
                        undoRedoDelete.setVisibility(View.INVISIBLE);
                        topCoatContainer.setVisibility(View.VISIBLE);
                        // Except on the first pass, the editor's content is copied into the nail's
                        // stored area and the frame is captured as its look before the hand is
                        // drawn again.
                        if (!firstTimeEdit) {
                            if (currentNail.nailArea == null) {
                                currentNail.nailArea = new NailArea(EditActivity.this);

                            }
                            currentNail.nailArea.NailAreaComponents(nailArea);
                            currentNail.currentLook = getViewBitmap(maskableFrameLayout);

                        }
                        // With the state back at 0, setNailsToPosition draws the looks and setHand
                        // restores the hand toolbar and coats; the back button then finishes the
                        // activity.
                        currentState = 0;
                        setNailsToPosition();
                        setHand();
                        // Saved accessories are added only on the first pass, so later returns do
                        // not add them twice.
                        if (firstTimeEdit) {
                            setAccessories();
                        }
                        EditActivity.this.buttonBack.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                firstTimeEdit = true;
                                showChange = false;
                                finish();
                            }
                        });

                        AdsHelper.getInstance().showInterstitialForAction(EditActivity.this, "Back");

                    }

                    animators.clear();
                    if (!firstTimeEdit) {
                        // Second half: each view goes back to the position recorded in the first
                        // half.
                        ObjectAnimator footerIn = ObjectAnimator.ofFloat(footer, "Y", footerPosition.second);
                        animators.add(footerIn);

                        ObjectAnimator footerImageIn = ObjectAnimator.ofFloat(footerImageView, "Y", footerImageViewPosition.second);
                        animators.add(footerImageIn);
                    }

                    ObjectAnimator handIn = ObjectAnimator.ofFloat(EditActivity.this.handContainer, "Y", handPosition.second);
                    // Coats return to the hand container's top so both line up.
                    ObjectAnimator topCoatIn = ObjectAnimator.ofFloat(topCoatContainer, "Y", handPosition.second);

                    ObjectAnimator fingerIn = ObjectAnimator.ofFloat(EditActivity.this.fingerContainer, "Y", fingerPosition.second);

                    animators.add(handIn);
                    animators.add(fingerIn);
                    animators.add(topCoatIn);

                    if (!firstTimeEdit) {
                        ObjectAnimator upRightInY = ObjectAnimator.ofFloat(upRight, "Y", captureImageViewPosition.second);
                        animators.add(upRightInY);
                        ObjectAnimator upRightInX = ObjectAnimator.ofFloat(upRight, "X", captureImageViewPosition.first);
                        animators.add(upRightInX);
                    }
                    ObjectAnimator backIn = ObjectAnimator.ofFloat(buttonBack, "X", buttonBackPosition.first);
                    animators.add(backIn);

                    ObjectAnimator undoRedoIn = ObjectAnimator.ofFloat(undoRedoDelete, "X", buttonBackPosition.first);
                    animators.add(undoRedoIn);

                    ObjectAnimator stampColorIn = ObjectAnimator.ofFloat(stampColor, "X", stampPosition.first);
                    animators.add(stampColorIn);
                    if (!firstTimeEdit) {
                        ObjectAnimator deleteJewelIn = ObjectAnimator.ofFloat(deleteJewel, "X", removeAccessorizePosition.first);
                        animators.add(deleteJewelIn);
                    }
                    ObjectAnimator[] aa = animators.toArray(new ObjectAnimator[animators.size()]);
                    AnimatorSet set2 = new AnimatorSet();
                    set2.playTogether(aa);
                    set2.setDuration(600);

                    set2.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {

                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    });
                    // Cleared before the slide back starts, so every later call also moves the
                    // footer, upRight and the delete button.
                    firstTimeEdit = false;
                    set2.start();
                    // setNailsToPosition runs again after the state change, in both directions.
                    setNailsToPosition();
                    ANIMATION_IN_PROGRESS = false;

                }
            }, 600);
        }
    }

    /**
     * Rebuilds one MotionView entity per saved accessory from its rotation, flip, scale, position
     * and Base64 bitmap. Each runnable reads accessories.get(k) when it runs after the post, so
     * the list must still hold that index then. The delete button shows at once when the list is
     * not empty.
     */
    public void setAccessories() {
        if (accessories.size() > 0) {
            for (int i = 0; i < accessories.size(); i++) {
                final int k = i;
                motionView.post(new Runnable() {
                    @Override
                    public void run() {
                        Layer layer = new Layer();
                        layer.setRotationInDegrees(accessories.get(k).getRotation());
                        layer.setFlipped(accessories.get(k).getFlipped());

                        layer.setScale(accessories.get(k).getScale());
                        layer.setX(accessories.get(k).getX());
                        layer.setY(accessories.get(k).getY());

                        Bitmap bitmap = BitmapBase64.convert(accessories.get(k).getBitmap());
                        MotionEntity entity = new ImageEntity(layer, bitmap, motionView.getWidth(), motionView.getHeight());
                        entity.layer = layer;
                        motionView.myEntityAndPosition(entity);
                    }
                });

            }
            deleteJewel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posts one removal for each selected entity, so the list is not changed while it is being
     * walked. After each removal the delete button hides when no entity is left.
     */
    public void removeAccessorizeLayer() {
        List<MotionEntity> list = motionView.getEntities();
        for (final MotionEntity entity : list
        ) {
            if (entity.isSelected()) {
                motionView.post(new Runnable() {
                    @Override
                    public void run() {
                        motionView.removeEntityAndPosition(entity);
                        hand.invalidate();
                        if (motionView.getEntities().size() <= 0) {
                            deleteJewel.setVisibility(View.INVISIBLE);
                        }
                    }
                });
            }
        }
    }


    public void showRemoveAccessorizeIcon() {
        if (motionView.getEntities().size() > 0) {
            deleteJewel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds the hand container: backgrounds of every child but the hand are cleared, all
     * children removed and the hand put back, then a view is added for each of the five nails that
     * has a captured look. Once the list is not empty it must hold five nails.
     */
    public void setNailsToPosition() {

        for (int i = 0; i < handContainer.getChildCount(); i++) {
            if (handContainer.getChildAt(i) != hand) {
                handContainer.getChildAt(i).setBackgroundDrawable(null);
            }
        }

        handContainer.removeAllViews();

        handContainer.addView(hand);

        if (WelbeDex.getInstance().nails.size() > 0) {
            for (int i = 0; i < 5; i++) {

                Nail nail = WelbeDex.getInstance().nails.get(i);

                ImageView imageView = new ImageView(getApplicationContext());
                // When viewing a saved look, the database list is read for this nail and an empty
                // string leaves b null. Until setFinger sets showChange, the stored bitmap
                // replaces currentLook, and a null there leaves the nail without a look view.
                if (edit) {
                    //when viewing a look

                    List<com.welbedex.database.Nail> list = DBManagerSingletone.getInstance(this).getNail(handObj.getId());

                    Bitmap b = null;
                    if (!list.get(i).getBitmap().equals("")) {
                        b = BitmapBase64.convert(list.get(i).getBitmap());

                    }


                    if (!showChange) {
                        nail.currentLook = b;
                    }

                }
                if (nail.currentLook != null) {
                    imageView.setImageBitmap(nail.currentLook);


                    // Width scales like the coats and height keeps the look's ratio: nail width
                    // 120, hand 540 and handWidth 1080 give 60, and a 200 by 300 look gives 90.
                    // Bottom margin here scales by hand height over handHeight.
                    int nailWidth = nail.width * hand.getWidth() / WelbeDex.handWidth;
                    int nailHeight = nailWidth * nail.currentLook.getHeight() / nail.currentLook.getWidth();

                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(nailWidth, nailHeight);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    layoutParams.setMargins((nail.marginLeft * hand.getWidth() / WelbeDex.handWidth), 0, 0, (nail.marginBottom * hand.getHeight() / WelbeDex.handHeight));
                    imageView.setLayoutParams(layoutParams);

                    imageView.setRotation(nail.angle);


                    imageView.setOnClickListener(onClickStartAnimation);
                    // The tag holds the nail index for animate.
                    imageView.setTag(i);
                    handContainer.addView(imageView);
                }
            }
        }

    }

    /**
     * Snapshots a view through its drawing cache: caching is turned on and the background color
     * set to 0, an older cache is dropped when a color was set, the cache is built and passed to
     * Bitmap.createBitmap, then the cache is destroyed and both settings restored. It returns null
     * when no cache could be built.
     */
    public Bitmap getViewBitmap(View view) {
        view.clearFocus();
        view.setPressed(false);
        boolean willNotCache = view.willNotCacheDrawing();
        view.setWillNotCacheDrawing(false);
        @SuppressWarnings("deprecation")
        int color = view.getDrawingCacheBackgroundColor();
        view.setDrawingCacheBackgroundColor(0);
        if (color != 0) {
            view.destroyDrawingCache();
        }
        view.buildDrawingCache();
        cacheBitmap = view.getDrawingCache();
        if (cacheBitmap == null) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);
        view.destroyDrawingCache();
        view.setWillNotCacheDrawing(willNotCache);
        view.setDrawingCacheBackgroundColor(color);
        return bitmap;
    }

    @Override
    public void onClick(View v) {
        clearTutorial();
        // upperImage undoes a path in drawing mode and removes the last sticker otherwise;
        // downImage redoes. Both act on the live nailArea.
        switch (v.getId()) {

            case R.id.remove_accessorize:
                new AlertDialog.Builder(this)
                        .setMessage(getString(R.string.RemoveAccessorizeMessage))
                        .setPositiveButton(getString(R.string.YesButton), dialogRemoveAccesorize)
                        .setNegativeButton(getString(R.string.NoButton), dialogRemoveAccesorize)
                        .setTitle(getString(R.string.RemoveAccessorize))
                        .show();
                click6.start();
                break;

            case R.id.downImage:
                click6.start();
                nailArea.onClickRedo();
                break;
            case R.id.upperImage:
                click6.start();
                if (NailArea.DRAW_MODE) {
                    nailArea.onClickUndo();
                } else {
                    nailArea.removeLastImageByType(0);

                    if (nailArea.countImagesByType(0) == 0) {
                        upperImage.setAlpha(0.5f);
                    } else {
                        upperImage.setAlpha(1f);
                    }
                }
                break;
            case R.id.upRight:
                // In the nail view with no slide running, upRight asks whether to copy this nail
                // to all. In the hand view, with no dialog open and no slide running, it opens the
                // CaptureDialog with argument 0.
                if (currentState == 1 && !ANIMATION_IN_PROGRESS) {//copy to all only on design option

                    new AlertDialog.Builder(this)
                            .setMessage(getString(R.string.CopyNailMessage))
                            .setPositiveButton(getString(R.string.YesButton), dialogClickCopyListener)
                            .setNegativeButton(getString(R.string.NoButton), dialogClickCopyListener)
                            .setTitle(getString(R.string.CopyNailTitle))
                            .show();
                    click6.start();
                } else {
                    if (!DIALOG_OPEN && !ANIMATION_IN_PROGRESS) {

                        dialog = new CaptureDialog(EditActivity.this, 0);
                        dialog.show();
                        DIALOG_OPEN = true;
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                DIALOG_OPEN = false;
                            }
                        });

                        if (dialog != null) {
                            if (dialog.getWindow() != null) {
                                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                            }
                        }
                        skljoc2.start();
                    }
                }
                break;
        }
    }


    /**
     * Renders the nail at this index from the live nailArea so its look is captured.
     * captureNailLook puts currentNail.nailArea into its frame, so the live nailArea is lent to the
     * nail for the capture and then replaced by a copy. After that the nail and the editor do not
     * share one view.
     */
    public void redrawNailLook(int position) {
        // The live editor first takes this nail's stored content, then is lent as the stored area
        // while captureNailLook renders it.
        currentNail = WelbeDex.getInstance().nails.get(position);
        nailArea.NailAreaComponents(currentNail.nailArea);
        currentNail.nailArea = nailArea;
        captureNailLook(position);
        currentNail.nailArea = new NailArea(this);
        currentNail.nailArea.NailAreaComponents(nailArea);
        // The state goes to 0 without a slide, and the back button then finishes the activity.
        currentState = 0;

        EditActivity.this.buttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                firstTimeEdit = true;
                showChange = false;
                finish();
            }
        });
    }


    /**
     * Stops the tutorial blink, and releases the sound players and the bitmaps this activity still
     * holds from painting and layout.
     */
    @Override
    protected void onDestroy() {
        clearTutorial();
        // init, run from onCreate, creates both players, so they are set here.
        click6.release();
        skljoc2.release();
        if (mask != null) {
            mask.recycle();
            mask = null;
        }
        if (pomBM != null) {
            pomBM.recycle();
            pomBM = null;
        }
        if (image != null) {
            image.recycle();
            image = null;
        }

        if (bmp != null) {
            bmp.recycle();
            bmp = null;
        }


        if (bmp2 != null) {
            bmp2.recycle();
            bmp2 = null;
        }
        super.onDestroy();
    }

    /**
     * Go startuva zacuvuvanjeto na slikata za share
     */

    public void checkPermissionAndRun() {
        // Without the storage permission a request is made and onRequestPermissionsResult goes on
        // from there; with it, the image is saved at once, but only while the CaptureDialog is
        // showing.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_EXTERNAL_STORAGE_CODE);
        } else {
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.saveImageAs();
                }
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // An empty result, as when the request is cancelled, does nothing. On denial the rationale
        // check decides: true offers to ask again, false sends the user to the app's settings page
        // with the same request code, so onActivityResult checks the permission again.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.saveImageAs();
                }
            }
        } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.permission_denied));
                builder.setMessage(getString(R.string.permission_storage_save));
                builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(EditActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_EXTERNAL_STORAGE_CODE);
                    }
                });
                builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.show();
            } else {

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.permission_denied));
                builder.setMessage(getString(R.string.permission_storage_save_settings));
                builder.setPositiveButton(getString(R.string.goToSettings), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", EditActivity.this.getPackageName(), null);
                        intent.setData(uri);
                        startActivityForResult(intent, REQUEST_EXTERNAL_STORAGE_CODE);
                    }
                });
                builder.setNegativeButton(getString(R.string.cancel), null);
                builder.show();
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Back from the settings page: when the permission is now granted and the capture dialog
        // still shows, the image is saved.
        if (requestCode == REQUEST_EXTERNAL_STORAGE_CODE) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.saveImageAs();
                    }
                }
            }
        }

        // A result for request code 1000 also clears DIALOG_OPEN.
        if (requestCode == 1000) {
            DIALOG_OPEN = false;
        }
    }


    /**
     * Dialog interface za copy to all
     */
    DialogInterface.OnClickListener dialogClickCopyListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {

            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    //Yes button clicked
                    copyToAll = true;
                    // For each of the five nails the stored area is replaced by a fresh copy of
                    // the live nailArea, keeping the old layout params when there were any. Every
                    // nail's look becomes the same snapshot of the editor frame.
                    for (int i = 0; i < 5; i++) {
                        Nail nail = WelbeDex.getInstance().nails.get(i);
                        if (nail.nailArea != null) {
                            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) nail.nailArea.getLayoutParams();
                            nail.nailArea = new NailArea(EditActivity.this);
                            nail.nailArea.NailAreaComponents(nailArea);
                            if (params != null) {
                                nail.nailArea.setLayoutParams(params);
                            }

                        } else {
                            nail.nailArea = new NailArea(EditActivity.this);
                            nail.nailArea.NailAreaComponents(nailArea);
                        }

                        nail.nailArea.invalidate();
                        nail.currentLook = getViewBitmap(maskableFrameLayout);


                        WelbeDex.getInstance().nails.set(i, nail);
                    }
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    break;
            }
        }
    };
    /**
     * Answers the delete confirmation; Yes removes every selected accessory, No does nothing.
     */
    DialogInterface.OnClickListener dialogRemoveAccesorize = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {

            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    //Yes button clicked
                    removeAccessorizeLayer();
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        ShareManager.getInstance().onResume();
        if (WelbeDex.CURRENT_BACKGROUND_RESOURCE != 1) {
            RelativeLayout container = findViewById(R.id.container);
            container.setBackgroundResource(WelbeDex.CURRENT_BACKGROUND_RESOURCE);
        }
        init();

    }

    @Override
    public void onPause() {
        super.onPause();
        if (customDialog != null) {
            customDialog.dismiss();
        }
    }

    /**
     * CURRENT_SHARE FACE, TWITTER and INSTA pick the missing-app message; any other value shows
     * none. SHARE_CLICK is reset whatever the result.
     */
    @Override
    public void onShareTaskFinished(boolean result, String additionalMessage) {
        if (!result) {
            switch (CaptureDialog.CURRENT_SHARE) {
                case CaptureDialog.FACE:
                    Toast.makeText(this, getString(R.string.NoFacebookInstalledMessage), Toast.LENGTH_SHORT)
                            .show();
                    break;
                case CaptureDialog.TWITTER:
                    Toast.makeText(this, getString(R.string.NoTwitterInstalledMessage), Toast.LENGTH_SHORT)
                            .show();
                    break;
                case CaptureDialog.INSTA:
                    Toast.makeText(this, getString(R.string.NoInstagramInstalledMessage), Toast.LENGTH_SHORT)
                            .show();
                    break;
            }
        }
        // The Back interstitial is requested after every share result, success or not.
        AdsHelper.getInstance().showInterstitialForAction(this, "Back");
        CaptureDialog.SHARE_CLICK = false;
    }

    /**
     * The dismiss listeners are removed first, so DIALOG_OPEN is cleared here once the dialogs are
     * closed.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (!isFinishing()) {
            if (customDialog != null) {
                customDialog.setOnDismissListener(null);
                customDialog.dismiss();
            }
            if (dialog != null) {
                dialog.setOnDismissListener(null);
                dialog.dismiss();
            }
            DIALOG_OPEN = false;
        }
    }

    /**
     * Every ad listener method here is empty, so ad events change no state in this activity.
     */
    @Override
    public void onInterstitialLoaded() {

    }

    @Override
    public void onInterstitialFailed(String placementId) {

    }

    @Override
    public void onBannerLoaded(final AdView adView) {

    }

    @Override
    public void onBannerClicked() {

    }

    @Override
    public void onNativeLoaded(final UnifiedNativeAd nativeAd, final UnifiedNativeAdView view) {

    }

    @Override
    public void onNativeFailedToLoad() {

    }

    @Override
    public void onNativeClicked() {

    }

    @Override
    public void onInterstitialClosed(String placement) {

    }
}
