/*
 * Hosts a full-screen image editor that shows one bitmap in view, crop or paint mode, chosen by
 * the EditMode extra. onCreate takes the main bitmap and an optional second bitmap from whichever
 * app dialog an Edit*Image extra names, or else from a drawable name, an image file or
 * imageHelper's two strings, and then lays out the views for that mode. Buttons report through
 * EditImageClickListener3 with a numeric code. Touches feed a scale detector and a pan detector,
 * clampTranslation bounds the pan, and cropBitmapFromPanZoom turns the pan and zoom into a square
 * crop. The application object holds shared state: this activity registers itself there, and a
 * refresh timer runs between onStart and onPause/onStop.
 */
package com.torrenia.mobility.levmobility;

import app.callbacks.CancelCallback;

import app.device.RepeatingTimer;
import app.device.Util;

import app.ui.CloseActivityReceiver;
import app.ui.EditImageClickListener3;
import app.ui.EditImageLayoutTask;
import app.ui.EditImageScaleRunnable;
import app.ui.ImageScaleListener;
import app.ui.LocaleBaseActivity;
import app.ui.LocaleHelper;
import app.ui.PaintView;
import app.ui.PanGestureListener;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The finishing flag and the activity field used below are inherited, not declared in this class.
 */
public class LevActivityFrag_EditImage extends LocaleBaseActivity
{

  // Constants
  public static final int NO_VALUE = 0;

  // ==============
  // -- Members --
  // ==============
  public Context context;
  public Resources resources;
  public Lev_ThisApplication app;
  /**
   * Supplies getServerTime, which stamps app.refreshState.lastRefreshMillis whenever the refresh
   * timer is started or stopped.
   */
  public Util clock;

  /**
   * Set for any non-null EditMode extra, even one that is neither crop nor paint; the crop and
   * paint flags need an exact match.
   */
  public boolean isEditMode = false;
  public boolean isCropMode = false;
  public boolean isPaintMode = false;
  /**
   * Each has* flag is set from its matching Edit*Image extra; the bitmap lookup in onCreate uses
   * the first set flag, in the order these fields are declared.
   */
  public boolean hasTaskActionImage = false;
  public boolean hasMessageImage = false;
  public boolean hasMemberImage = false;
  public boolean hasGroupIconImage = false;
  public boolean hasGroupProfileImage = false;
  public boolean hasTaskInfoImage = false;
  /**
   * Screen width in pixels as decimal text, kept in the widthPixels preference and rewritten only
   * when it changes.
   */
  public String widthPixelsText = "0";

  /**
   * Registered for app.editImageAction in onCreate and unregistered in onDestroy.
   */
  public final CloseActivityReceiver imageReceiver = new CloseActivityReceiver(0, this);
  public LocalBroadcastManager localBroadcastManager;

  public LinearLayout imageContainer, toolbarLayout, actionLayout;
  public RelativeLayout cropLayout, paintLayout, bottomLayout;
  public TextView titleView, sizeView = null;
  public PaintView editGestureState;
  /**
   * cropImageView is an alias set in onCreate: panZoomImageView normally, paintOverlayView in
   * paint mode; it shows the main bitmap.
   */
  public ImageView cropImageView, rotateLeftView = null, rotateRightView = null, flipHorizontalView = null, flipVerticalView = null;
  public ImageView panZoomImageView, paintImageView, paintOverlayView, sizeLabel;
  public TextView saveView, cancelView, doneView, paintToolView = null;
  public Button cropButton, actionButton = null;
  public TextView actionLabel = null;

  // the names the layout task (EditImageLayoutTask) and the click listener use for the views above: the crop
  // view's overlay (the second image), the paint layer's image, the frame the canvas fits, the container the
  // canvas is added to, and the canvas (the same object as editGestureState); the edit mode of the last
  // editor (0 view, 1 crop, 2 paint) and whether the crop button is offered (a single image to crop)
  public static int editMode;
  /**
   * In onCreate panZoomOverlayView is paintImageView and imageView is sizeLabel.
   */
  public ImageView panZoomOverlayView, imageView;
  /**
   * canvasFrame is paintOverlayView, and paintContainer is actionLayout.
   */
  public View canvasFrame;
  public LinearLayout paintContainer;
  public PaintView paintView;
  /**
   * Equal to isCropMode.
   */
  public boolean isSingleImage;

