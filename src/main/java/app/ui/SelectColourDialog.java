/*
 * Builds and shows a modal colour picker that sets either one tab group's colour or, when the
 * group is null, the app-wide HSL colour. The constructor reads the starting colour key and value.
 * renderColourButtons then shows the dialog, looks up its views, tags 32 toggles with colour keys,
 * paints 24 hue swatches and wires the listeners. Toggle taps, the hue seek bar and the panel
 * buttons call back into this object through shared handler objects. Saving starts a DataSource
 * task, and setGroupColour stores the HSL values and pushes the chosen colour to the dialog, the
 * group, both trees and the binding.
 */
package app.ui;
import app.device.SqlUtils;
import app.device.Util;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;
import androidx.appcompat.app.AlertDialog;

import com.torrenia.mobility.levmobility.LevActivity_Main;
import com.torrenia.mobility.levmobility.Lev_ThisApplication;
import com.torrenia.mobility.levmobility.R;

/**
 * ModalAlertDialog used to select the colour of a maybe-null TabPageGroup
 */
public final class SelectColourDialog
{
    // <editor-fold defaultstate="collapsed" desc=" X: Fields">

    // Required fields:-
    public final Lev_ThisApplication app;      // Current Application context
    public final app.device.AppSettings settings;
    /**
     * May be null. A null group means the dialog edits the app-wide colour, and each
     * group-specific step checks for that.
     */
    public final TabPageGroup group;

    // Fields set by the constructor
    public String colourName;
    /**
     * Set in the constructor only when a main activity existed at that point, and replaced by the
     * lookup or the fallback in setGroupColour.
     */
    public Long colourId;
    /**
     * Chosen in the constructor from whether a group is present, then shown in the title text. It
     * stays null if no main activity was present.
     */
    public String dialogTitle;

    public Context context;
    /**
     * Both are read again in renderColourButtons, so they follow LocaleHelper.appContext as it is
     * at render time.
     */
    public Resources resources;
    @SuppressWarnings("FieldCanBeLocal")
    public Button
        resetButton = null;

    // controls
    public TextView heading, subheading, titleText;
    public LinearLayout titleBar, footerRow, swatchContainer;
    /**
     * Eight named-colour toggles and 24 hue toggles; renderColourButtons tags each one with its
     * colour key.
     */
    public ToggleButton caramelToggle, cocoaToggle, blackcurrantToggle, blueberryToggle,
        greygrassToggle, oliveToggle, peagreenToggle, raspberryToggle,
        hsl0Toggle, hsl15Toggle, hsl30Toggle, hsl45Toggle, hsl60Toggle, hsl75Toggle, hsl90Toggle,
        hsl105Toggle, hsl120Toggle, hsl135Toggle, hsl150Toggle, hsl165Toggle, hsl180Toggle,
        hsl195Toggle, hsl210Toggle, hsl225Toggle, hsl240Toggle, hsl255Toggle, hsl270Toggle,
        hsl285Toggle, hsl300Toggle, hsl315Toggle, hsl330Toggle, hsl345Toggle;
    /**
     * One row per 15 degrees of hue, from 0 to 345, each coloured by setSwatches from the current
     * hue, saturation and lightness.
     */
    public LinearLayout swatchRow0, swatchRow15, swatchRow30, swatchRow45, swatchRow60, swatchRow75,
        swatchRow90, swatchRow105, swatchRow120, swatchRow135, swatchRow150, swatchRow165,
        swatchRow180, swatchRow195, swatchRow210, swatchRow225, swatchRow240, swatchRow255,
        swatchRow270, swatchRow285, swatchRow300, swatchRow315, swatchRow330, swatchRow345;
    public Button saveButton;
    public LinearLayout bottomRow;
    public SeekBar hueSeekBar;
    public ProgressBar progressBar;

    // Current HSL values
    public float hue, saturation, lightness;

    // Dialog and helpers
    public AlertDialogHelper colourPicker;
    /**
     * Built in the constructor with the app's colour list limit, before the dialog is rendered.
     */
    public ColourList colourList = null;

    // Event handlers
    public final MultiSeekBarListener hueSeekListener = new MultiSeekBarListener(1, this);
    /**
     * One handler shared by all 32 colour toggles, created with this dialog so that taps can call
     * back into it.
     */
    public final ClickHandler toggleListener = new ClickHandler(4, this);

    public boolean pendingReset = false;

    // </editor-fold>

