/*
 * Editor screen that lays a cut-out bitmap, picked stickers and a rendered text layer over a
 * background image, then flattens and saves the result. onCreate binds the views, adds the
 * application's cutout bitmap as the first sticker and wires the tabs and bottom navigation to
 * switch between the background list, sticker list, opacity bar and text panel. Text is drawn to a
 * bitmap, written to a fixed temp file by SaveTextTask, then read back as a sticker, either in
 * onPostExecute or in onResume, with the static textPending flag making sure only one of them adds
 * it. Saving captures frameMain, writes it through MediaStore on API 29 and up or to a DCIM folder
 * below that, then opens ImageSaveActivity and finishes. The static currentSticker and
 * currentEditableSticker fields mark which sticker is in edit mode, shared by every sticker
 * listener.
 */
package com.valmetec.backgroundremover.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.gauravk.bubblenavigation.BubbleNavigationLinearView;
import com.valmetec.backgroundremover.MyApplication;
import com.valmetec.backgroundremover.R;
import com.valmetec.backgroundremover.View.HorizontalListView;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import ads.BannerAdHelper;
import ads.InterstitialAdHelper;
import app.BaseActivity;
import navigation.NavigationChangeListener;
import sticker.EditableStickerView;
import sticker.StickerView;
import util.PathUtils;
import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Almost all behaviour is installed in onCreate as anonymous listeners, which read and write the
 * instance fields below and the static sticker fields.
 */