  /**
   * Both detectors are fed from onTouchEvent.
   */
  public GestureDetector gestureDetector;
  public ScaleGestureDetector scaleDetector;

  /**
   * cropBitmapFromPanZoom divides imageScale by zoomScale to get the displayed scale of the source
   * bitmap.
   */
  public float zoomScale = 1.0f;
  public final float minZoomScale = 10.0f;

  // Instance Varibles
  public float imageScale = 1.0f;
  /**
   * Replaced by the shown bitmap's pixel size in onCreate; clampTranslation uses them to bound the
   * pan.
   */
  public float imageWidth = 40.0f;
  public float imageHeight = 40.0f;

  /**
   * Created in onStart (or in onResume if absent) around refreshHandlerCallback with a 59980 ms
   * period, stopped in onPause and dropped in onStop; the callback field initializer runs before
   * onCreate, so it is never null here.
   */
  public RepeatingTimer refreshTimer = null;


  // ==========
  // -- Main --
  // ==========
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    // Resources and the application object come from LocaleHelper's app-wide context, not from
    // this activity.
    this.context = LocaleHelper.appContext;
    this.resources = this.context.getResources();
    this.app = (Lev_ThisApplication)this.context.getApplicationContext();
    this.clock = this.app.clock;
    // Other screens reach this editor through the application; onDestroy clears editImageActivity,
    // and clears currentContext and paintSettings only if they still point here.
    this.app.editImageActivity = this;
    this.app.currentContext = this.app.paintSettings = this;
    finishing = false;

    this.localBroadcastManager = LocalBroadcastManager.getInstance(this);
    IntentFilter intentFilter1 = new IntentFilter();
    intentFilter1.addAction(this.app.editImageAction);
    // localBroadcastManager is set before the early return below, so onDestroy can always
    // unregister the receiver.
    this.localBroadcastManager.registerReceiver(this.imageReceiver, intentFilter1);

    this.widthPixelsText = this.app.prefs.getString("widthPixels", this.widthPixelsText);

    // Setup stops here if the app reports it is finishing; onStart and onResume then do nothing
    // either.
    finishing = this.app.checkFinishing("LevActivityFrag_EditImage.onCreate: ", activity);
    if (finishing) { return; }

    finishing = false;

    // Store the current screen width
    String newPixels = String.format(this.app.locale, "%d", this.app.displayMetrics.widthPixels);
    // Writes only on change, e.g. stored "1080" and a current width of 1080 skip the write, while
    // 1440 replaces it.
    if (!this.widthPixelsText.equals(newPixels))
    {
      this.widthPixelsText = newPixels;
      this.app.prefs.putString("widthPixels", this.widthPixelsText);
    }

    // The colour comes as a long extra; the int cast in setBackgroundColor keeps its low 32 bits,
    // the ARGB value.
    long bgColour = getIntent().getLongExtra("MyThemeColour", this.app.imageHelper.accentColour);

    String editMode = getIntent().getStringExtra("EditMode");
    if (editMode != null)
    {
      this.isEditMode = true;
      if (editMode.equals("crop")) { this.isCropMode = true; }
      if (editMode.equals("paint")) { this.isPaintMode = true; }
    }
    this.isSingleImage = this.isCropMode;
    // Paint gives 2, crop 1, anything else 0; one string can match at most one of crop and paint.
    LevActivityFrag_EditImage.editMode = this.isPaintMode ? 2 : (this.isCropMode ? 1 : 0);

    // Set layout
    LayoutInflater inflater = LayoutInflater.from(this.context);
    setContentView(inflater.inflate(R.layout.edit_image, null));

    // Set top container
    this.imageContainer = findViewById(R.id.editImageContainer);
    // imageContainer must be found before the checks below, because saveAndFinish posts to it.
    this.imageContainer.setBackgroundColor((int) bgColour);