    public SelectColourDialog(TabPageGroup group)
    {
        final String logTag = "Dialog_SelectColour.NEW: ";
        this.context = LocaleHelper.appContext;
        this.resources = this.context.getResources();
        // The cast requires the application context to be the app's own application class.
        // Anything else throws ClassCastException here, outside the try below.
        this.app = (Lev_ThisApplication)this.context.getApplicationContext();
        this.settings = this.app.settings;

        // Inject dependencies
        this.group = group;

        // Set fields
        LevActivity_Main activity = this.app.mainActivity;
        // Without a main activity, prepareForDialog, the title and the starting colour are all
        // skipped. That leaves dialogTitle, colourName and colourId null for rendering.
        if (activity != null)
        {
            activity.prepareForDialog();

            // Title
            {
                // The title string differs for a group colour and for the app-wide HSL colour.
                dialogTitle = resources.getString(null != group
                    ? R.string.title_selectgroupcolor
                    : R.string.title_selecthslcolor);
            }

            // Colour of group (if we're modifying a group)
            // Or the app-wide colour (if there is no group)
            if (null != group)
            {
                // Starts from the group's stored key and value, so rendering begins from the
                // group's current colour.
                this.colourName = group.colourKey;
                this.colourId = group.colourValue;
            }
            else
            {
                AppResources res = app.appResources;
                this.colourName = res.hslKey;
                // The app-wide accent colour is an int and is widened to long for colourId.
                this.colourId = (long)res.accentColour;
            }
        }

        // A failure while building the colour list or rendering is reported with the constructor's
        // tag, so the constructor itself still returns normally.
        try
        {
            this.colourList = new ColourList(this.app.colourListLimit, this.app);
            renderColourButtons();
        }
        catch (Exception ex)
        {
            this.app.reportError(ex, logTag, null);
        }
    }

    /**
     * A group gets resetColour(true) before the dialog closes. If the reset throws, dismissDialog
     * is skipped and only the log entry remains.
     */
    public final void closeClick()
    {
        try
        {
            // Reset
            if (null != group)
                group.resetColour(true);

            this.colourPicker.dismissDialog();
        }
        catch (Exception ex)
        {
            app.logError("Dialog_SelectColour.CloseClick: ", ex);
        }
    }

    public final void saveClick()
    {
        // Constants
        final String logTag = "Dialog_SelectColour.SaveClick: ";
        Lev_ThisApplication app = this.app;
        try
        {
            // Log the action
            app.logAction(logTag, "action SaveClick", Lev_ThisApplication.actionLogLevel);

            // Save asynchronously
            DataSource task = new DataSource(3, this);
            // DataSource is started in kind 3 with this dialog as its target. The click returns at
            // once, and a failure to start the task is reported rather than thrown.
            task.execute(new String[]{""});
        }
        catch (Exception ex)
        {
            app.reportError(ex, logTag, null);
        }
    }

    // <editor-fold defaultstate="collapsed" desc=" Swatches ">

    public final int tryHslToRgb(int offset)
    {return colour.ColorUtil.hslToColour(new float[]{hue + offset, saturation, lightness});}

    /** The hue seek bar moved: the swatches and header again. */
    public final void updateSwatches()
    {
        setSwatches();
    }

