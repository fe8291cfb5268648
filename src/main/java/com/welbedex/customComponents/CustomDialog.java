/*
 * Shows a picker dialog for the editor screen whose contents depend on the integer type given at
 * construction; the Activity passed in must be an EditActivity, because dismiss and every click
 * handler cast it. onCreate inflates the layout, finds the two lists and the color footer, then
 * init fills firstRecycleView with either a three-column item grid or a vertical list of groups,
 * each padded with native ad rows at fixed positions. Picking a grid item stores the choice in
 * WelbeDex static fields and calls EditActivity before the dialog dismisses itself. Picking most
 * groups instead builds a second list in secondRecycleView and slides it in with animate, which
 * the back button reverses. The dialog also registers as the AdsHelper listener so a loaded native
 * ad is shown in the native_holder frame.
 */
package com.welbedex.customComponents;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.welbedex.EditActivity;
import com.welbedex.R;
import com.welbedex.adapters.AdapterInterface;
import com.welbedex.adapters.AdapterWithNative;
import com.welbedex.adapters.ColorListAdapter;
import com.welbedex.adapters.GridAdapter;
import com.welbedex.adapters.GroupListAdapter;
import com.welbedex.adapters.StampGridAdapter;
import com.welbedex.helpers.AdsHelper;
import com.welbedex.helpers.Constants;
import com.welbedex.helpers.WelbeDex;
import com.welbedex.helpers.Resources;
import com.welbedex.helpers.ResourcesHelper;

import java.util.ArrayList;

public class CustomDialog extends Dialog implements AdsHelper.AdsHelperListener {




    /**
     * Upper bound on how many entries usedColors keeps after a color is picked from the color
     * list; zero turns the trimming off.
     */
    private int maxColorsInFooter;
    /**
     * Host activity, used as Context for views and resources and cast to EditActivity to apply
     * each choice.
     */
    private Activity mContext;
    /**
     * List that slides in after a group is picked; init fills it from inside the group click
     * handler rather than when the dialog opens.
     */
    private RecyclerView secondRecycleView;
    private LinearLayout usersColors;

    private boolean firstInit = true;
    private RecyclerView firstRecycleView;
    /**
     * Rows handed to the current grid adapter, mixing item data with NativeAdItem entries; the
     * span lookup reads this field, so it must hold the same list as the adapter on the active
     * grid.
     */
    private ArrayList<Object> mDataGrid = new ArrayList<>();

    private GridAdapter mGridAdapter;
    private StampGridAdapter stampGridAdapter;
    private ColorListAdapter colorListAdapter;
    private GridLayoutManager mGridLayoutManager;

    /**
     * Picker kind compared with WelbeDex constants in init and in the click handlers; it chooses
     * the title, the data set, the adapter and what a click does.
     */
    public int type ;


    /**
     * Builds the colors for native ad rows before any adapter exists, because init passes
     * mNativeAdSettings to every adapter it creates.
     */
    public CustomDialog(Activity mContext, int type) {
        super(mContext, R.style.Dialog);
        this.mContext = mContext;
        this.type = type;
        mNativeAdSettings = new AdapterWithNative.NativeAdSettings();
        mNativeAdSettings.setBgdColor(ContextCompat.getColor(mContext,R.color.nativePopupBgdColor));
        mNativeAdSettings.setTitleColor(ContextCompat.getColor(mContext,R.color.nativePopupTitleColor));
        mNativeAdSettings.setCtaTextColor(ContextCompat.getColor(mContext,R.color.nativePopupCtaTextColor));
        mNativeAdSettings.setCtaBgdColor(ContextCompat.getColor(mContext,R.color.nativePopupCtaBgdColor));
        mNativeAdSettings.setCtaStrokeColor(ContextCompat.getColor(mContext,R.color.nativePopupCtaStrokeColor));

        // Registers this dialog as the AdsHelper listener and asks for a native ad; when no
        // AdsHelper instance exists, the dialog opens without one.
        if(AdsHelper.getInstance() != null) {
            AdsHelper.getInstance().setAdsHelperListener(this);
            AdsHelper.getInstance().initNative(mContext, true);
        }
    }

