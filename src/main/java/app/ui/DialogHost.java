package app.ui;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The activity that hosts the app's dialogs: dialogs are built on it and it asks for the
 * permissions the dialogs need. The app's activities (LocaleBaseActivity) are dialog hosts.
 */
public abstract class DialogHost extends AppCompatActivity {
}