    // Set data
    if (getIntent().getStringExtra("EditTaskActionImage") != null) { this.hasTaskActionImage = true; }
    // If the owning dialog is gone, saveAndFinish is queued but onCreate carries on; the bitmap
    // lookup then throws on the null dialog, the catch logs it, and the fallback bitmap is shown.
    if (this.hasTaskActionImage && this.app.taskDetailDialog == null) { saveAndFinish(); }

    if (getIntent().getStringExtra("EditMessageImage") != null) { this.hasMessageImage = true; }
    if (this.hasMessageImage && this.app.newMessageDialog == null) { saveAndFinish(); }

    if (getIntent().getStringExtra("EditMemberImage") != null) { this.hasMemberImage = true; }
    if (this.hasMemberImage && this.app.memberEditor == null) { saveAndFinish(); }

    if (getIntent().getStringExtra("EditGroupIconImage") != null) { this.hasGroupIconImage = true; }
    if (this.hasGroupIconImage && this.app.groupDialog == null) { saveAndFinish(); }

    if (getIntent().getStringExtra("EditGroupProfileImage") != null) { this.hasGroupProfileImage = true; }
    // Group icon and group profile images both come from groupDialog.
    if (this.hasGroupProfileImage && this.app.groupDialog == null) { saveAndFinish(); }

    if (getIntent().getStringExtra("EditTaskInfoImage") != null) { this.hasTaskInfoImage = true; }
    if (this.hasTaskInfoImage && this.app.taskEditDialog == null) { saveAndFinish(); }


    TextView backView = findViewById(R.id.editImageBackView);
    // Click codes: back is 0, then save 1, discard 2, done 3, crop 4, paint tool 5, rotate 6,
    // action label 7 and action button 8.
    backView.setOnClickListener(new EditImageClickListener3(LevActivityFrag_EditImage.this, 0));

    this.cropLayout = findViewById(R.id.editImageCrop);
    this.paintLayout = findViewById(R.id.editImagePaint);
    this.bottomLayout = findViewById(R.id.editImageBottom);

    this.sizeView = findViewById(R.id.editImageSize);
    TextView sizeText = findViewById(R.id.editImageSizeText);
    TextView sizeRef = findViewById(R.id.editImageSizeRef);

    sizeText.setVisibility(View.GONE);
    sizeRef.setVisibility(View.GONE);

    LinearLayout editImageToolbarLayout = findViewById(R.id.editImageToolbarLayout);
    this.toolbarLayout = findViewById(R.id.editImageToolbarLiner);

    this.app.logActivity(LevActivityFrag_EditImage.this, "LevActivityFrag_EditImage.onCreate: ");

    // The toolbar stacks vertically in portrait and runs horizontally in landscape.
    if (this.app.isPortrait())
    {
      this.toolbarLayout.setOrientation(LinearLayout.VERTICAL);
    }
    else
    {
      this.toolbarLayout.setOrientation(LinearLayout.HORIZONTAL);
    }


    // Images
    this.panZoomImageView = findViewById(R.id.editImagePanZoom);
    this.paintImageView = findViewById(R.id.editImagePaintView);
    this.paintOverlayView = findViewById(R.id.editImagePaintOverlay);
    this.sizeLabel = findViewById(R.id.editImageSizeLabel);
    // Aliases the names used by the layout task and the click listener (see the field comment)
    // onto the views just found.
    this.panZoomOverlayView = this.paintImageView;
    this.imageView = this.sizeLabel;
    this.canvasFrame = this.paintOverlayView;

    // Paint mode shows the paint layer with paintOverlayView and sizeLabel; the other modes show
    // the crop layer with panZoomImageView and paintImageView.
    if (this.isPaintMode)
    {
      this.cropLayout.setVisibility(View.GONE);
      this.paintLayout.setVisibility(View.VISIBLE);
      this.bottomLayout.setVisibility(View.GONE);
      this.sizeView.setVisibility(View.GONE);

      this.panZoomImageView.setVisibility(View.GONE);
      this.paintImageView.setVisibility(View.GONE);
      this.paintOverlayView.setVisibility(View.VISIBLE);
      this.sizeLabel.setVisibility(View.VISIBLE);

      this.cropImageView = this.paintOverlayView;
    }
    else
    {
      this.cropLayout.setVisibility(View.VISIBLE);
      this.paintLayout.setVisibility(View.GONE);
      this.bottomLayout.setVisibility(View.VISIBLE);
      this.sizeView.setVisibility(View.VISIBLE);

      this.paintOverlayView.setVisibility(View.GONE);
      this.sizeLabel.setVisibility(View.GONE);
      this.panZoomImageView.setVisibility(View.VISIBLE);
      this.paintImageView.setVisibility(View.VISIBLE);

      this.cropImageView = this.panZoomImageView;
    }