    /**
     * Colours each row with tryHslToRgb, which passes hue plus the row's offset without wrapping.
     * For example, with hue 200, row 15 gets 215 and row 345 gets 545, so hues past 360 reach
     * ColorUtil.hslToColour as they are. colourPicker and all 24 rows must already be set, since
     * every line here dereferences them.
     */
    public final void setSwatches()
    {

        this.swatchRow0.setBackgroundColor(tryHslToRgb(0));
        this.swatchRow15.setBackgroundColor(tryHslToRgb(15));
        this.swatchRow30.setBackgroundColor(tryHslToRgb(30));
        this.swatchRow45.setBackgroundColor(tryHslToRgb(45));
        this.swatchRow60.setBackgroundColor(tryHslToRgb(60));
        this.swatchRow75.setBackgroundColor(tryHslToRgb(75));
        this.swatchRow90.setBackgroundColor(tryHslToRgb(90));
        this.swatchRow105.setBackgroundColor(tryHslToRgb(105));
        this.swatchRow120.setBackgroundColor(tryHslToRgb(120));
        this.swatchRow135.setBackgroundColor(tryHslToRgb(135));
        this.swatchRow150.setBackgroundColor(tryHslToRgb(150));
        this.swatchRow165.setBackgroundColor(tryHslToRgb(165));
        this.swatchRow180.setBackgroundColor(tryHslToRgb(180));
        this.swatchRow195.setBackgroundColor(tryHslToRgb(195));
        this.swatchRow210.setBackgroundColor(tryHslToRgb(210));
        this.swatchRow225.setBackgroundColor(tryHslToRgb(225));
        this.swatchRow240.setBackgroundColor(tryHslToRgb(240));
        this.swatchRow255.setBackgroundColor(tryHslToRgb(255));
        this.swatchRow270.setBackgroundColor(tryHslToRgb(270));
        this.swatchRow285.setBackgroundColor(tryHslToRgb(285));
        this.swatchRow300.setBackgroundColor(tryHslToRgb(300));
        this.swatchRow315.setBackgroundColor(tryHslToRgb(315));
        this.swatchRow330.setBackgroundColor(tryHslToRgb(330));
        this.swatchRow345.setBackgroundColor(tryHslToRgb(345));

        // update the main header colour
        colourPicker.dialogRoot.setBackgroundColor(app.appResources.resolveColour(colourName, hue, saturation, lightness).intValue());
        // The container is invalidated once, after all 24 rows change, so it redraws with the new
        // colours.
        swatchContainer.invalidate();
    }

    // </editor-fold>

    /**
     * Persists the current HSL values and applies the selected colour to the dialog
     * and, if present, to the group. Falls back to "greygrass" if the colour is unknown.
     */
    public final void setGroupColour()
    {
        Lev_ThisApplication app = this.app;

        try
        {
            // persist the HSL values
            app.appResources.saveHslValues(hue, saturation, lightness);

            // A null key, as left by a constructor run without a main activity, falls back to the
            // app-wide HSL key.
            if (this.colourName == null)
                this.colourName = app.appResources.hslKey;

            // The lookup result is stored in colourId before the null test. A key with no known
            // colour switches to greygrass with the grey value, checks that toggle and runs
            // setToggles again so the toggles follow the new key.
            if ((this.colourId = app.appResources.getHslColour(this.colourName)) == null)
            {
                this.colourName = "greygrass";
                this.colourId = (long)app.appResources.greyColour;
                this.greygrassToggle.setChecked(true);
                setToggles();
            }

            // colourId is non-null here, from either the lookup or the greygrass fallback.
            colourPicker.dialogRoot.setBackgroundColor(colourId.intValue());

            // Apply the colour to the group
            if (group != null)
            {
                // Key and value are written to the group before updateColour, which receives the
                // group itself and so sees the values just written.
                group.colourKey = this.colourName;
                group.colourValue = this.colourId;

                group.updateColour(group);

                // Update the trees
                app.trees.detailTree.applyColourKey(group.binding.groupId, group.colourKey);
                // Both trees are addressed by the binding's groupId, so the group's binding must
                // be non-null by this point.
                app.trees.masterTree.refreshColourKey(group.binding.groupId, group.colourKey);

                // Also: update the binding
                group.binding.node.colourTag = group.colourKey;
            }
        }
        catch (Exception ex)
        {
            app.reportError(ex, "Dialog_SelectColour.setGroupColour: ", null);
        }
    }
    
    // the colour toggles numbered as the toggle listener (ClickHandler kind 4) names them: the eight named
    // colours (5 is greygrassToggle), then the 24 hsl ones
    public ToggleButton colourToggle1, colourToggle2, colourToggle3, colourToggle4, colourToggle6, colourToggle7, colourToggle8, colourToggle9, colourToggle10, colourToggle11, colourToggle12, colourToggle13, colourToggle14, colourToggle15, colourToggle16, colourToggle17, colourToggle18, colourToggle19, colourToggle20, colourToggle21, colourToggle22, colourToggle23, colourToggle24, colourToggle25, colourToggle26, colourToggle27, colourToggle28, colourToggle29, colourToggle30, colourToggle31, colourToggle32;

