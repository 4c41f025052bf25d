package app.device;

import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.Locale;

import app.ui.TaskEditDialog;

/**
 * Static string and field helpers (callers also name them Dialogs, StringHelper, TextUtil,
 * StringUtil, Strings, Checks).
 */
public final class SqlUtils {

    private SqlUtils() {
    }

    /**
     * Concatenate the parts ({@code null} parts as "null", like string concatenation).
     */
    public static String concat(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts)
            sb.append(part);
        return sb.toString();
    }

    /**
     * Append the parts to {@code sb} and return its text.
     */
    public static String build(StringBuilder sb, String... parts) {
        for (String part : parts)
            sb.append(part);
        return sb.toString();
    }

    /**
     * Set {@code view}'s text to {@code first + separator + second}.
     */
    public static void setJoinedText(String first, String separator, String second, TextView view) {
        view.setText(concat(first, separator, second));
    }

    /**
     * Append {@code String.format(locale, format, args)} and {@code separator} to {@code sb}.
     */
    public static void formatCount(Locale locale, String format, Object[] args, StringBuilder sb, String separator) {
        sb.append(String.format(locale, format, args)).append(separator);
    }

    /**
     * @return {@code true} when the field holds no text
     */
    public static boolean isEmpty(EditText field) {
        return field.getText().toString().isEmpty();
    }

    /**
     * @return {@code true} when the field holds only white space
     */
    public static boolean isBlank(EditText field) {
        return field.getText().toString().trim().isEmpty();
    }

    /**
     * Copy the members of the JSON object text {@code patch} over those of {@code json}.
     *
     * @return the merged JSON object text, {@code json} when {@code patch} cannot be read
     */
    public static String mergeJson(String json, String patch) {
        try {
            JSONObject merged = (json == null || json.trim().isEmpty()) ? new JSONObject() : new JSONObject(json);
            JSONObject changes = new JSONObject(patch);
            Iterator<String> keys = changes.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                merged.put(key, changes.get(key));
            }
            return merged.toString();
        } catch (Exception e) {
            return json;
        }
    }

    /**
     * Check {@code toggle} when its tag is {@code selectedName}, uncheck it otherwise.
     */
    public static void markSelected(ToggleButton toggle, String selectedName) {
        toggle.setChecked(selectedName != null && selectedName.equals(toggle.getTag()));
    }

    /**
     * A flag toggle of the task editor was clicked: show its state, take the fields into the
     * task record and show the record again.
     */
    public static void handleToggle(Lev_ThisApplication app, ToggleButton toggle, TaskEditDialog dialog) {
        app.refreshToggle(toggle);
        dialog.applyFieldChanges();
        dialog.refreshUi();
    }

    /**
     * Throw a {@link NullPointerException} when {@code value} is {@code null}.
     */
    public static void consume(Object value) {
        value.getClass();
    }

    /**
     * Throw a {@link NullPointerException} with {@code message} when {@code value} is {@code null}.
     */
    public static void notNull(String message, Object value) {
        if (value == null)
            throw new NullPointerException(message);
    }
}