    // Pinch zoom + pan
    this.scaleDetector = new ScaleGestureDetector(LevActivityFrag_EditImage.this, new ImageScaleListener(this));
    this.gestureDetector = new GestureDetector(LevActivityFrag_EditImage.this, new PanGestureListener(this));


    // Set text bar
    this.titleView = findViewById(R.id.editImageScreenName);
    // Edit mode gets the edit title with a crop or paint icon; an EditMode other than crop or
    // paint gets the title with no icon, and no EditMode gets the read-only title with the view
    // icon.
    if (this.isEditMode)
    {
      this.titleView.setText(LevActivityFrag_EditImage.this.resources.getString(R.string.scrn_edit_image_title));
      if (this.isCropMode)
      {
        Lev_ThisApplication.setTextDrawable(this.titleView, this.app.imageHelper.cropIconDrawable);
      }
      if (this.isPaintMode)
      {
        Lev_ThisApplication.setTextDrawable(this.titleView, this.app.imageHelper.paintIconDrawable);
      }
    }
    else
    {
      this.titleView.setText(LevActivityFrag_EditImage.this.resources.getString(R.string.scrn_edit_image_title_readonly));
      Lev_ThisApplication.setTextDrawable(this.titleView, this.app.imageHelper.viewIconDrawable);
    }

    this.saveView = findViewById(R.id.editImageMenuSave);
    this.saveView.setVisibility(View.VISIBLE);
    this.saveView.setOnClickListener(new EditImageClickListener3(this, 1));

    this.cancelView = findViewById(R.id.editImageMenuDiscard);
    // Discard is offered everywhere except paint mode.
    this.cancelView.setVisibility(this.isPaintMode ? View.GONE : View.VISIBLE);
    this.cancelView.setOnClickListener(new EditImageClickListener3(this, 2));

    this.doneView = findViewById(R.id.editImageMenuDone);
    this.doneView.setVisibility(View.GONE);
    this.doneView.setOnClickListener(new EditImageClickListener3(this, 3));

    Button paintButton = findViewById(R.id.editImagePaintButton);
    // This paint button is always hidden; paint mode uses paintToolView instead.
    paintButton.setVisibility(View.GONE);

    this.cropButton = findViewById(R.id.editImageCropButton);
    this.cropButton.setVisibility(this.isCropMode ? View.VISIBLE : View.GONE);
    this.cropButton.setOnClickListener(new EditImageClickListener3(this, 4));

    this.paintToolView = findViewById(R.id.editImagePaintButton2);
    this.paintToolView.setVisibility(this.isPaintMode ? View.VISIBLE : View.GONE);
    this.paintToolView.setOnClickListener(new EditImageClickListener3(this, 5));

    TextView dragLabelView = findViewById(R.id.editImageDragLabel);
    dragLabelView.setVisibility(this.isCropMode ? View.VISIBLE : View.GONE);


    // Images
    this.rotateLeftView = findViewById(R.id.editImageRotateCcw);
    this.rotateRightView = findViewById(R.id.editImageRotateCw);
    this.flipHorizontalView = findViewById(R.id.editImageFlipH);
    this.flipVerticalView = findViewById(R.id.editImageFlipV);

    // Rotate and flip controls stay hidden in every mode; their drawables and the code 6 listener
    // are still set.
    this.rotateLeftView.setVisibility(View.GONE);
    this.rotateRightView.setVisibility(View.GONE);
    this.flipHorizontalView.setVisibility(View.GONE);
    this.flipVerticalView.setVisibility(View.GONE);