    /**
     * Copies references to the toggles already found into the numbered fields. It must run after
     * the findViewById calls in renderColourButtons; if it ran earlier, every numbered field would
     * be null.
     */
    public final void bindToggleNames()
    {
        colourToggle1 = caramelToggle;
        colourToggle2 = cocoaToggle;
        colourToggle3 = blackcurrantToggle;
        colourToggle4 = blueberryToggle;
        colourToggle6 = oliveToggle;
        colourToggle7 = peagreenToggle;
        colourToggle8 = raspberryToggle;
        colourToggle9 = hsl0Toggle;
        colourToggle10 = hsl15Toggle;
        colourToggle11 = hsl30Toggle;
        colourToggle12 = hsl45Toggle;
        colourToggle13 = hsl60Toggle;
        colourToggle14 = hsl75Toggle;
        colourToggle15 = hsl90Toggle;
        colourToggle16 = hsl105Toggle;
        colourToggle17 = hsl120Toggle;
        colourToggle18 = hsl135Toggle;
        colourToggle19 = hsl150Toggle;
        colourToggle20 = hsl165Toggle;
        colourToggle21 = hsl180Toggle;
        colourToggle22 = hsl195Toggle;
        colourToggle23 = hsl210Toggle;
        colourToggle24 = hsl225Toggle;
        colourToggle25 = hsl240Toggle;
        colourToggle26 = hsl255Toggle;
        colourToggle27 = hsl270Toggle;
        colourToggle28 = hsl285Toggle;
        colourToggle29 = hsl300Toggle;
        colourToggle30 = hsl315Toggle;
        colourToggle31 = hsl330Toggle;
        colourToggle32 = hsl345Toggle;
    }

    // closeClick/saveClick as the dialog's button listeners (PanelToggleClick, CloseClickListener) call them
    public final void close()
    {
        // close and save only delegate, so any change to closing or saving belongs in closeClick
        // and saveClick.
        closeClick();
    }

    public final void save()
    {
        saveClick();
    }

    // the save task's name (DataSource, DB_SaveTask.onPostExecute): the saved colour goes to the group
    public final void saveGroupColour()
    {
        setGroupColour();
    }

    public final void syncToggles()
    {
        setToggles();
    }

    /**
     * Passes each of the 32 toggles, with the current colourName, to SqlUtils.markSelected. It is
     * called after tagging in renderColourButtons and again after the greygrass fallback.
     */
    public final void setToggles()
    {
        SqlUtils.markSelected(this.caramelToggle, this.colourName);
        SqlUtils.markSelected(this.cocoaToggle, this.colourName);
        SqlUtils.markSelected(this.blackcurrantToggle, this.colourName);
        SqlUtils.markSelected(this.blueberryToggle, this.colourName);
        SqlUtils.markSelected(this.raspberryToggle, this.colourName);
        SqlUtils.markSelected(this.peagreenToggle, this.colourName);
        SqlUtils.markSelected(this.oliveToggle, this.colourName);
        SqlUtils.markSelected(this.greygrassToggle, this.colourName);

        SqlUtils.markSelected(this.hsl0Toggle, this.colourName);
        SqlUtils.markSelected(this.hsl15Toggle, this.colourName);
        SqlUtils.markSelected(this.hsl30Toggle, this.colourName);
        SqlUtils.markSelected(this.hsl45Toggle, this.colourName);
        SqlUtils.markSelected(this.hsl60Toggle, this.colourName);
        SqlUtils.markSelected(this.hsl75Toggle, this.colourName);
        SqlUtils.markSelected(this.hsl90Toggle, this.colourName);
        SqlUtils.markSelected(this.hsl105Toggle, this.colourName);
        SqlUtils.markSelected(this.hsl120Toggle, this.colourName);
        SqlUtils.markSelected(this.hsl135Toggle, this.colourName);
        SqlUtils.markSelected(this.hsl150Toggle, this.colourName);
        SqlUtils.markSelected(this.hsl165Toggle, this.colourName);
        SqlUtils.markSelected(this.hsl180Toggle, this.colourName);
        SqlUtils.markSelected(this.hsl195Toggle, this.colourName);
        SqlUtils.markSelected(this.hsl210Toggle, this.colourName);
        SqlUtils.markSelected(this.hsl225Toggle, this.colourName);
        SqlUtils.markSelected(this.hsl240Toggle, this.colourName);
        SqlUtils.markSelected(this.hsl255Toggle, this.colourName);
        SqlUtils.markSelected(this.hsl270Toggle, this.colourName);
        SqlUtils.markSelected(this.hsl285Toggle, this.colourName);
        SqlUtils.markSelected(this.hsl300Toggle, this.colourName);
        SqlUtils.markSelected(this.hsl315Toggle, this.colourName);
        SqlUtils.markSelected(this.hsl330Toggle, this.colourName);
        SqlUtils.markSelected(this.hsl345Toggle, this.colourName);
    }