public class MainActivity extends BaseActivity {
    /**
     * Written in onCreate from the default display's size; nothing in this class reads them back.
     */
    static int screenHeight;
    static int screenWidth;
    /**
     * This is set when text is committed and cleared once its sticker is added, by SaveTextTask or
     * by onResume.
     */
    public static boolean textPending = false;
    /**
     * This class never assigns an editable sticker; it only switches one out of edit mode when
     * another sticker is selected, and clears the field in onDestroy.
     */
    public static EditableStickerView currentEditableSticker;
    /**
     * The sticker now in edit mode. setCurrentSticker and each onSelect callback move it; the
     * opacity bar, the background tap and the save button act on it.
     */
    public static StickerView currentSticker;
    /**
     * This holds the latest created activity. It is set in onCreate and cleared in onDestroy.
     */
    public static MainActivity instance;
    /**
     * Shows the font previews from fontAdapter; a tap changes the typeface of the text preview.
     */
    public HorizontalListView fontListView;
    public HorizontalListView backgroundListView;
    /**
     * ARGB int the text colour picker opens on and stores into on OK. The background and shadow
     * pickers also open on this value, but only the text picker changes it.
     */
    int textColor = -5491902;
    /**
     * Shadow settings are combined in every setShadowLayer call on txtName. The offset bars start
     * at progress 17 before their listeners are attached, so dx and dy stay 5 until a bar is
     * moved; moving X to 17 then gives 17 - 15 = 2.
     */
    private int shadowColor = Color.BLACK;
    private int shadowDx = 5;
    private int shadowDy = 5;
    private int shadowRadius = 3;
    /**
     * Result of the last save: written by doInBackground of either task and read in its
     * onPostExecute. An empty string means the write failed.
     */
    private String savedPath = "";
    /**
     * True for two seconds after the first back press on the main screen; a second press while it
     * is set leaves the editor.
     */
    boolean doubleBackPressed = false;
    /**
     * Background picker with 63 cells: position 0 opens the gallery, position 1 a colour picker,
     * and positions 2 to 62 show thumbnails whose full-size image the click handler in
     * initListViews loads by the same index.
     */
    private BaseAdapter backgroundAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return 63;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // The recycled view argument is not used, so each call inflates a new row and decodes
            // its thumbnail again.
            View view1 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.viewitem_square,null);
            ImageView imageView = (ImageView) view1.findViewById(R.id.imageFrame);
            if (i == 0) {
                imageView.setImageResource(R.drawable.select_gallery);
                return view1;
            } else if (i == 1) {
                imageView.setImageResource(R.drawable.select_color);
                return view1;
            } else {
                // Position maps straight to the asset name, e.g. position 5 loads
                // ThumbBackground/b5.jpg; the view id is set to the position too.
                imageView.setImageBitmap(MainActivity.getBitmapFromAsset(MainActivity.this, "ThumbBackground/b" + i + ".jpg"));
                imageView.setId(i);
                return view1;
            }
        }
    };
    /**
     * Sticker picker with 187 cells, positions 0 to 186 mapping to Sticker/sticker_<i>.png; the
     * click handler decodes the same file again to add it.
     */
    private BaseAdapter stickerAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return 187;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @SuppressLint("NewApi")
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View view1 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.viewitem_square,null);
            ImageView imageView = (ImageView) view1.findViewById(R.id.imageFrame);
            CardView cardView= (CardView) view1.findViewById(R.id.cardview);
            cardView.setCardBackgroundColor(getResources().getColor(R.color.whitesmoke));
            // CENTER_INSIDE only shrinks a sticker to fit the square cell, never crops or enlarges
            // it.
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageView.setImageBitmap( MainActivity.getBitmapFromAsset(MainActivity.this, "Sticker/sticker_" + i + ".png"));
            imageView.setId( i );
            return view1;
        }
    };
    /**
     * Font previews for positions 0 to 37, each from ThumbFrame/font_<i>.png; the matching font
     * file is chosen in the fontListView click handler.
     */
    private BaseAdapter fontAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return 38;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View view1 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.font_adapter, null);
            ImageView imageView = (ImageView) view1.findViewById(R.id.imageFrame);
            imageView.setImageBitmap(MainActivity.getBitmapFromAsset(MainActivity.this, "ThumbFrame/font_" + i + ".png"));
            imageView.setId(i);
            return view1;
        }
    };
    /**
     * Replaced by each showLoadingDialog call; SaveTextTask dismisses whichever dialog was created
     * last.
     */
    public LoadingDialog loadingDialog;
    TextView txtName;
    EditText editName;
    ImageView btnColor;
    ImageView btnShadow;
    ImageView btnGravity;
    ImageView btnDone;
    ImageView btnSave;
    SeekBar seekbarShadowX;
    SeekBar seekbarShadowY;
    SeekBar seekbarShadow;
    SeekBar seekbarSize;
    SeekBar seekbarOpacity;
    /**
     * mainDialog and editDialog take turns: when the text panel is visible, the main panel and the
     * save button are hidden, and hideEditDialog or the done button reverses it.
     */
    RelativeLayout mainDialog;
    RelativeLayout editDialog;
    FrameLayout rlTxt;
    MediaScannerConnection mediaScannerConnection;
    RelativeLayout rlBackground;
    RelativeLayout rlOpacity;
    RelativeLayout rlSticker;
    RelativeLayout rlText;
    ImageView imgBackground;
    ImageView imgOpacity;
    ImageView imgSticker;
    TextView txtBackground;
    TextView txtOpacity;
    TextView txtSticker;
    InterstitialAdHelper interstitialAdHelper;
    ImageView imgMain;
    ImageView icBack;
    BubbleNavigationLinearView bottomNavigation;
    public HorizontalListView stickerListView;
    /**
     * Every added sticker view, kept in step with the children of frameMain; a sticker's delete
     * removes it from both.
     */
    private ArrayList<View> stickerViews;
    /**
     * Container that the sticker views go into, and the view captured into the bitmap that the
     * save button writes.
     */
    private RelativeLayout frameMain;
    /**
     * File path of the last cropped gallery image, set in onActivityResult when the crop succeeds.
     */
    private String croppedImagePath;

    /**
     * Sets the selected state of the three tab labels; every caller passes true for exactly one of
     * them.
     */
    private void setTabTextSelected(TextView backgroundText, boolean backgroundSelected, TextView opacityText, boolean opacitySelected, TextView stickerText, boolean stickerSelected) {
        backgroundText.setSelected(backgroundSelected);
        opacityText.setSelected(opacitySelected);
        stickerText.setSelected(stickerSelected);
    }

    /**
     * Takes the previous sticker and any editable sticker out of edit mode, then makes the given
     * one current and editable. The argument must not be null because setInEdit is called on it.
     */
    private void setCurrentSticker(StickerView stickerView) {
        StickerView previous = currentSticker;
        if (previous != null) {
            previous.setInEdit(false);
        }
        EditableStickerView editableSticker = currentEditableSticker;
        if (editableSticker != null) {
            editableSticker.setInEdit(false);
        }
        currentSticker = stickerView;
        stickerView.setInEdit(true);
    }

    /**
     * Adds the cut-out image as a sticker. Unlike addSticker, its delete only shows a toast and
     * leaves the view in place, so the cutout stays in the picture, while its copy goes through
     * addSticker and gives an ordinary removable sticker.
     */
    private void addCutoutSticker(final Bitmap bitmap) {
        StickerView stickerView = new StickerView(this);
        stickerView.setImageBitmap(bitmap);
        // The bitmap is kept as the view's tag as well as its image.
        stickerView.setTag(bitmap);
        stickerView.setOperationListener( new StickerView.OperationListener() {
            @Override
            public void onDelete() {
                Toast.makeText(MainActivity.this.getApplicationContext(), "Not me >.<", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCopy( StickerView view) {
                MainActivity.this.addSticker(bitmap);
            }

            @Override
            public void onSelect(StickerView view) {
                EditableStickerView editableSticker = currentEditableSticker;
                if (editableSticker != null) {
                    editableSticker.setInEdit(false);
                }
                // Relies on currentSticker being set; both add methods end in setCurrentSticker
                // before the new view can be tapped.
                MainActivity.currentSticker.setInEdit(false);
                MainActivity.currentSticker = view;
                view.setInEdit(true);
            }
        });
        // Each sticker view fills the whole frame and draws its bitmap inside itself; views added
        // later sit above earlier ones.
        this.frameMain.addView(stickerView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        this.stickerViews.add(stickerView);
        setCurrentSticker(stickerView);
    }

    /**
     * Creates a removable sticker from the bitmap, adds it on top of frameMain and makes it the
     * one in edit mode. Copies made through onCopy reuse the same Bitmap object.
     */
    private void addSticker(final Bitmap bitmap) {
        final StickerView stickerView = new StickerView(this);
        stickerView.setImageBitmap(bitmap);
        stickerView.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDelete() {
                // Removing from both the list and the frame keeps stickerViews matching what is on
                // screen.
                MainActivity.this.stickerViews.remove(stickerView);
                MainActivity.this.frameMain.removeView(stickerView);
            }

            @Override
            public void onCopy(StickerView view) {
                MainActivity.this.addSticker(bitmap);
            }

            @Override
            public void onSelect(StickerView view) {
                EditableStickerView editableSticker = currentEditableSticker;
                if (editableSticker != null) {
                    editableSticker.setInEdit(false);
                }
                MainActivity.currentSticker.setInEdit(false);
                MainActivity.currentSticker = view;
                view.setInEdit(true);
            }
        });
        this.frameMain.addView(stickerView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        this.stickerViews.add(stickerView);
        setCurrentSticker(stickerView);
    }

    /**
     * Must run after setContentView so the lookups find the views. The seekbar ranges and starting
     * values are set here, before onCreate attaches the listeners, so these setProgress calls do
     * not touch the text yet: size 0 to 200 starting at 70, shadow radius 0 to 20 at 3, and both
     * offsets 0 to 30 at 17.
     */
    private void initViews() {
        this.bottomNavigation = (BubbleNavigationLinearView) findViewById(R.id.bottom_navigation_view_linear);
        this.backgroundListView = (HorizontalListView) findViewById(R.id.listview);
        this.stickerListView = (HorizontalListView) findViewById(R.id.listSticker);
        this.fontListView = (HorizontalListView) findViewById(R.id.text_listview);
        this.frameMain = (RelativeLayout) findViewById(R.id.frame_main);
        this.txtName = (TextView) findViewById(R.id.txt_name);
        this.editName = (EditText) findViewById(R.id.edit_name);
        this.btnColor = (ImageView) findViewById(R.id.btn_color);
        this.btnShadow = (ImageView) findViewById(R.id.btn_shadow);
        this.btnGravity = (ImageView) findViewById(R.id.btn_gravity);
        this.btnDone = (ImageView) findViewById(R.id.btn_done);
        this.btnSave = (ImageView) findViewById(R.id.btn_save);
        this.icBack = (ImageView) findViewById(R.id.ic_back);
        this.seekbarShadowX = (SeekBar) findViewById(R.id.seekbar_shadox);
        this.seekbarShadowY = (SeekBar) findViewById(R.id.seekbar_shadowy);
        this.seekbarShadow = (SeekBar) findViewById(R.id.seekbar_shadow);
        this.seekbarSize = (SeekBar) findViewById(R.id.seekbar_size);
        this.seekbarOpacity = (SeekBar) findViewById(R.id.seek_brightness);
        this.mainDialog = (RelativeLayout) findViewById(R.id.main_dialog);
        this.editDialog = (RelativeLayout) findViewById(R.id.edit_dialog);
        this.rlTxt = (FrameLayout) findViewById(R.id.rl_txt);
        this.rlText = (RelativeLayout) findViewById(R.id.rl_text);
        this.rlBackground = (RelativeLayout) findViewById(R.id.rl_background);
        this.rlOpacity = (RelativeLayout) findViewById(R.id.rl_opacity);
        this.rlSticker = (RelativeLayout) findViewById(R.id.rl_sticker);
        this.imgBackground = (ImageView) findViewById(R.id.imgBackground);
        this.imgOpacity = (ImageView) findViewById(R.id.imgOpacity);
        this.imgSticker = (ImageView) findViewById(R.id.imgSticker);
        this.txtBackground = (TextView) findViewById(R.id.txtBackground);
        this.txtOpacity = (TextView) findViewById(R.id.txtOpacity);
        this.txtSticker = (TextView) findViewById(R.id.txtSticker);
        // The preview starts at 30 sp even though the size bar shows 70; the first move of the bar
        // takes over.
        this.txtName.setTextSize(30.0f);
        this.txtName.setTextColor(Color.BLACK);
        this.txtName.setGravity(Gravity.CENTER);
        this.seekbarSize.setMax(200);
        this.seekbarSize.setProgress(70);
        this.seekbarShadow.setMax(20);
        this.seekbarShadow.setProgress(3);
        this.seekbarShadowX.setMax(30);
        this.seekbarShadowX.setProgress(17);
        this.seekbarShadowY.setMax(30);
        this.seekbarShadowY.setProgress(17);
    }

    /**
     * Opens the named asset and decodes it. A missing asset raises IOException and gives null, and
     * BitmapFactory returns null for data it cannot decode, so callers can receive null. The
     * stream is closed by try-with-resources.
     */
    public static Bitmap getBitmapFromAsset(Context context, String str) {
        try (InputStream inputStream = context.getAssets().open(str)) {
            return BitmapFactory.decodeStream(inputStream);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The view must already be laid out, because a width or height of 0 makes createBitmap throw.
     * Without a background drawable the bitmap is first filled with white so transparent
     * areas do not come out clear.
     */
    public static Bitmap getBitmapFromView(View view) {
        // Uses the view's current laid-out size, so the capture matches what is on screen pixel
        // for pixel.
        Bitmap createBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        Drawable background = view.getBackground();
        if (background != null) {
            background.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        // The view paints over the background or the white fill, so its own transparent parts show
        // that layer.
        view.draw(canvas);
        return createBitmap;
    }

    /**
     * Builds the interstitial helper with empty callbacks and starts loading; SaveImageTask later
     * shows the ad only if isLoaded reports true.
     */
    private void loadInterstitialAd() {
        this.interstitialAdHelper = new InterstitialAdHelper(this, this, new InterstitialAdHelper.InterstitialListener() {
            @Override
            public void onOpened() {
            }

            @Override
            public void onFailed() {
            }

            @Override
            public void onLoaded() {
            }

            @Override
            public void onClosed() {
            }
        });
        this.interstitialAdHelper.loadAd(getString(R.string.admob_interstitial));
    }

    /**
     * Writes the bitmap as a PNG into the MediaStore images collection under DCIM/<app name> and
     * returns the file path that PathUtils resolves from the new content URI. SaveImageTask calls
     * it only on API 29 and up, where the row is inserted and its output stream opened here.
     */
    private String saveImageToGallery(Bitmap bitmap, String str) throws IOException {
        OutputStream outputStream = null;
        Uri uri = null;
        ContentResolver contentResolver;
        if (Build.VERSION.SDK_INT >= 29) {
            contentResolver = getContentResolver();
            ContentValues contentValues = new ContentValues();
            // These keys are the literal MediaStore column names for display name, MIME type and
            // relative path.
            contentValues.put("_display_name", str);
            contentValues.put("mime_type", "image/png");
            contentValues.put("relative_path", Environment.DIRECTORY_DCIM + File.separator + getResources().getString(R.string.app_name));
            uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            outputStream = contentResolver.openOutputStream(uri);
        }
        // PNG is lossless, so the quality value of 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        outputStream.flush();
        outputStream.close();
        return PathUtils.getPath(this, uri);
    }

    /**
     * Sets the three tab backgrounds; the active tab is given the white drawable and the others
     * the sky-coloured one.
     */
    private void setTabBackgrounds(RelativeLayout backgroundTab, int backgroundDrawable, RelativeLayout opacityTab, int opacityDrawable, RelativeLayout stickerTab, int stickerDrawable) {
        backgroundTab.setBackground(ContextCompat.getDrawable(this, backgroundDrawable));
        opacityTab.setBackground(ContextCompat.getDrawable(this, opacityDrawable));
        stickerTab.setBackground(ContextCompat.getDrawable(this, stickerDrawable));
    }

    /**
     * Tints the three tab icons; the active tab gets R.color.Camera and the rest white, matching
     * setTabBackgrounds.
     */
    private void setTabIconTints(ImageView backgroundIcon, int backgroundColor, ImageView opacityIcon, int opacityColor, ImageView stickerIcon, int stickerColor) {
        ImageViewCompat.setImageTintList(backgroundIcon, ColorStateList.valueOf(ContextCompat.getColor(this, backgroundColor)));
        ImageViewCompat.setImageTintList(opacityIcon, ColorStateList.valueOf(ContextCompat.getColor(this, opacityColor)));
        ImageViewCompat.setImageTintList(stickerIcon, ColorStateList.valueOf(ContextCompat.getColor(this, stickerColor)));
    }

    /**
     * The context argument is not used; a new LoadingDialog is built on this activity each time
     * and kept in loadingDialog.
     */
    public void showLoadingDialog(Context context) {
        this.loadingDialog = new LoadingDialog(this);
        this.loadingDialog.show();
    }

    /**
     * Each of the three choices sets the alignment of the text preview and closes the dialog.
     * Because the preview is later captured as a bitmap, the chosen alignment becomes part of the
     * text sticker.
     */
    public void showGravityDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.text_gravity_dialog);
        // A transparent window background lets the layout draw its own shape without the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView txtLeft = (TextView) dialog.findViewById(R.id.txt_left);
        TextView txtCenter = (TextView) dialog.findViewById(R.id.txt_center);
        TextView txtRight = (TextView) dialog.findViewById(R.id.txt_right);
        txtLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.this.txtName.setGravity(Gravity.LEFT);
                dialog.dismiss();
            }
        });
        txtCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.this.txtName.setGravity(Gravity.CENTER);
                dialog.dismiss();
            }
        });
        txtRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.this.txtName.setGravity(Gravity.RIGHT);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Does nothing unless the text panel is open; then it restores the main panel and the save
     * button. Tab highlighting is left as it was.
     */
    public void hideEditDialog() {
        if (this.editDialog.getVisibility() == View.VISIBLE) {
            this.editDialog.setVisibility(View.GONE);
            this.mainDialog.setVisibility(View.VISIBLE);
            this.btnSave.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the colour picker on the current text colour; OK stores the new value and applies it
     * to the preview.
     */
    void openTextColorPicker(boolean supportsAlpha) {
        new AmbilWarnaDialog(this, this.textColor, supportsAlpha, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            public void onOk(AmbilWarnaDialog dialog, int i) {
                MainActivity.this.textColor = i;
                // The int is formatted as eight hex digits and parsed back, which yields the same
                // int, e.g. 0xFF112233 gives "#ff112233" and back 0xFF112233; negative ARGB values
                // print as their 32-bit two's-complement hex.
                MainActivity.this.txtName.setTextColor(Color.parseColor(String.format("#%08x", i)));
            }

            public void onCancel(AmbilWarnaDialog dialog) {
            }
        }).show();
    }

    /**
     * Handles two round trips: the gallery pick (code 1) starts the crop activity, and the crop
     * result sets the main background image.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request code 1 is the gallery picker. The picked image goes to a
        // square crop before use.
        if (resultCode == RESULT_OK && requestCode == 1) {
            Uri data = intent.getData();
            Log.d("URI VAL", "selectedImageUri = " + data.toString());
            // Aspect 1:1 makes the cropped image square, so scaling it to 600 by 600 below does
            // not distort it.
            CropImage.activity(data).setAspectRatio(1, 1).setGuidelines(CropImageView.Guidelines.ON).start(this);
        }
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImageView.CropResult result = CropImage.getActivityResult(intent);
            if (resultCode == RESULT_OK) {
                // The crop URI is turned into a file path through the "_data" column, the file is
                // decoded and scaled to 600 by 600 pixels without filtering, and the path is kept
                // in croppedImagePath.
                String path = this.croppedImagePath = getRealPathFromUri(result.getUri());
                this.imgMain.setImageBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeFile(path), 600, 600, false));
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                result.getError();
            }
        }
    }

    /**
     * Back is handled in order: fragment back stack first, then closing the text panel and
     * resetting the tabs to the background tab, then a double press within two seconds leaving for
     * StartActivity.
     */
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
        } else if (this.editDialog.getVisibility() == View.VISIBLE) {
            this.editDialog.setVisibility(View.GONE);
            this.mainDialog.setVisibility(View.VISIBLE);
            this.btnSave.setVisibility(View.VISIBLE);
            setTabBackgrounds(this.rlBackground, R.drawable.bc_white_color_bottom, this.rlOpacity, R.drawable.bc_sky_color_bottom, this.rlSticker, R.drawable.bc_sky_color_bottom);
            setTabIconTints(this.imgBackground, R.color.Camera, this.imgOpacity, R.color.white, this.imgSticker, R.color.white);
            setTabTextSelected(this.txtBackground, true, this.txtOpacity, false, this.txtSticker, false);
        } else if (this.doubleBackPressed) {
            Intent intent = new Intent(this, StartActivity.class);
            // CLEAR_TOP reuses an existing StartActivity in the task and drops activities above
            // it; this editor is also finished right after.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            // Zero animation ids switch off the transition when leaving.
            overridePendingTransition(0, 0);
        } else {
            // A second press within two seconds leaves the screen
            this.doubleBackPressed = true;
            Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
            // The Handler is bound to the main looper here, so the reset runs on the UI thread
            // after 2000 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    MainActivity.this.doubleBackPressed = false;
                }
            }, 2000);
        }
    }

    /**
     * Order matters: setContentView before initViews so the lookups succeed, stickerViews created
     * before addCutoutSticker appends to it, and initListViews before the tab click at the end
     * that shows the background list.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView( R.layout.main_activity );
        // The static instance points at this editor until onDestroy clears it.
        instance = this;
        initViews();
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        screenWidth = defaultDisplay.getWidth();
        screenHeight = defaultDisplay.getHeight();
        this.stickerViews = new ArrayList<>();
        this.imgMain = (ImageView) findViewById(R.id.img_main);
        // The editor opens on the bundled background b8.jpg until the user picks another.
        this.imgMain.setImageBitmap(getBitmapFromAsset(this, "Background/b8.jpg"));
        // Tapping the background takes the current sticker out of edit mode.
        this.imgMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MainActivity.currentSticker != null) {
                    MainActivity.currentSticker.setInEdit(false);
                }
            }
        });
        // The cutout bitmap comes from the application object; any exception while adding it is
        // printed and the editor goes on without it.
        try {
            addCutoutSticker(MyApplication.getInstance().bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        initListViews();
        // Navigation indices: 0 shows the background list, 1 the opacity bar, 2 the sticker list
        // and 3 the text panel; other indices do nothing. Indices 1 and 3 return early, while 0
        // and 2 reach the line at the end that hides the opacity bar.
        this.bottomNavigation.setNavigationChangeListener(new NavigationChangeListener() {
            @Override
            public void onNavigationChanged(View view, int i) {
                if (i == 0) {
                    MainActivity.this.hideEditDialog();
                    MainActivity.this.backgroundListView.setVisibility(View.VISIBLE);
                    MainActivity.this.stickerListView.setVisibility(View.GONE);
                } else if (i == 1) {
                    MainActivity.this.hideEditDialog();
                    MainActivity.this.backgroundListView.setVisibility(View.GONE);
                    MainActivity.this.stickerListView.setVisibility(View.GONE);
                    MainActivity.this.seekbarOpacity.setVisibility(View.VISIBLE);
                    return;
                } else if (i != 2) {
                    if (i == 3) {
                        MainActivity.this.editDialog.setVisibility(View.VISIBLE);
                        MainActivity.this.mainDialog.setVisibility(View.GONE);
                        MainActivity.this.btnSave.setVisibility(View.GONE);
                        return;
                    }
                    return;
                } else {
                    MainActivity.this.hideEditDialog();
                    MainActivity.this.backgroundListView.setVisibility(View.GONE);
                    MainActivity.this.stickerListView.setVisibility(View.VISIBLE);
                }
                MainActivity.this.seekbarOpacity.setVisibility(View.GONE);
            }
        });
        // The starting typeface is the same file that font position 0 loads in the font list.
        this.txtName.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font_ori_0.ttf"));
        this.txtName.setShadowLayer(this.shadowRadius, this.shadowDx, this.shadowDy, this.shadowColor);
        // Every edit is copied into txtName, which is the view later captured as the text sticker.
        this.editName.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                MainActivity.this.txtName.setText(MainActivity.this.editName.getText());
            }
        });
        this.seekbarSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
                // The progress value is used as the size in sp, e.g. progress 70 gives 70 sp text;
                // 0 gives zero-size text.
                MainActivity.this.txtName.setTextSize(i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        this.seekbarShadow.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
                MainActivity.this.shadowRadius = i;
                MainActivity.this.txtName.setShadowLayer(MainActivity.this.shadowRadius, MainActivity.this.shadowDx, MainActivity.this.shadowDy, MainActivity.this.shadowColor);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        this.seekbarShadowX.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
                // Maps progress 0 to 30 onto an offset of -15 to 15 pixels, e.g. 0 gives -15, 15
                // gives 0 and 30 gives 15. The Y bar below does the same for the vertical offset.
                MainActivity.this.shadowDx = i - 15;
                MainActivity.this.txtName.setShadowLayer(MainActivity.this.shadowRadius, MainActivity.this.shadowDx, MainActivity.this.shadowDy, MainActivity.this.shadowColor);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        this.seekbarShadowY.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
                MainActivity.this.shadowDy = i - 15;
                MainActivity.this.txtName.setShadowLayer(MainActivity.this.shadowRadius, MainActivity.this.shadowDx, MainActivity.this.shadowDy, MainActivity.this.shadowColor);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        this.seekbarOpacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
                // Alpha is progress divided by 100. With a max of 100, 50 gives 0.5 and 100 gives
                // fully opaque. Without a current sticker it does nothing.
                if (MainActivity.currentSticker != null) {
                    MainActivity.currentSticker.setAlpha(i / 100.0f);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        this.btnColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.this.openTextColorPicker(true);
            }
        });
        this.btnShadow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.this.openShadowColorPicker(true);
            }
        });
        this.btnGravity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.this.showGravityDialog();
            }
        });
        // The text is captured before the panel is hidden, while txtName is still laid out. The
        // task's onPostExecute runs on the main thread after this handler returns, so it sees
        // textPending already set.
        this.btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new SaveTextTask( MainActivity.getBitmapFromView(MainActivity.this.txtName), false).execute();
                // Until SaveTextTask has added the sticker, this flag makes onResume add it.
                MainActivity.textPending = true;
                // The preference flag is set here and cleared in onResume after a pending text is
                // added; onResume reads it but does not use the value.
                SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit();
                edit.putBoolean("com.tai.cutout.bubble_id.true", true);
                edit.apply();
                MainActivity.this.editDialog.setVisibility(View.GONE);
                MainActivity.this.mainDialog.setVisibility(View.VISIBLE);
                MainActivity.this.btnSave.setVisibility(View.VISIBLE);
                MainActivity.this.setTabBackgrounds( MainActivity.this.rlBackground, R.drawable.bc_white_color_bottom, MainActivity.this.rlOpacity, R.drawable.bc_sky_color_bottom, MainActivity.this.rlSticker, R.drawable.bc_sky_color_bottom );
                MainActivity.this.setTabIconTints( MainActivity.this.imgBackground, R.color.Camera, MainActivity.this.imgOpacity, R.color.white, MainActivity.this.imgSticker, R.color.white );
                MainActivity.this.setTabTextSelected( MainActivity.this.txtBackground, true, MainActivity.this.txtOpacity, false, MainActivity.this.txtSticker, false);
            }
        });
        // The current sticker leaves edit mode before frameMain is captured and handed to
        // SaveImageTask.
        this.btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MainActivity.currentSticker != null) {
                    MainActivity.currentSticker.setInEdit(false);
                }
                new SaveImageTask( MainActivity.getBitmapFromView(MainActivity.this.frameMain), false).execute();
            }
        });
        this.icBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.this.onBackPressed();
            }
        });
        // Background tab: closes the text panel, shows only the background list and highlights
        // this tab. The opacity and sticker tabs below follow the same pattern for their own list
        // or bar.
        this.rlBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.this.hideEditDialog();
                MainActivity.this.backgroundListView.setVisibility(View.VISIBLE);
                MainActivity.this.stickerListView.setVisibility(View.GONE);
                MainActivity.this.seekbarOpacity.setVisibility(View.GONE);
                MainActivity.this.setTabBackgrounds( MainActivity.this.rlBackground, R.drawable.bc_white_color_bottom, MainActivity.this.rlOpacity, R.drawable.bc_sky_color_bottom, MainActivity.this.rlSticker, R.drawable.bc_sky_color_bottom);
                MainActivity.this.setTabIconTints( MainActivity.this.imgBackground, R.color.Camera, MainActivity.this.imgOpacity, R.color.white, MainActivity.this.imgSticker, R.color.white);
                MainActivity.this.setTabTextSelected( MainActivity.this.txtBackground, true, MainActivity.this.txtOpacity, false, MainActivity.this.txtSticker, false );
            }
        });
        this.rlOpacity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.this.hideEditDialog();
                MainActivity.this.backgroundListView.setVisibility(View.GONE);
                MainActivity.this.stickerListView.setVisibility(View.GONE);
                MainActivity.this.seekbarOpacity.setVisibility(View.VISIBLE);
                MainActivity.this.setTabBackgrounds( MainActivity.this.rlBackground, R.drawable.bc_sky_color_bottom, MainActivity.this.rlOpacity, R.drawable.bc_white_color_bottom, MainActivity.this.rlSticker, R.drawable.bc_sky_color_bottom);
                MainActivity.this.setTabIconTints(MainActivity.this.imgBackground, R.color.white, MainActivity.this.imgOpacity, R.color.Camera, MainActivity.this.imgSticker, R.color.white);
                MainActivity.this.setTabTextSelected(MainActivity.this.txtBackground, false, MainActivity.this.txtOpacity, true, MainActivity.this.txtSticker, false);
            }
        });
        this.rlSticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.this.hideEditDialog();
                MainActivity.this.backgroundListView.setVisibility(View.GONE);
                MainActivity.this.stickerListView.setVisibility(View.VISIBLE);
                MainActivity.this.seekbarOpacity.setVisibility(View.GONE);
                MainActivity.this.setTabBackgrounds( MainActivity.this.rlBackground, R.drawable.bc_sky_color_bottom, MainActivity.this.rlOpacity, R.drawable.bc_sky_color_bottom, MainActivity.this.rlSticker, R.drawable.bc_white_color_bottom);
                MainActivity.this.setTabIconTints( MainActivity.this.imgBackground, R.color.white, MainActivity.this.imgOpacity, R.color.white, MainActivity.this.imgSticker, R.color.Camera);
                MainActivity.this.setTabTextSelected(MainActivity.this.txtBackground, false, MainActivity.this.txtOpacity, false, MainActivity.this.txtSticker, true );
            }
        });
        // Text tab: opens the text panel in place of the main panel and save button, while the tab
        // highlight is reset to the background tab.
        this.rlText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.this.editDialog.setVisibility(View.VISIBLE);
                MainActivity.this.mainDialog.setVisibility(View.GONE);
                MainActivity.this.btnSave.setVisibility(View.GONE);
                MainActivity.this.setTabBackgrounds( MainActivity.this.rlBackground, R.drawable.bc_white_color_bottom, MainActivity.this.rlOpacity, R.drawable.bc_sky_color_bottom, MainActivity.this.rlSticker, R.drawable.bc_sky_color_bottom);
                MainActivity.this.setTabIconTints( MainActivity.this.imgBackground, R.color.Camera, MainActivity.this.imgOpacity, R.color.white, MainActivity.this.imgSticker, R.color.white);
                MainActivity.this.setTabTextSelected(MainActivity.this.txtBackground, true, MainActivity.this.txtOpacity, false, MainActivity.this.txtSticker, false);
            }
        });
        // Running the background tab's click sets the starting panel visibility and tab highlight.
        this.rlBackground.performClick();
        // Loads a banner into the container with empty callbacks; the helper is not kept in a
        // field.
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.admob_banner_container);
        new BannerAdHelper( this, linearLayout, new BannerAdHelper.BannerListener() {
            @Override
            public void onFailed(String str) {
            }

            @Override
            public void onLoaded() {
            }
        }, getString(R.string.admob_banner));
        loadInterstitialAd();
    }

    /**
     * Adds the text sticker if a pending text has not been added yet by SaveTextTask, decoding it
     * from the same temp file saveTempTextImage writes. textPending is cleared whether or not it
     * was set, and any exception is swallowed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
            defaultSharedPreferences.getBoolean("com.tai.cutout.bubble_id.true", false);
            if (textPending) {
                addSticker(BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/temporary_new_cut_out_text_tai.png"));
                SharedPreferences.Editor edit = defaultSharedPreferences.edit();
                edit.putBoolean("com.tai.cutout.bubble_id.true", false);
                edit.apply();
            }
            textPending = false;
        } catch (Exception e) {
        }
    }

    /**
     * Clearing the bundle after super drops everything saved, including view state, so a recreated
     * editor starts again from onCreate's defaults.
     */
    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.clear();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static fields let go of this editor and its stickers, unless a newer editor holds them.
        if (instance == this) {
            instance = null;
            currentSticker = null;
            currentEditableSticker = null;
        }
    }

    /**
     * Looks up the "_data" column for the URI. A null cursor falls back to the URI's path; a
     * cursor without that column makes getColumnIndexOrThrow throw.
     */
    public String getRealPathFromUri(Uri uri) {
        Cursor query = getContentResolver().query(uri, new String[]{"_data"}, null, null, null);
        if (query == null) {
            return uri.getPath();
        }
        query.moveToFirst();
        String string = query.getString(query.getColumnIndexOrThrow("_data"));
        query.close();
        return string;
    }

    /**
     * Request code 1 is the one onActivityResult checks to start the crop.
     */
    public void openGallery() {
        startActivityForResult(Intent.createChooser(new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI), "Select Picture"), 1);
    }

    /**
     * On OK the background image is removed and the picked colour shown instead; the picker opens
     * on textColor.
     */
    void openBackgroundColorPicker(boolean supportsAlpha) {
        new AmbilWarnaDialog(this, this.textColor, supportsAlpha, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            public void onOk(AmbilWarnaDialog dialog, int i) {
                String format = String.format("#%08x", i);
                MainActivity.this.imgMain.setImageBitmap(null);
                MainActivity.this.imgMain.setBackgroundColor(Color.parseColor(format));
            }

            public void onCancel(AmbilWarnaDialog dialog) {
            }
        }).show();
    }

    /**
     * On OK the picked colour becomes the shadow colour and the shadow is reapplied with the
     * current radius and offsets.
     */
    void openShadowColorPicker(boolean supportsAlpha) {
        new AmbilWarnaDialog(this, this.textColor, supportsAlpha, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            public void onOk(AmbilWarnaDialog dialog, int i) {
                MainActivity.this.shadowColor = Color.parseColor(String.format("#%08x", i));
                MainActivity.this.txtName.setShadowLayer(MainActivity.this.shadowRadius, MainActivity.this.shadowDx, MainActivity.this.shadowDy, MainActivity.this.shadowColor);
            }

            public void onCancel(AmbilWarnaDialog dialog) {
            }
        }).show();
    }

    /**
     * Connects to the media scanner, asks it to scan the path once connected and disconnects when
     * the scan finishes. The callbacks go through the field, so it holds the connection of the
     * latest call.
     */
    public void scanFile(final String str) {
        this.mediaScannerConnection = new MediaScannerConnection(this, new MediaScannerConnection.MediaScannerConnectionClient() {
            public void onMediaScannerConnected() {
                MainActivity.this.mediaScannerConnection.scanFile(str, null);
                Log.i("msClient obj", "connection established");
            }

            public void onScanCompleted(String str, Uri uri) {
                MainActivity.this.mediaScannerConnection.disconnect();
                Log.i("msClient obj", "scan completed");
            }
        });
        this.mediaScannerConnection.connect();
    }

    /**
     * Attaches item clicks and adapters for the three pickers and sets which of the two main lists
     * start visible.
     */
    public void initListViews() {
        this.backgroundListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                if (i == 0) {
                    MainActivity.this.openGallery();
                } else if (i == 1) {
                    MainActivity.this.openBackgroundColorPicker(true);
                } else {
                    // Positions from 2 load the full-size image with the same index, e.g. position
                    // 2 loads Background/b2.jpg.
                    MainActivity.this.imgMain.setImageBitmap(MainActivity.getBitmapFromAsset(MainActivity.this, "Background/b" + i + ".jpg"));
                }
            }
        });
        this.backgroundListView.setAdapter(this.backgroundAdapter);
        this.backgroundListView.setVisibility(View.VISIBLE);
        this.stickerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                // The picked sticker is decoded at full size from the same file as its thumbnail
                // and added on top.
                MainActivity.this.addSticker(MainActivity.getBitmapFromAsset(MainActivity.this, "Sticker/sticker_" + i + ".png"));
            }
        });
        this.stickerListView.setAdapter(this.stickerAdapter);
        this.stickerListView.setVisibility(View.GONE);
        this.fontListView.setAdapter(this.fontAdapter);
        this.fontListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                Typeface createFromAsset;
                // These font positions ship as .ttf, all others as .otf
                if (i == 0 || i == 1 || i == 3 || i == 4 || i == 5 || i == 7 || i == 8 || i == 9 || i == 11 || i == 12 || i == 15 || i == 18 || i == 31 || i == 33) {
                    // E.g. position 3 loads fonts/font_ori_3.ttf and position 2 loads
                    // fonts/font_ori_2.otf.
                    createFromAsset = Typeface.createFromAsset(MainActivity.this.getAssets(), "fonts/font_ori_" + i + ".ttf");
                } else {
                    createFromAsset = Typeface.createFromAsset(MainActivity.this.getAssets(), "fonts/font_ori_" + i + ".otf");
                }
                MainActivity.this.txtName.setTypeface(createFromAsset);
            }
        });
    }

    /**
     * Save path used below API 29: makes DCIM/<app name> if needed, writes the bitmap as a PNG to
     * a new file, asks the media scanner to index it and returns its path, or "" on any failure.
     */
    public String saveImageLegacy( Bitmap bitmap) {
        File file;
        // SimpleDateFormat.format accepts a Number as milliseconds, so the long gives a stamp such
        // as 20240102_030405 used as the file prefix.
        String str = new SimpleDateFormat("yyyyMMdd_HHmmss").format(System.currentTimeMillis());
        File file2 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/" + getString(R.string.app_name));
        if (!file2.exists()) {
            file2.mkdirs();
        }
        try {
            // createTempFile adds random characters between the prefix and ".png", so two saves in
            // the same second still get different files.
            file = File.createTempFile(str, ".png", file2);
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                fileOutputStream.flush();
                fileOutputStream.close();

                scanFile(file.toString());
                return file.toString();
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Writes the text bitmap to one fixed file at the root of external storage, overwriting the
     * last one, and returns its path or "" on failure; SaveTextTask and onResume decode that same
     * file.
     */
    public String saveTempTextImage( Bitmap bitmap) {
        File file = new File(Environment.getExternalStorageDirectory(), "/temporary_new_cut_out_text_tai.png");
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                fileOutputStream.flush();
                fileOutputStream.close();

                scanFile(file.toString());
                return file.toString();
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        } catch (Exception e2) {
            e2.printStackTrace();
            return "";
        }
    }

    /**
     * Non-cancelable loading dialog with a transparent window and an animated icon.
     */
    public class LoadingDialog  extends Dialog {
        public Activity activity;

        public LoadingDialog(Activity activity) {
            super(activity);
            this.activity = activity;
        }

        @Override
        protected void onCreate(Bundle bundle) {
            super.onCreate(bundle);
            // requestWindowFeature has to come before setContentView; the platform rejects it once
            // content is set.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            setContentView( R.layout.alert_dialog_loading );
            setCancelable(false);
            // A 700 ms zoom-in repeated 1500 times keeps the icon moving for as long as the dialog
            // is likely to be open.
            YoYo.with(Techniques.ZoomIn).duration(700L).repeat(1500).playOn(findViewById(R.id.splash_icon));
        }
    }

    /**
     * Writes the captured text bitmap to the temp file off the UI thread, then adds it as a
     * sticker. The constructor runs on the calling thread and shows the loading dialog before
     * execute starts the work.
     */
    public class SaveTextTask  extends AsyncTask<Void, Void, Void> {
        Bitmap bitmap;
        private boolean share;

        public SaveTextTask(Bitmap bitmap, boolean z) {
            this.bitmap = bitmap;
            this.share = z;
            MainActivity.this.showLoadingDialog(MainActivity.this);
        }

        @Override
        protected Void doInBackground(Void... voidArr) {

            // AsyncTask makes this write visible to onPostExecute, which reads savedPath on the
            // main thread.
            MainActivity.this.savedPath = MainActivity.this.saveTempTextImage( this.bitmap);
            return null;
        }

        @Override
        protected void onPostExecute(Void voidR) {
            super.onPostExecute(voidR);

            MainActivity.this.loadingDialog.dismiss();
            // The share branch needs a written file and share set; the done button passes false,
            // so that path goes straight on to adding the sticker.
            if (!MainActivity.this.savedPath.equals("") && this.share) {
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("image/*");
                intent.putExtra("android.intent.extra.SUBJECT", "Subject Here");
                intent.putExtra("android.intent.extra.TEXT", "Here is the share content body");
                intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(new File(MainActivity.this.savedPath)));
                MainActivity.this.startActivity(Intent.createChooser(intent, "Share via"));
                return;
            }
            // Switches the bottom navigation back to its first item once the text is done.
            MainActivity.this.bottomNavigation.setCurrentActiveItem(0);
            // No sticker is added when onResume has added it already, or when the empty path says
            // the text could not be written.
            if (MainActivity.textPending && !MainActivity.this.savedPath.equals("")) {
                MainActivity.this.addSticker(BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/temporary_new_cut_out_text_tai.png"));
            }
            // Cleared after the add so onResume will not add the same text again.
            MainActivity.textPending = false;
        }
    }

    /**
     * Writes the flattened picture off the UI thread with the save method suited to the API level,
     * then moves on to the result screen.
     */
    public class SaveImageTask extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        Bitmap bitmap;
        private boolean share;

        public SaveImageTask( Bitmap bitmap, boolean z) {
            this.bitmap = bitmap;
            this.share = z;

            // The progress dialog is shown from the constructor, on the thread that creates the
            // task, and dismissed in onPostExecute.
            this.progressDialog = new ProgressDialog(MainActivity.this);
            this.progressDialog.setMessage("Saving..");
            this.progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voidArr) {
            // API 29 and up go through MediaStore with a timestamped name such as
            // 20240102_030405.png; older releases use saveImageLegacy.
            if (Build.VERSION.SDK_INT >= 29) {
                String str = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                try {
                    MainActivity.this.savedPath = MainActivity.this.saveImageToGallery( this.bitmap, str + ".png");
                } catch (IOException e) {
                    // An empty path tells the save screen that the save failed.
                    MainActivity.this.savedPath = "";
                    e.printStackTrace();
                }
            } else {
                MainActivity.this.savedPath = MainActivity.this.saveImageLegacy(this.bitmap);
            }
            return null;
        }

        @Override
        @SuppressLint("WrongThread")
        protected void onPostExecute(Void voidR) {

            super.onPostExecute(voidR);
            this.progressDialog.dismiss();
            // When the save failed or no share was asked for, ImageSaveActivity gets the path,
            // which may be empty, the interstitial is shown only if it has loaded, and the editor
            // finishes. A successful save with share set only closes the dialog.
            if (MainActivity.this.savedPath.equals("") || !this.share) {
                Intent intent = new Intent(MainActivity.this, ImageSaveActivity.class);
                intent.putExtra("link_photo_es", MainActivity.this.savedPath);
                MainActivity.this.startActivityForResult(intent, 2000);
                if (MainActivity.this.interstitialAdHelper != null && MainActivity.this.interstitialAdHelper.isLoaded()) {
                    MainActivity.this.interstitialAdHelper.show();
                }
                MainActivity.this.finish();
            }
        }
    }
}