    this.rotateLeftView.setImageDrawable(this.app.imageHelper.getRoundedResource(R.drawable.baseline_rotate_ccw_24, this.app.imageHelper.avatarWidth, this.app.imageHelper.avatarHeight, this.app.imageHelper.avatarRatio));
    this.rotateRightView.setImageDrawable(this.app.imageHelper.getRoundedResource(R.drawable.baseline_rotate_ccw_24, this.app.imageHelper.avatarWidth, this.app.imageHelper.avatarHeight, this.app.imageHelper.avatarRatio));

    this.rotateLeftView.setOnClickListener(new EditImageClickListener3(this, 6));


    // Actions
    this.actionLayout = findViewById(R.id.editImageActionLayout);
    this.paintContainer = this.actionLayout;
    this.actionLabel = findViewById(R.id.editImageActionText);
    this.actionButton = findViewById(R.id.editImageActionButton);


    // Image Drawable (main image and optional second image)
    Bitmap bitmap = null;
    Bitmap secondBitmap = null;

    try
    {
      // Only the first flag that is set picks the source, so a later flag has no effect on the
      // image.
      if (this.hasTaskActionImage)
      {
        bitmap = this.app.taskDetailDialog.photoBitmap;
        secondBitmap = this.app.taskDetailDialog.thumbBitmap;
      }
      else if (this.hasMessageImage)
      {
        bitmap = this.app.newMessageDialog.attachedBitmap;
        secondBitmap = this.app.newMessageDialog.originalBitmap;
      }
      else if (this.hasMemberImage)
      {
        bitmap = this.app.memberEditor.photoBitmap;
      }
      else if (this.hasGroupIconImage)
      {
        bitmap = this.app.groupDialog.iconBitmap;
      }
      else if (this.hasGroupProfileImage)
      {
        bitmap = this.app.groupDialog.photoBitmap;
        secondBitmap = this.app.groupDialog.paintBitmap;
      }
      else if (this.hasTaskInfoImage)
      {
        bitmap = this.app.taskEditDialog.photoBitmap;
        secondBitmap = this.app.taskEditDialog.secondPhotoBitmap;
      }
      else
      {
        // The DrawableName is looked up by name in the app package; getIdentifier gives 0 when no
        // drawable matches, which falls through to the file name.
        String resourceId = getIntent().getStringExtra("DrawableName");
        int drawableId = 0;
        if (resourceId != null && !resourceId.isEmpty())
        {
          drawableId = this.resources.getIdentifier(resourceId, "drawable", this.app.packageName);
        }
        if (drawableId > 0)
        {
          bitmap = BitmapFactory.decodeResource(this.resources, drawableId);
        }
        else
        {
          String fileName = getIntent().getStringExtra("ImageFileName");
          if (fileName != null && !fileName.isEmpty())
          {
            // The decode bounds depend on useLargeImages: 1352 by 1352 or 372 by 372.
            if (this.app.useLargeImages)
            {
              int width = 1352;
              int height = 1352;

              bitmap = this.app.imageHelper.decodeSampledBitmapFromFile(fileName, null, width, height);
            }
            else
            {
              int width = 372;
              int height = 372;

              bitmap = this.app.imageHelper.decodeSampledBitmapFromFile(fileName, null, width, height);
            }
          }
          else
          {
            // With neither a drawable name nor a file name, the main and second images are built
            // from imageHelper's two strings, each treated as empty when null and decoded only
            // when non-empty; only the main image is given emojiBitmap.
            String string1 = this.app.imageHelper.nullString1;
            if (string1 == null) { string1 = ""; }

            if (!string1.isEmpty())
            {
              int width = 372;
              int height = 372;
              if (this.app.useLargeImages)
              {
                width = 1352;
                height = 1352;
              }
              bitmap = this.app.imageHelper.getBitmapFromStringSized(string1, width, height, this.app.imageHelper.emojiBitmap);
            }

            String string2 = this.app.imageHelper.nullString2;
            if (string2 == null) { string2 = ""; }

            if (!string2.isEmpty())
            {
              int width = 372;
              int height = 372;
              if (this.app.useLargeImages)
              {
                width = 1352;
                height = 1352;
              }
              secondBitmap = this.app.imageHelper.getBitmapFromStringSized(string2, width, height, null);
            }
          }
        }
      }
    }
    catch (Exception e)
    {
      // Any failure, such as a dialog that has gone, leaves bitmap null so the fallback below is
      // used.
      this.app.logException(e, "LevActivityFrag_EditImage.onCreate: ", null);
    }