    /**
     * Builds the dialog in a fixed order. First come the HSL values from app resources, then the
     * AlertDialogHelper and its builder, then showing the dialog. After that it sets up the
     * header, title and save button, and finally, inside one try block, the swatches, toggles,
     * listeners and seek bar.
     */
    public final void renderColourButtons()
    {
        // Context and resources are read again here, so a second render picks up
        // LocaleHelper.appContext as it is at that time.
        this.resources = (this.context = LocaleHelper.appContext).getResources();
        Lev_ThisApplication app = this.app;

        // Initialise colours
        AppResources res = app.appResources;
        // The starting HSL values always come from the app resources, even when a group is being
        // edited.
        this.hue = res.hslHue;
        this.saturation = res.hslSaturation;
        this.lightness = res.hslLightness;

        this.colourPicker = new AlertDialogHelper(app.mainActivity, R.layout.container_custom, false);

        // General settings
        {
            AlertDialog.Builder builder = this.colourPicker.builder;
            // Set Dialog params
            builder.setTitle(null);
            builder.setView(this.colourPicker.contentView);
            // Title and button texts are null. The negative and neutral buttons get
            // CloseClickListener kinds 0 and 1, and the positive button gets its listener only
            // after the dialog is shown.
            builder.setPositiveButton(null, null);
            builder.setNegativeButton(null, new CloseClickListener(this, 0));
            builder.setNeutralButton(null, new CloseClickListener(this, 1));
            // Construct UI
            this.colourPicker.dialog = builder.create();
        }
        // showDialog comes before any view lookup or listener wiring below, all of which go
        // through colourPicker.
        this.colourPicker.showDialog();

        View contentView = this.colourPicker.contentView;

        LinearLayout lyt = contentView.findViewById(R.id.appSettings_header);

        // Styles the dialog from colourId, which the constructor sets only when a main activity
        // was present.
        colourPicker.applyStyle(this.colourId.intValue());

        // The positive, close, save and reset buttons get PanelToggleClick kinds 0, 1, 2 and 3
        // respectively, each with this dialog.
        colourPicker.positiveButton.setOnClickListener(new PanelToggleClick(this, 0));

        // Dialog.UI
        this.heading = contentView.findViewById(R.id.alertTitle_heading_text);
        // Heading, subheading and progress bar are hidden, which leaves the title bar as the only
        // header.
        this.heading.setVisibility(View.GONE);

        this.subheading = contentView.findViewById(R.id.alertTitle_subheading_text);
        this.subheading.setVisibility(View.GONE);

        this.progressBar = contentView.findViewById(R.id.progressbar_editname);
        this.progressBar.setVisibility(View.GONE);

        // Dialog.Title
        {
            this.titleText = contentView.findViewById(R.id.alertTitle);
            this.titleText.setText(dialogTitle);

            Button btnClose = contentView.findViewById(R.id.close);
            btnClose.setOnClickListener(new PanelToggleClick(this, 1));
        }
        this.titleBar = contentView.findViewById(R.id.titlePanel_SelectColourDialog);
        this.titleBar.setVisibility(View.VISIBLE);

        // Dialog.Footer Save button
        {
            this.saveButton = contentView.findViewById(R.id.btn_save_colour);
            this.saveButton.setOnClickListener(new PanelToggleClick(this, 2));

            this.saveButton.setVisibility(View.VISIBLE);
        }

        // Colour Swatches
        try
        {
            // Everything from here to the seek bar sits in one try block. A missing view therefore
            // stops the remaining lookups and listener wiring, and only an error report is made.
            this.footerRow = contentView.findViewById(R.id.FooterRow_selColourDialog);
            this.swatchContainer = contentView.findViewById(R.id.CarouselContainer_SelectColourPanel);
            this.swatchContainer.setVisibility(View.VISIBLE);

            // Reset button
            {
                resetButton = contentView.findViewById(R.id.reset);
                // The reset button is hidden but is still given its listener.
                resetButton.setVisibility(View.GONE);
                resetButton.setOnClickListener(new PanelToggleClick(this, 3));
            }

            // Named colours
            caramelToggle = contentView.findViewById(R.id.colourCaramel);
            cocoaToggle = contentView.findViewById(R.id.colourCocoa);
            blackcurrantToggle = contentView.findViewById(R.id.colourBlackcurrant);
            blueberryToggle = contentView.findViewById(R.id.colourBlueberry);
            greygrassToggle = contentView.findViewById(R.id.colourGreygrass);
            oliveToggle = contentView.findViewById(R.id.colourOlive);
            peagreenToggle = contentView.findViewById(R.id.colourPeagreen);
            raspberryToggle = contentView.findViewById(R.id.colourRaspberry);

            // Swatch rows, one per 15 degrees of hue
            swatchRow0 = contentView.findViewById(R.id.swatch0);
            swatchRow15 = contentView.findViewById(R.id.swatch15);
            swatchRow30 = contentView.findViewById(R.id.swatch30);
            swatchRow45 = contentView.findViewById(R.id.swatch45);
            swatchRow60 = contentView.findViewById(R.id.swatch60);
            swatchRow75 = contentView.findViewById(R.id.swatch75);
            swatchRow90 = contentView.findViewById(R.id.swatch90);
            swatchRow105 = contentView.findViewById(R.id.swatch105);
            swatchRow120 = contentView.findViewById(R.id.swatch120);
            swatchRow135 = contentView.findViewById(R.id.swatch135);
            swatchRow150 = contentView.findViewById(R.id.swatch150);
            swatchRow165 = contentView.findViewById(R.id.swatch165);
            swatchRow180 = contentView.findViewById(R.id.swatch180);
            swatchRow195 = contentView.findViewById(R.id.swatch195);
            swatchRow210 = contentView.findViewById(R.id.swatch210);
            swatchRow225 = contentView.findViewById(R.id.swatch225);
            swatchRow240 = contentView.findViewById(R.id.swatch240);
            swatchRow255 = contentView.findViewById(R.id.swatch255);
            swatchRow270 = contentView.findViewById(R.id.swatch270);
            swatchRow285 = contentView.findViewById(R.id.swatch285);
            swatchRow300 = contentView.findViewById(R.id.swatch300);
            swatchRow315 = contentView.findViewById(R.id.swatch315);
            swatchRow330 = contentView.findViewById(R.id.swatch330);
            swatchRow345 = contentView.findViewById(R.id.swatch345);

            // setSwatches runs as soon as all 24 rows are found, because it colours each of them
            // and the header.
            setSwatches();

            // HSL colours, one per swatch
            hsl0Toggle = contentView.findViewById(R.id.colourHsl0);
            hsl15Toggle = contentView.findViewById(R.id.colourHsl15);
            hsl30Toggle = contentView.findViewById(R.id.colourHsl30);
            hsl45Toggle = contentView.findViewById(R.id.colourHsl45);
            hsl60Toggle = contentView.findViewById(R.id.colourHsl60);
            hsl75Toggle = contentView.findViewById(R.id.colourHsl75);
            hsl90Toggle = contentView.findViewById(R.id.colourHsl90);

            hsl105Toggle = contentView.findViewById(R.id.colourHsl105);
            hsl120Toggle = contentView.findViewById(R.id.colourHsl120);
            hsl135Toggle = contentView.findViewById(R.id.colourHsl135);
            hsl150Toggle = contentView.findViewById(R.id.colourHsl150);
            hsl165Toggle = contentView.findViewById(R.id.colourHsl165);

            hsl180Toggle = contentView.findViewById(R.id.colourHsl180);
            hsl195Toggle = contentView.findViewById(R.id.colourHsl195);
            hsl210Toggle = contentView.findViewById(R.id.colourHsl210);
            hsl225Toggle = contentView.findViewById(R.id.colourHsl225);
            hsl240Toggle = contentView.findViewById(R.id.colourHsl240);

            hsl255Toggle = contentView.findViewById(R.id.colourHsl255);
            hsl270Toggle = contentView.findViewById(R.id.colourHsl270);
            hsl285Toggle = contentView.findViewById(R.id.colourHsl285);
            hsl300Toggle = contentView.findViewById(R.id.colourHsl300);

            hsl315Toggle = contentView.findViewById(R.id.colourHsl315);
            hsl330Toggle = contentView.findViewById(R.id.colourHsl330);
            hsl345Toggle = contentView.findViewById(R.id.colourHsl345);

            // Tags hold the colour keys
            caramelToggle.setTag("caramel");
            cocoaToggle.setTag("cocoa");
            blackcurrantToggle.setTag("blackcurrant");
            blueberryToggle.setTag("blueberry");
            greygrassToggle.setTag("greygrass");
            oliveToggle.setTag("olive");
            peagreenToggle.setTag("peagreen");
            raspberryToggle.setTag("raspberry");

            hsl0Toggle.setTag("hsl_0");
            hsl15Toggle.setTag("hsl_15");
            hsl30Toggle.setTag("hsl_30");
            hsl45Toggle.setTag("hsl_45");
            hsl60Toggle.setTag("hsl_60");
            hsl75Toggle.setTag("hsl_75");
            hsl90Toggle.setTag("hsl_90");

            hsl105Toggle.setTag("hsl_105");
            hsl120Toggle.setTag("hsl_120");
            hsl135Toggle.setTag("hsl_135");
            hsl150Toggle.setTag("hsl_150");
            hsl165Toggle.setTag("hsl_165");

            hsl180Toggle.setTag("hsl_180");
            hsl195Toggle.setTag("hsl_195");
            hsl210Toggle.setTag("hsl_210");
            hsl225Toggle.setTag("hsl_225");
            hsl240Toggle.setTag("hsl_240");

            hsl255Toggle.setTag("hsl_255");
            hsl270Toggle.setTag("hsl_270");
            hsl285Toggle.setTag("hsl_285");
            hsl300Toggle.setTag("hsl_300");

            hsl315Toggle.setTag("hsl_315");
            hsl330Toggle.setTag("hsl_330");
            hsl345Toggle.setTag("hsl_345");

            // Tags are set before setToggles and bindToggleNames, and both calls run only after
            // every toggle has been found.
            setToggles();
            bindToggleNames();

            // Add click handling
            caramelToggle.setOnClickListener(toggleListener);
            cocoaToggle.setOnClickListener(toggleListener);
            blackcurrantToggle.setOnClickListener(toggleListener);
            blueberryToggle.setOnClickListener(toggleListener);
            greygrassToggle.setOnClickListener(toggleListener);
            oliveToggle.setOnClickListener(toggleListener);
            peagreenToggle.setOnClickListener(toggleListener);
            raspberryToggle.setOnClickListener(toggleListener);

            hsl0Toggle.setOnClickListener(toggleListener);
            hsl15Toggle.setOnClickListener(toggleListener);
            hsl30Toggle.setOnClickListener(toggleListener);
            hsl45Toggle.setOnClickListener(toggleListener);
            hsl60Toggle.setOnClickListener(toggleListener);
            hsl75Toggle.setOnClickListener(toggleListener);
            hsl90Toggle.setOnClickListener(toggleListener);
            hsl105Toggle.setOnClickListener(toggleListener);
            hsl120Toggle.setOnClickListener(toggleListener);
            hsl135Toggle.setOnClickListener(toggleListener);
            hsl150Toggle.setOnClickListener(toggleListener);
            hsl165Toggle.setOnClickListener(toggleListener);
            hsl180Toggle.setOnClickListener(toggleListener);
            hsl195Toggle.setOnClickListener(toggleListener);
            hsl210Toggle.setOnClickListener(toggleListener);
            hsl225Toggle.setOnClickListener(toggleListener);
            hsl240Toggle.setOnClickListener(toggleListener);
            hsl255Toggle.setOnClickListener(toggleListener);
            hsl270Toggle.setOnClickListener(toggleListener);
            hsl285Toggle.setOnClickListener(toggleListener);
            hsl300Toggle.setOnClickListener(toggleListener);
            hsl315Toggle.setOnClickListener(toggleListener);
            hsl330Toggle.setOnClickListener(toggleListener);
            hsl345Toggle.setOnClickListener(toggleListener);

            bottomRow = contentView.findViewById(R.id.LinearLayout_footer_SelectColourPanel);
            bottomRow.setVisibility(View.VISIBLE);
            {
                // Hue
                hueSeekBar = contentView.findViewById(R.id.seekBar_Hue);
                // The seek bar's progress is the hue truncated to an int; for example, 200.7 gives
                // 200.
                hueSeekBar.setProgress((int)this.hue);
                // hueSeekListener is MultiSeekBarListener kind 1, created with this dialog.
                hueSeekBar.setOnSeekBarChangeListener(this.hueSeekListener);
                hueSeekBar.setOnClickListener(new ConsumeClickListener(0));
            }
        }
        catch (Exception ex)
        {
            app.reportError(ex, "Dialog_SelectColour.renderColourButtons: ", null);
        }
    }
}