    /**
     * Shared by every adapter made in this dialog, so ad rows in both lists use the same popup
     * colors.
     */
    private AdapterWithNative.NativeAdSettings mNativeAdSettings;

    /**
     * The lookups only succeed after setContentView, which is why onCreate calls this between
     * inflating the layout and running init.
     */
    private void findViews() {
        secondRecycleView = findViewById(R.id.secondRecycleView);
        firstRecycleView = findViewById(R.id.firstRecycleView);
        usersColors = findViewById(R.id.usersColors);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters here: init reads the lists found by findViews, and both need the inflated
        // layout.
        setContentView(R.layout.custom_dialog);
        findViews();
        init();
        darkSoftKey();
    }

    private void darkSoftKey(){
        if (getWindow() != null) {
            // LOW_PROFILE dims the system bar icons while the dialog window has them in view.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (firstInit) {
            firstInit = false;
        }
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Sets the title text and reloads font.ttf from the assets on each call; init and the back
     * button call it to switch titles.
     */
    public void setDescription(String description) {
        ((TextView)findViewById(R.id.description)).setText(description);
        ((TextView)findViewById(R.id.description)).setTypeface(Typeface.createFromAsset(mContext.getAssets(), "font.ttf"));

    }





    /**
     * Makes ad rows and EmptyItem rows span the whole row while ordinary items take one cell. With
     * three columns, positions 0 to 5 fill two rows, the ad at 6 takes a full row, and 7 onwards
     * continue three per row. The lookup reads mDataGrid and mGridLayoutManager at layout time, so
     * both fields must already point at the grid being shown.
     */
    private void setSpanSizeLookup() {
        if (mGridLayoutManager != null) {
            mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (mDataGrid.get(position) instanceof AdapterWithNative.NativeAdItem || mDataGrid.get(position) instanceof AdapterWithNative.EmptyItem) {

                        return mGridLayoutManager.getSpanCount();
                    } else {
                        return 1;
                    }
                }
            });
        }
    }

    /**
     * Handles both footer buttons. Back slides the second list away, hides itself, and for JEWEL
     * restores the accessorize title that a group pick replaced with tattoo or jewels. Cancel
     * calls setDraw on the nail area for NAIL_POLISH, then closes the dialog.
     */
    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.backButton) {
                if (type == WelbeDex.JEWEL)
                    setDescription(getContext().getString(R.string.accessorize));
                animate(false);
                findViewById(R.id.backButton).setVisibility(View.GONE);
            } else {
                if (type == WelbeDex.NAIL_POLISH) {
                    ((EditActivity) mContext).nailArea.setDraw();

                }
                dismiss();
            }
        }
    };

    /**
     * Before closing a STICKER picker, sets upperImage to half opacity when the nail area exists
     * and reports exactly one image; all other types close straight away.
     */
    @Override
    public void dismiss() {
        if (((EditActivity)mContext).nailArea != null && ((EditActivity)mContext).nailArea.getNumOfImages() == 1 && type == WelbeDex.STICKER){
            ((EditActivity)mContext).upperImage.setAlpha(0.5f);
        }
        super.dismiss();
    }

    /**
     * Fills the first list in one of two layouts. HAND, BACKGROUND, CUTTER and POLISH get a flat
     * three-column grid where one tap applies a choice and closes the dialog. BRUSH, NAIL_POLISH,
     * STICKER, STAMP, STAMP_COLOR and JEWEL get a vertical group list whose taps mostly open a
     * second list. For any other type, neither list is set up and only the two buttons are wired.
     */
    private void init() {
        if (type == WelbeDex.HAND || type == WelbeDex.BACKGROUND || type == WelbeDex.CUTTER || type == WelbeDex.POLISH) {
            firstRecycleView.setVisibility(View.VISIBLE);
            if (type == WelbeDex.HAND)
                setDescription(getContext().getString(R.string.skin_color));
            else if (type == WelbeDex.BACKGROUND)
                setDescription(getContext().getString(R.string.background));
            else if (type == WelbeDex.CUTTER)
                setDescription(getContext().getString(R.string.nail_shape));
            else if (type == WelbeDex.POLISH)
                setDescription(getContext().getString(R.string.skin_polish));
            mDataGrid = new ArrayList<>();
            Resources itemResources = new Resources(mContext);
            // The false flag asks for the plain item data; the group list below passes true to the
            // same loader.
            mDataGrid.addAll(itemResources.loadDatabyType(type, false));

            // Puts an ad row after the first six items (two full grid rows), then one at index 22,
            // counted after the first ad is added. With 30 items, the first insert gives 31 rows,
            // and since 31 is more than 22 a second ad lands at 22, leaving five item rows between
            // the two ads.
            if (mDataGrid.size() > 6)
                mDataGrid.add(6, new AdapterWithNative.NativeAdItem());
            if (mDataGrid.size() > 22)
                mDataGrid.add(22, new AdapterWithNative.NativeAdItem());
            mGridAdapter = new GridAdapter(mContext, mDataGrid, mNativeAdSettings, true, new AdapterInterface() {
                @Override
                public void onItemClick(CustomGridInfo info) {
                    if (type == WelbeDex.HAND) {
                        // Positions are zero-based but the stored skin number starts at one, so
                        // position 0 selects skin 1.
                        WelbeDex.CURRENT_SKIN = info.position + 1;
                        ((EditActivity) mContext).setSkin();
                    } else if (type == WelbeDex.POLISH) {
                        WelbeDex.CURRENT_COAT = info.position + 1;
                        ((EditActivity) mContext).topCoatContainer.removeAllViews();
                        for (int i = 0; i < 5; i++)
                            if (WelbeDex.getInstance().nails.get(i).nailArea != null) {
                                ((EditActivity) mContext).captureNailLook(i);
                                ((EditActivity) mContext).redrawNailLook(i);
                            }
                        ((EditActivity) mContext).setNailsToPosition();
                        ((EditActivity) mContext).setHand();
                    }    else if (type == WelbeDex.BACKGROUND) {
                        // The drawable name is the part of the icon name before "icon", so a
                        // hypothetical "beachicon" would resolve the drawable "beach".
                        WelbeDex.CURRENT_BACKGROUND_RESOURCE = mContext.getResources().getIdentifier(info.resourceName.split("icon")[0], "drawable", mContext.getPackageName());
                        ((EditActivity) mContext).setBackground();
                    }   else if (type == WelbeDex.CUTTER) {
                        // Position 2 gives cutter 3 and mask name "shape3mask", and the mask
                        // drawable is looked up by that same name.
                        WelbeDex.CURRENT_CUTTER = info.position + 1;
                        WelbeDex.CURRENT_MASK_NAME = "shape" + (info.position + 1) + "mask";
                        WelbeDex.CURRENT_NAIL_MASK = mContext.getResources().getIdentifier("shape" + (info.position + 1) + "mask", "drawable", mContext.getPackageName());
                        ((EditActivity) mContext).topCoatContainer.removeAllViews();
                        for (int i = 0; i < 5; i++)
                            if (WelbeDex.getInstance().nails.get(i).nailArea != null) {
                                ((EditActivity) mContext).captureNailLook(i);
                                ((EditActivity) mContext).redrawNailLook(i);
                            }
                        ((EditActivity) mContext).setNailsToPosition();
                        ((EditActivity) mContext).setHand();
                    } else if (type == WelbeDex.STICKER) {
                        int resourceId = mContext.getResources().getIdentifier(info.resourceName.split("_icon")[0], "drawable", mContext.getPackageName());
                        ((EditActivity) mContext).addSticker(resourceId);
                    }
                    ((EditActivity) mContext).click6.start();
                    dismiss();

                }
            },type);
            // Three columns, matching the ad insertion points at multiples of three so the ads
            // always start a new row.
            mGridLayoutManager = new GridLayoutManager(getContext(), 3);

            // Must come after mGridLayoutManager is assigned, since setSpanSizeLookup does nothing
            // while that field is null.
            setSpanSizeLookup();

            firstRecycleView.setLayoutManager(mGridLayoutManager);
            firstRecycleView.setAdapter(mGridAdapter);

        } else if (type == WelbeDex.BRUSH || type == WelbeDex.NAIL_POLISH || type == WelbeDex.STICKER || type == WelbeDex.STAMP || type == WelbeDex.STAMP_COLOR || type == WelbeDex.JEWEL) {
            firstRecycleView.setVisibility(View.VISIBLE);
            if (type == WelbeDex.BRUSH)
                setDescription(getContext().getString(R.string.nail_brush));
            else if (type == WelbeDex.JEWEL)
                setDescription(getContext().getString(R.string.accessorize));
            else if (type == WelbeDex.NAIL_POLISH){
                // Rebuilds the footer of recently used colors on each open, removing old circles
                // first so none are duplicated.
                usersColors = findViewById(R.id.usersColors);
                usersColors.removeAllViews();

                for (int i = 0 ; i< WelbeDex.getInstance().usedColors.size(); i ++) {

                    // Each circle shows its color as the background and stores the same int in its
                    // tag, which choseColor reads back when it is tapped.
                    ImageView star = new ImageView(mContext);
                    star.setBackgroundColor(WelbeDex.getInstance().usedColors.get(i));
                    star.setImageResource(R.drawable.color_holder);
                    star.setTag(WelbeDex.getInstance().usedColors.get(i));
                    star.setOnClickListener(choseColor);

                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    // Margins are in pixels: 5 on each side, with no vertical spacing.
                    params.setMargins(5, 0, 5, 0);
                    star.setLayoutParams(params);
                    usersColors.addView(star);
                }

                setDescription(getContext().getString(R.string.nail_polish));
            }  else if (type == WelbeDex.STAMP_COLOR){

                // Same footer of recent colors as NAIL_POLISH, so tapping a circle here also sets
                // the brush color through choseColor.
                usersColors = findViewById(R.id.usersColors);
                usersColors.removeAllViews();

                for (int i = 0 ; i< WelbeDex.getInstance().usedColors.size(); i ++) {

                    ImageView star = new ImageView(mContext);
                    star.setBackgroundColor(WelbeDex.getInstance().usedColors.get(i));
                    star.setImageResource(R.drawable.color_holder);
                    star.setTag(WelbeDex.getInstance().usedColors.get(i));
                    star.setOnClickListener(choseColor);

                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(5, 0, 5, 0);

                    star.setLayoutParams(params);
                    usersColors.addView(star);

                }
                setDescription(getContext().getString(R.string.stamp_colors));
            } else if (type == WelbeDex.STICKER)
                setDescription(getContext().getString(R.string.stickers));
            else if (type == WelbeDex.STAMP)
                setDescription(getContext().getString(R.string.stamps));

            ArrayList<Object> list = new ArrayList<>();
            Resources itemResources = new Resources(mContext);
            // The true flag requests group entries rather than the items inside a group.
            list.addAll(itemResources.loadDatabyType(type, true));

            // Group lists get an ad at index 3 once they exceed four entries, and a second at
            // index 12 once they exceed thirteen. For example, 5 groups gain one ad (6 rows),
            // while 13 groups become 14 rows and so also get an ad at 12.
            if (list.size() > 4)
                list.add(3, new AdapterWithNative.NativeAdItem());
            if (list.size() > 13)
                list.add(12, new AdapterWithNative.NativeAdItem());

            // Only BRUSH falls through to the click sound and dismiss at the end of this handler;
            // every other group type builds the second list, slides it in and returns, so the
            // dialog stays open.
            final GroupListAdapter mAdapter = new GroupListAdapter(mContext, list, mNativeAdSettings,true, new AdapterInterface() {
                @Override
                public void onItemClick(CustomGridInfo info) {

                    if (type == WelbeDex.BRUSH) {
                        // Brush size starts at one, so the first row selects size 1.
                        WelbeDex.CURRENT_BRUSH_SIZE = info.position + 1;
                        ((EditActivity) mContext).nailArea.setDraw();
                    } else if (type == WelbeDex.NAIL_POLISH) {
                        findViewById(R.id.backButton).setVisibility(View.VISIBLE);
                        secondRecycleView.setVisibility(View.VISIBLE);
                        WelbeDex.CURRENT_NAIL_GROUP = info.position;
                        // A local list that hides the mDataGrid field; it goes to a vertical list,
                        // so the grid span lookup never reads it.
                        ArrayList<Object> mDataGrid = new ArrayList<>();
                        Resources itemResources = new Resources(mContext);
                        // The color rows are loaded as NAIL_COLORS, after CURRENT_NAIL_GROUP has
                        // been set to the picked group.
                        mDataGrid.addAll(itemResources.loadDatabyType(WelbeDex.NAIL_COLORS, false));

                        if (mDataGrid.size() > 4)
                            mDataGrid.add(3, new AdapterWithNative.NativeAdItem());
                        if (mDataGrid.size() > 13)
                            mDataGrid.add(12, new AdapterWithNative.NativeAdItem());

                        colorListAdapter = new ColorListAdapter(mContext, mDataGrid, mNativeAdSettings, true, new AdapterInterface() {
                            @Override
                            public void onItemClick(CustomGridInfo info) {
                                WelbeDex.CURRENT_BRUSH_COLOR = info.color;
                                ((EditActivity) mContext).nailArea.setDraw();
                                ((EditActivity) mContext).paintSecondElement(info.color);

                                // Takes the chosen color out of the list and appends it again, so
                                // the most recent pick sits last in the footer order.
                                for (int i = 0; i < WelbeDex.getInstance().usedColors.size(); i++){
                                    if (WelbeDex.getInstance().usedColors.get(i) == info.color){
                                        WelbeDex.getInstance().usedColors.remove(i);
                                    }
                                }
                                WelbeDex.getInstance().usedColors.add(info.color);
                                // With a nonzero cap of 5 and five colors already stored, a new
                                // color makes six entries, and the oldest, at index 0, is dropped.
                                if (maxColorsInFooter < WelbeDex.getInstance().usedColors.size() && maxColorsInFooter != 0){
                                    WelbeDex.getInstance().usedColors.remove(0);
                                }
                                ((EditActivity) mContext).addColorCircle(info.color);
                                dismiss();
                            }
                        },type);
                        secondRecycleView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                        secondRecycleView.setAdapter(colorListAdapter);

                        animate(true);
                        ((EditActivity) mContext).click6.start();
                        return;
                    } else if (type == WelbeDex.STAMP_COLOR) {
                        findViewById(R.id.backButton).setVisibility(View.VISIBLE);
                        secondRecycleView.setVisibility(View.VISIBLE);
                        WelbeDex.CURRENT_NAIL_GROUP = info.position;
                        ArrayList<Object> mDataGrid = new ArrayList<>();
                        Resources itemResources = new Resources(mContext);
                        mDataGrid.addAll(itemResources.loadDatabyType(WelbeDex.NAIL_COLORS, false));

                        if (mDataGrid.size() > 4)
                            mDataGrid.add(3, new AdapterWithNative.NativeAdItem());
                        if (mDataGrid.size() > 13)
                            mDataGrid.add(12, new AdapterWithNative.NativeAdItem());

                        colorListAdapter = new ColorListAdapter(mContext, mDataGrid, mNativeAdSettings, true, new AdapterInterface() {
                            @Override
                            public void onItemClick(CustomGridInfo info) {
                                ((EditActivity) mContext).addStamp(EditActivity.currentNail.stampId,info.color);
                                dismiss();
                            }
                        },type);
                        secondRecycleView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                        secondRecycleView.setAdapter(colorListAdapter);
                        animate(true);
                        ((EditActivity) mContext).click6.start();
                        return;
                    } else if (type == WelbeDex.STICKER) {
                        findViewById(R.id.backButton).setVisibility(View.VISIBLE);
                        secondRecycleView.setVisibility(View.VISIBLE);
                        // The group is stored before loading, and the same STICKER type is loaded
                        // again with the false flag, this time for the items inside the group.
                        Constants.CURRENT_STICKERS_GROUP = info.position;
                        mDataGrid = new ArrayList<>();
                        Resources itemResources = new Resources(mContext);
                        mDataGrid.addAll(itemResources.loadDatabyType(type, false));

                        if (mDataGrid.size() > 6)
                            mDataGrid.add(6, new AdapterWithNative.NativeAdItem());
                        if (mDataGrid.size() > 22)
                            mDataGrid.add(22, new AdapterWithNative.NativeAdItem());

                        mGridAdapter = new GridAdapter(mContext, mDataGrid, mNativeAdSettings, true, new AdapterInterface() {
                            @Override
                            public void onItemClick(CustomGridInfo info) {
                                // Strips the "_icon" suffix from the icon name to get the
                                // full-size sticker drawable.
                                String name = info.resourceName.split("_icon")[0];
                                int resId = mContext.getResources().getIdentifier(name, "drawable", mContext.getPackageName());
                                ((EditActivity) mContext).addSticker(resId);
                                dismiss();
                            }
                        },type);
                        // A new layout manager and span lookup are needed because mDataGrid and
                        // mGridLayoutManager now refer to this second grid.
                        mGridLayoutManager = new GridLayoutManager(getContext(), 3);
                        setSpanSizeLookup();
                        secondRecycleView.setLayoutManager(mGridLayoutManager);
                        secondRecycleView.setAdapter(mGridAdapter);
                        animate(true);
                        ((EditActivity) mContext).click6.start();
                        return;
                    } else if (type == WelbeDex.STAMP) {
                        findViewById(R.id.backButton).setVisibility(View.VISIBLE);
                        secondRecycleView.setVisibility(View.VISIBLE);
                        Constants.CURRENT_STAMP_GROUP = info.position;
                        // The category name is stored next to the group index before the stamp
                        // items are loaded.
                        WelbeDex.CURRENT_STAMP_CATEGORY = info.resourceName;
                        mDataGrid = new ArrayList<>();
                        Resources itemResources = new Resources(mContext);
                        mDataGrid.addAll(itemResources.loadDatabyType(type, false));

                        if (mDataGrid.size() > 6)
                            mDataGrid.add(6, new AdapterWithNative.NativeAdItem());
                        if (mDataGrid.size() > 22)
                            mDataGrid.add(22, new AdapterWithNative.NativeAdItem());
                        stampGridAdapter = new StampGridAdapter(mContext, mDataGrid, mNativeAdSettings,true, new AdapterInterface() {
                                @Override
                                public void onItemClick(CustomGridInfo info) {
                                    int resId = ResourcesHelper.getRes(info.resourceName, getContext());
                                ((EditActivity) mContext).addStamp(resId,0xffff6666);
                                EditActivity.stampColor.setVisibility(View.VISIBLE);
                                dismiss();
                            }
                        },type);
                        mGridLayoutManager = new GridLayoutManager(getContext(), 3);
                        setSpanSizeLookup();
                        secondRecycleView.setLayoutManager(mGridLayoutManager);
                        secondRecycleView.setAdapter(stampGridAdapter);
                        animate(true);
                        ((EditActivity) mContext).click6.start();

                        return;
                    } else if (type == WelbeDex.JEWEL) {
                        // The group name decides both the title and, later, which WelbeDex list an
                        // item position indexes: "Tattoo" uses tattoos and any other name uses
                        // jewels.
                        WelbeDex.CURRENT_JEWEL_TYPE = info.resourceName;
                        if (info.resourceName.equals("Tattoo")) {
                            setDescription(getContext().getString(R.string.tattoo));
                        } else {
                            setDescription(getContext().getString(R.string.jewels));
                        }
                        findViewById(R.id.backButton).setVisibility(View.VISIBLE);
                        secondRecycleView.setVisibility(View.VISIBLE);

                        mDataGrid = new ArrayList<>();
                        Resources itemResources = new Resources(mContext);
                        mDataGrid.addAll(itemResources.loadDatabyType(type, false));

                        if (mDataGrid.size() > 6)
                            mDataGrid.add(6, new AdapterWithNative.NativeAdItem());
                        if (mDataGrid.size() > 22)
                            mDataGrid.add(22, new AdapterWithNative.NativeAdItem());

                        mGridAdapter = new GridAdapter(mContext, mDataGrid, mNativeAdSettings, true,new AdapterInterface() {
                            @Override
                            public void onItemClick(CustomGridInfo info) {

                                // Shows the delete control before the accessory is added, then
                                // closes the dialog.
                                EditActivity.deleteJewel.setVisibility(View.VISIBLE);
                                if (WelbeDex.CURRENT_JEWEL_TYPE.equals("Tattoo")) {
                                    int resId = mContext.getResources().getIdentifier(WelbeDex.getInstance().tattoos.get(info.position).name, "drawable", mContext.getPackageName());
                                    ((EditActivity) mContext).addAccessorize(resId);
                                } else {
                                    int resId = mContext.getResources().getIdentifier(WelbeDex.getInstance().jewels.get(info.position).name, "drawable", mContext.getPackageName());
                                    ((EditActivity) mContext).addAccessorize(resId);
                                }


                                dismiss();
                            }
                        },type);
                        mGridLayoutManager = new GridLayoutManager(getContext(), 3);
                        setSpanSizeLookup();
                        secondRecycleView.setLayoutManager(mGridLayoutManager);
                        secondRecycleView.setAdapter(mGridAdapter);
                        animate(true);
                        ((EditActivity) mContext).click6.start();

                        return;
                    }


                    ((EditActivity) mContext).click6.start();
                    dismiss();
                }
            },type);

            // Groups are shown in a single vertical column, so no span lookup is needed here.
            firstRecycleView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            firstRecycleView.setAdapter(mAdapter);
        }
        // Both buttons are wired for every type; back stays hidden until a group pick shows it.
        findViewById(R.id.cancelButton).setOnClickListener(buttonClickListener);
        findViewById(R.id.backButton).setOnClickListener(buttonClickListener);
    }

    /**
     * Footer circle handler: takes the color from the view tag, makes it the brush color, repaints
     * and closes. Unlike a pick from the color list, it leaves the order of usedColors unchanged.
     */
    private View.OnClickListener choseColor = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        int color = (int) v.getTag();
        WelbeDex.CURRENT_BRUSH_COLOR = color;
        ((EditActivity)mContext).nailArea.setDraw();
        ((EditActivity) mContext).paintSecondElement(color);
        dismiss();
        }
    };



    /**
     * Slides between the two lists using the first list's width. With a width of 600, going
     * forward first snaps the second list to X 600 with no animation, then over 500 ms moves the
     * first list from 0 to -600 and the second from 600 to 0. Going back snaps the second list to
     * 0, then moves the first back to 0 and the second out to 600.
     */
    private void animate(boolean forward){
        // The shared animators list is cleared here so each call plays only its own two
        // animations.
        animators.clear();
        ObjectAnimator anim = ObjectAnimator.ofFloat(secondRecycleView, "X", forward ? firstRecycleView.getWidth() : 0);
        AnimatorSet temp = new AnimatorSet();
        temp.play(anim);
        // A zero duration places the second list at its starting X at once, before the visible
        // slide begins.
        temp.setDuration(0);
        temp.start();

        anim = ObjectAnimator.ofFloat(firstRecycleView, "X", forward ? -firstRecycleView.getWidth() : 0);
        animators.add(anim);
        anim = ObjectAnimator.ofFloat(secondRecycleView, "X", !forward ? firstRecycleView.getWidth() : 0);
        animators.add(anim);
        ObjectAnimator[] objectAnimators = animators.toArray(new ObjectAnimator[animators.size()]);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(objectAnimators);
        set.setDuration(500);
        set.start();

    }


    /**
     * Reused buffer of the two slide animations built by animate.
     */
    private ArrayList<ObjectAnimator> animators = new ArrayList<>();

    /**
     * Banner events are ignored here, since this dialog shows only the native ad.
     */
    @Override
    public void onBannerLoaded(AdView adView) {

    }

    @Override
    public void onBannerClicked() {

    }

    @Override
    public void onNativeLoaded(UnifiedNativeAd ad, UnifiedNativeAdView adView) {
        // Clears the holder before adding, so a newly loaded ad replaces the previous one instead
        // of stacking under it.
        FrameLayout frameLayout = findViewById(R.id.native_holder);
        frameLayout.removeAllViews();
        frameLayout.addView(adView);
    }

    @Override
    public void onNativeClicked() {
        // After a click, asks AdsHelper for another native ad, this time with the false flag.
        AdsHelper.getInstance().initNative(mContext, false);
    }

    /**
     * A failed native load leaves the holder as it was.
     */
    @Override
    public void onNativeFailedToLoad() {

    }

    /**
     * Interstitial events are ignored in this dialog.
     */
    @Override
    public void onInterstitialLoaded() {

    }

    @Override
    public void onInterstitialFailed(String error) {

    }

    @Override
    public void onInterstitialClosed(String state) {

    }
}