    // The size is read from the bitmap actually shown, so clampTranslation works from the real
    // image size.
    if (bitmap == null) { bitmap = this.app.imageHelper.fallbackBitmap; }
    this.cropImageView.setImageBitmap(bitmap);
    this.imageWidth = bitmap.getWidth();
    this.imageHeight = bitmap.getHeight();
    bitmap.getDensity();


    // In paint mode the second bitmap goes to sizeLabel, and layout task 1 is queued to run after
    // onCreate returns.
    if (this.isPaintMode)
    {
      this.sizeLabel.setImageBitmap(secondBitmap);
      this.imageContainer.post(new EditImageLayoutTask(this, 1));

      this.actionLabel.setOnClickListener(new EditImageClickListener3(this, 7));
      this.actionButton.setOnClickListener(new EditImageClickListener3(this, 8));

      this.actionLayout.setVisibility(View.VISIBLE);
      this.actionLabel.setVisibility(View.VISIBLE);
      this.paintToolView.setVisibility(View.VISIBLE);
      this.actionButton.setVisibility(View.VISIBLE);
    }
    else
    {
      // In the other modes the second bitmap goes to paintImageView, and a scale runnable is
      // queued for each of the two stacked views.
      this.paintImageView.setImageBitmap(secondBitmap);

      this.actionLayout.setVisibility(View.GONE);
      this.actionLabel.setVisibility(View.GONE);
      this.actionButton.setVisibility(View.GONE);

      this.refreshImage(this.panZoomImageView);
      this.refreshImage(this.paintImageView);
    }
  }

  @Override
  public void onResume()
  {
    super.onResume();

    String tag = "LevActivityFrag_EditImage".concat(".onResume: ");
    // Marks this editor as the app's current activity and container; onPause and onStop undo this
    // only if it still points here.
    this.app.currentActivity = LevActivityFrag_EditImage.this;
    this.app.currentContainer = this.imageContainer;

    // With no main screen the editor closes at once.
    if (this.app.mainScreen == null)
    {
      finish();
      return;
    }

    if (this.finishing) { return; }

    // LevActivityFrag_EditImage.Start_tmrRefresh
    if (this.refreshTimer != null)
    {
      // The timer from onStart is normally present and is just restarted; the else branch builds
      // one if it is absent.
      this.app.refreshState.lastRefreshMillis = this.clock.getServerTime();
      this.refreshTimer.start();
    }
    else
    {
      // LevActivityFrag_EditImage.Reset_tmrRefresh
      this.app.refreshState.lastRefreshMillis = this.clock.getServerTime();
      if (this.refreshTimer != null) { this.refreshTimer.stop(); }
      this.refreshTimer = null;
      // new Handler() binds to this thread's looper, so the callback runs on the UI thread.
      this.refreshTimer = new RepeatingTimer(new Handler(), refreshHandlerCallback, 59980);
      this.refreshTimer.start();
    }
  }

  @Override
  public void onStart()
  {
    super.onStart();
    String tag = "LevActivityFrag_EditImage".concat(".onStart: ");

    if (this.finishing) { return; }

    // LevActivityFrag_EditImage.Restart_tmrRefresh
    this.app.refreshState.lastRefreshMillis = this.clock.getServerTime();
    // Always replaces the timer, stopping any old one first so two never run; onResume then
    // restarts this one.
    if (this.refreshTimer != null) { this.refreshTimer.stop(); }
    this.refreshTimer = null;
    this.refreshTimer = new RepeatingTimer(new Handler(), refreshHandlerCallback, 59980);
    this.refreshTimer.start();
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig)
  {
    super.onConfigurationChanged(newConfig);

    String tag = "LevActivityFrag_EditImage".concat(".onConfigurationChanged: ");

    // Recomputed on each configuration change; a true value makes later onStart and onResume calls
    // return early.
    this.finishing = this.app.checkFinishing(tag, activity);
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();

    String tag = "LevActivityFrag_EditImage".concat(".onDestroy: ");

    // Balances the registration in onCreate, which happens before any early return.
    this.localBroadcastManager.unregisterReceiver(this.imageReceiver);

    this.imageContainer = null;
    this.app.editImageActivity = null;
    // The shared context is cleared only if it is still this editor, so a newer editor's
    // registration is left in place.
    if (this.app.currentContext == this) { this.app.currentContext = this.app.paintSettings = null; }
  }

  @Override
  public boolean onKeyDown(int key, KeyEvent event)
  {
    String tag = "LevActivityFrag_EditImage".concat(".onKeyDown: ");

    // Only the first back event (repeat count 0) saves and closes; held-key repeats go to the
    // default handling.
    if (key == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) { saveAndFinish(); return (true); }

    return (super.onKeyDown(key, event));
  }

  @Override
  public void onPause()
  {
    super.onPause();
    String tag = "LevActivityFrag_EditImage".concat(".onPause: ");
    // The timer object is kept, so onResume can restart it.
    stopRefresh();
    if (this.app.currentActivity == LevActivityFrag_EditImage.this)
    {
      this.app.currentActivity = null;
      this.app.currentContainer = null;
    }
  }

  @Override
  public void onStop()
  {
    super.onStop();
    String tag = "LevActivityFrag_EditImage".concat(".onStop: ");
    stopRefresh();
    // Dropping the timer means onStart builds a new one on return.
    this.refreshTimer = null;
    if (this.app.currentActivity == LevActivityFrag_EditImage.this)
    {
      this.app.currentActivity = null;
      this.app.currentContainer = null;
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    // Both detectors see every event, and returning true consumes all touches.
    this.scaleDetector.onTouchEvent(event);
    this.gestureDetector.onTouchEvent(event);
    return (true);
  }


  // ===========
  // Functions
  // ===========
  public final CancelCallback refreshHandlerCallback = new CancelCallback(16, LevActivityFrag_EditImage.this);

  /**
   * Queues EditImageScaleRunnable (code 1) for the view on imageContainer, so it runs later on the
   * UI thread rather than during the caller.
   */
  public final void refreshImage(ImageView view)
  {
    this.imageContainer.post(new EditImageScaleRunnable(this, view, 1));
    return;
  }

  /**
   * Clamps a pan into a range: each axis is first capped at 0, then raised to a lower bound from
   * the image size, imageScale and zoomScale. Example: a 200x400 image (portrait), imageScale 2
   * and zoom 1 give bounds X -200 and Y -400, so (50, -500) becomes (0, -400). If the bound is
   * positive (imageScale below 1) the value is raised to that positive bound.
   */
  public final void clampTranslation(float transX, float transY, ImageView viewTarget)
  {

    float newX = transX, newY = transY;

    if(newX > 0) { newX = 0.0f; }
    if(newY > 0) { newY = 0.0f; }

    float imageViewWidth = (this.imageWidth * this.imageScale), imageViewHeight = (this.imageHeight * this.imageScale);

    // A width smaller than the height is treated as portrait; square images take the landscape
    // branch.
    if(this.imageWidth < this.imageHeight)  // Portrait
    {
      // On the long axis the bound is scaled by zoomScale twice; on the short axis it is just the
      // size lost to imageScale.
      float maxX = (((this.imageWidth * this.zoomScale) - imageViewWidth) * this.zoomScale);
      if(newX < maxX) { newX = maxX; }

      float maxY = (this.imageHeight - imageViewHeight);
      if(newY < maxY) { newY = maxY; }
    }
    else  // Landscape or Square
    {
      float maxX = (this.imageWidth - imageViewWidth);
      if(newX < maxX) { newX = maxX; }

      float maxY = (((this.imageHeight * this.zoomScale) - imageViewHeight) * this.zoomScale);
      if(newY < maxY) { newY = maxY; }
    }

    // The clamped values are written straight to the view, with no return value.
    viewTarget.setTranslationX(newX);
    viewTarget.setTranslationY(newY);
    return;
  }

  /**
   * Queues layout task code 0 on imageContainer, which must be set: onCreate finds it before any
   * call here, and onDestroy nulls it.
   */
  public final void saveAndFinish()
  {
    this.imageContainer.post(new EditImageLayoutTask(this, 0));
    return;
  }

  /**
   * Records the stop time and halts the timer but keeps the object for a later restart.
   */
  public final void stopRefresh()
  {
    // LevActivityFrag_EditImage.Stop_tmrRefresh
    this.app.refreshState.lastRefreshMillis = this.clock.getServerTime();
    if (this.refreshTimer != null) { this.refreshTimer.stop(); }
  }

  /**
   * Cuts a square from the shown bitmap using the view's pan and zoom. The side is the bitmap's
   * shorter side divided by imageScale/zoomScale, and the origin is the negated translation
   * divided by viewScale. Example: 800x600 bitmap, imageScale 2, zoom 1, view height 300: cropSize
   * 300, viewScale 2/(600/300) = 1, translation (-100, -50) gives a 300x300 crop at (100, 50).
   */
  public final Bitmap cropBitmapFromPanZoom(ImageView imageView)
  {
    // Get Image
    Bitmap croppedBitmap = null;
    Bitmap sourceBitmap = null;

    try
    {
      // A drawable that is not a BitmapDrawable throws here, and the catch then returns null
      // because sourceBitmap is still unset.
      sourceBitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
      if(sourceBitmap == null || sourceBitmap.isRecycled()) { return(croppedBitmap); }

      float viewX = imageView.getTranslationX(), viewY = imageView.getTranslationY();

      int imageWidth = sourceBitmap.getWidth(), imageHeight = sourceBitmap.getHeight();
      int pixelSize = 0, cropSize = 0, sideLength = 0;
      float actualScale = this.imageScale / this.zoomScale, viewScale = actualScale;

      // The crop square is based on the shorter side of the bitmap
      if (imageHeight > imageWidth)
      {
        sideLength = imageWidth;
        cropSize = (int) (sideLength / actualScale);
        pixelSize = imageView.getWidth();
      }
      else
      {
        sideLength = imageHeight;
        cropSize = (int) (sideLength / actualScale);
        pixelSize = imageView.getHeight();
      }

      viewScale = actualScale / ((float) sideLength / (float) pixelSize);  // Multiple

      int cropX = (int) ((0 - viewX) / viewScale);
      int cropY = (int) ((0 - viewY) / viewScale);

      // Adjust
      if (cropSize > sideLength) { cropSize = sideLength; }
      // After cropSize is capped at the shorter side, the origin is clamped to 0 and then pulled
      // back so the square fits; the pull-back can never go negative. A cropSize of 0 makes
      // createBitmap throw, so the catch returns the uncropped source.
      if (cropX < 0) { cropX = 0; }
      if (cropY < 0) { cropY = 0; }
      if (cropX + cropSize > imageWidth) { cropX = imageWidth - cropSize; }
      if (cropY + cropSize > imageHeight) { cropY = imageHeight - cropSize; }

      croppedBitmap = Bitmap.createBitmap(sourceBitmap, cropX, cropY, cropSize, cropSize);
    }
    catch (Exception e)
    {
      // Fall back to the uncropped source image
      croppedBitmap = sourceBitmap;
      this.app.logError("LevActivityFrag_EditImage.bitmapCropFromPanZoom: ", e);
    }

    return(croppedBitmap);
  }

  /**
   * Replaces the view's bitmap with a copy rotated by degrees with filtering; a 90-degree turn
   * makes an 800x600 bitmap 600x800.
   */
  public final void rotateBitmap(ImageView imageView, int degrees)
  {
    // Get Image
    try
    {
      Matrix matrix = new Matrix();
      matrix.postRotate(degrees);

      Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
      // A missing or recycled bitmap leaves the view unchanged.
      if(bitmap == null || bitmap.isRecycled()) { return; }

      int width = bitmap.getWidth(), height = bitmap.getHeight();

      bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);

      imageView.setImageBitmap(bitmap);
    }
    catch (Exception e)
    {
      // A failure only logs, and the view keeps its current image.
      this.app.logException(e, "LevActivityFrag_EditImage.bitmapSrcRotate: ", null);
    }

    return;
  }
}
