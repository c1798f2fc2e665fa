/*
 * Shows the user's profile settings from the "ProfilePref" preferences and saves or restores the
 * drink magazine as a text backup on external storage. onCreate binds the views, and onResume
 * fills them through showSettingValues, so the views match the stored values each time the screen
 * comes back. The setting handlers open MaterialDialogs whose callback objects are built with this
 * activity. createBackup joins every MagazineDao record with the item and row separators and
 * writes the result under /alcometer/. restoreBackup lists the files there, confirmRestore reads
 * and splits the chosen one, and restoreRecord inserts one split row. The "isStart" intent extra
 * marks first-run use: it shows the start button and makes Up and Back open MainActivity.
 */
package com.ixrania.alcotester2;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.ActionBar;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrania.alcotester2.magazine.Magazine;
import com.ixrania.alcotester2.magazine.MagazineDao;
import com.ixrania.alkotester.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The dialog callback objects receive this instance. confirmRestore and restoreRecord have package
 * access, unlike the private file helpers.
 */
public class ProfileActivity extends android.support.v7.app.AppCompatActivity {

    ActionBar actionBar;
    /**
     * Each view shows one stored preference, and showSettingValues sets all of them from prefs.
     */
    TextView heightValue, sexValue, massValue, accessConcValue, volumeDrinksValue, concAlcBloodValue,
            etanBloodValue, dolyaValue;
    CheckBox notificationCheck;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    // For working with magazine database to create and restore backups
    MagazineDao backupDatabase;

    // Backup file prefix and separators
    String backupPrefix = "backup_alc_";
    /**
     * Written between records, and restore splits the file text on it, so no record field may
     * contain this text or the split would cut that field apart.
     */
    String rowSeparator = "separatorRow";
    /**
     * Written between the nine fields of one record; no field may contain this text either.
     */
    String itemSeparator = "separatorItem";

    String communityUrl = "https://plus.google.com/communities/000000000000000000000";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        // Define whether we use Lollipop
        boolean isLollipop = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

        // Remove top shadow under the action bar if Lollipop
        if (isLollipop) {
            findViewById(R.id.topShadow).setVisibility(View.GONE);
        }

        // Get link for ActionBar
        actionBar = getSupportActionBar();

        // Get link for the preferences
        prefs = getSharedPreferences("ProfilePref", MODE_PRIVATE);
        // Editor on the same "ProfilePref" file as prefs, so a committed change is seen by later
        // prefs reads, as toggleNotifications relies on.
        prefsEditor = getSharedPreferences("ProfilePref", MODE_PRIVATE).edit();

        // Get text views for values
        heightValue = (TextView) findViewById(R.id.textViewHeightValue);
        sexValue = (TextView) findViewById(R.id.textViewSexValue);
        massValue = (TextView) findViewById(R.id.textViewMassValue);
        accessConcValue = (TextView) findViewById(R.id.textViewAccessConcValue);
        volumeDrinksValue = (TextView) findViewById(R.id.textViewVolDrinksValue);
        concAlcBloodValue = (TextView) findViewById(R.id.textViewConcAlcBloodValue);
        etanBloodValue = (TextView) findViewById(R.id.textViewEtanBloodValue);
        dolyaValue = (TextView) findViewById(R.id.textViewDolyaValue);

        // Get a link for checkbox
        notificationCheck = (CheckBox) findViewById(R.id.checkBoxNotification);
    }

    // On resume we set all the values
    private void showSettingValues() {

        // Each key is read with the same default its dialog prefills with, e.g. an unset height
        // shows "170" plus the cm suffix. Keep the defaults in both places equal.
        heightValue.setText(String.valueOf(prefs.getInt(
                "height",
                170)) + getResources().getString(R.string.settings_cm));

        // The stored index selects a title from the resource array, so it must stay inside the
        // array's bounds or this throws ArrayIndexOutOfBoundsException.
        sexValue.setText(
                getResources().getStringArray(R.array.pref_sex_list_titles)[prefs.getInt("sex", 1)]);

        massValue.setText(String.valueOf(prefs.getInt(
                "weight",
                60)) + getResources().getString(R.string.settings_kg));

        // The float prints as written followed by the per mille sign, e.g. the default 0.3f shows
        // as "0.3 ‰".
        accessConcValue.setText(String.valueOf(prefs.getFloat(
                "permitted_concentration",
                0.3f)) + " \u2030");

        volumeDrinksValue.setText(
                getResources().getStringArray(
                        R.array.pref_types_volume_drinks_list_titles)[prefs.getInt(
                                "volume_drinks_list", 0)]);

        concAlcBloodValue.setText(
                getResources().getStringArray(
                        R.array.pref_concentration_list_titles)[prefs.getInt("concentration_list",
                        1)]);

        etanBloodValue.setText(
                getResources().getStringArray(
                        R.array.pref_types_ethanol_list_titles)[prefs.getInt("ethanol_list", 0)]);

        dolyaValue.setText(
                getResources().getStringArray(
                        R.array.pref_types_proportion_titles)[prefs.getInt("proportion_list", 0)]);

        // The default true matches the default toggleNotifications reads.
        notificationCheck.setChecked(prefs.getBoolean("notifications", true));

        // Show the start button if it's the initial settings activity
        if (getIntent().getBooleanExtra("isStart", false)) {
            // Only made visible here, never hidden, so only a launch with isStart true shows it.
            findViewById(R.id.buttonStart).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads every value on each resume, so a change stored while the screen was paused is
        // shown.
        showSettingValues();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu items for use in the action bar
        getMenuInflater().inflate(R.menu.profile, menu);

        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);

        Spannable actionBarTitle = new SpannableString(
                getResources().getString(R.string.settings_title_activity));

        // The span covers the whole title, from index 0 to its length.
        actionBarTitle.setSpan(
                new ForegroundColorSpan(Color.WHITE),
                0,
                actionBarTitle.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        actionBar.setTitle(actionBarTitle);

        // Set the drawable from the third-party library on the action bar
        com.b.a.a_2 toolbarDrawable = new ProfileActivityTask(this, this);
        toolbarDrawable.a(1.0f);
        actionBar.setHomeAsUpIndicator(toolbarDrawable);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        switch (item.getItemId()) {
            // Up button in the action bar
            case android.R.id.home:
                // On first run, Up starts MainActivity before this screen finishes; otherwise Up
                // only finishes.
                if (getIntent().getBooleanExtra("isStart", false)) {
                    openMainActivity();
                }
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    // Dialog for change a height
    public void setHeight(View v) {
        // autoDismiss(false) keeps the dialog open when its buttons are pressed, so dismissal is
        // left to the callbacks. The input starts with the stored height or 170.
        new MaterialDialog.Builder(this)
        .content(getResources().getString(R.string.settings_height_with_dimension))
        .positiveText(getResources().getString(R.string.settings_ok))
        .negativeText(getResources().getString(R.string.settings_cancel))
        .inputType(InputType.TYPE_CLASS_NUMBER)
        .autoDismiss(false)
        .positiveColorRes(R.color.blue_main)
        .negativeColorRes(R.color.blue_main)
        .widgetColorRes(R.color.blue_main)
        .input(
                "",
                String.valueOf(prefs.getInt("height", 170)),
                new ProfileHeightInputCallback(this))
        .callback(new HeightInputDialogCallback(this))
        .build()
        .show();
    }

    // Dialog for set sex
    public void sex(View v) {
        // The single-choice list preselects the stored index, default 1, the same default
        // showSettingValues uses for the sex title.
        new MaterialDialog.Builder(this)
        .content(getResources().getString(R.string.settings_sex))
        .widgetColorRes(R.color.blue_main)
        .items(R.array.pref_sex_list_titles)
        .itemsCallbackSingleChoice(prefs.getInt("sex", 1), new ProfileSexSelectListener(this))
        .show();
    }

    // Dialog for change a mass
    public void setMass(View v) {
        // Works like setHeight but for the "weight" key, prefilled with the stored value or 60.
        new MaterialDialog.Builder(this)
        .content(getResources().getString(R.string.settings_mass_with_dimension))
        .positiveText(getResources().getString(R.string.settings_ok))
        .negativeText(getResources().getString(R.string.settings_cancel))
        .inputType(InputType.TYPE_CLASS_NUMBER)
        .autoDismiss(false)
        .positiveColorRes(R.color.blue_main)
        .negativeColorRes(R.color.blue_main)
        .widgetColorRes(R.color.blue_main)
        .input(
            "",
            String.valueOf(prefs.getInt("weight", 60)),
            new ProfileWeightInputCallback(this))
        .callback(new WeightInputDialogCallback(this))
        .build()
        .show();
    }

    // Dialog for change a speed of ethanol metabolizing
    public void speedOut(View v) {
        // The dialog is built first and shown only at the end, so its custom view's fields can be
        // filled before it appears.
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .title(getResources().getString(R.string.settings_speed))
                .customView(R.layout.dialog_pref_trio, true)
                .positiveText(getResources().getString(R.string.settings_ok))
                .negativeText(getResources().getString(R.string.settings_cancel))
                .autoDismiss(false)
                .positiveColorRes(R.color.blue_main)
                .negativeColorRes(R.color.blue_main)
                .widgetColorRes(R.color.blue_main)
                .callback(new SpeedIntervalDialogCallback(this))
                .build();

        View dialogLayout = dialog.getCustomView();

        // Get link
        EditText min, mid, max;
        // These IDs belong to the dialog_pref_trio layout, so they are looked up on the dialog's
        // custom view, not on the activity.
        min = (EditText) dialogLayout.findViewById(R.id.editTextDialogMin);
        mid = (EditText) dialogLayout.findViewById(R.id.editTextDialogAve);
        max = (EditText) dialogLayout.findViewById(R.id.editTextDialogMax);

        // Set values for dialog editTexts
        min.setText(String.valueOf(prefs.getFloat("speedOutMin", 0.1f)));
        min.setInputType(
                InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // Puts the cursor after the prefilled text, e.g. after "0.1" when nothing is stored.
        min.setSelection(min.getText().length());

        mid.setText(String.valueOf(prefs.getFloat("speedOutMid", 0.15f)));
        mid.setInputType(
                InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        mid.setSelection(mid.getText().length());

        max.setText(String.valueOf(prefs.getFloat("speedOutMax", 0.2f)));
        max.setInputType(
                InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        max.setSelection(max.getText().length());

        dialog.show();
    }

    // Toggle notifications
    public void noficPref(View v) {
        toggleNotifications();
    }

    // Dialog for change an access concentration
    public void accessConc(View v) {
        // Uses a decimal input type so values such as 0.3 can be typed, and prefills the stored
        // limit or 0.3.
        new MaterialDialog.Builder(this)
        .content(getResources().getString(R.string.settings_access_conc_with_dimension))
        .positiveText(getResources().getString(R.string.settings_ok))
        .negativeText(getResources().getString(R.string.settings_cancel))
        .inputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL)
        .autoDismiss(false)
        .positiveColorRes(R.color.blue_main)
        .negativeColorRes(R.color.blue_main)
        .widgetColorRes(R.color.blue_main)
        .input(
            "",
            String.valueOf(prefs.getFloat("permitted_concentration", 0.3f)),
            new NoOpInputCallback(this))
        .callback(new PermittedConcentrationDialogCallback(this))
        .build()
        .show();
    }

    // Dialog for set volume of drinks
    public void volumeDrink(View v) {
        // The stored index also selects the volume label, input type and accepted range in
        // PatternActivity, which reads the same "volume_drinks_list" key.
        new MaterialDialog.Builder(this)
        .content(getResources().getString(R.string.settings_vol_drinks))
        .widgetColorRes(R.color.blue_main)
        .items(R.array.pref_types_volume_drinks_list_titles)
        .itemsCallbackSingleChoice(prefs.getInt("volume_drinks_list", 0), new ProfileVolumeSelectListener(this))
        .show();
    }

    // Dialog for set how alcohol concentration in blood is shown
    public void concAlcBlood(View v) {
        // Like the other list dialogs, it preselects the stored index; here the default is 1,
        // while the ethanol and proportion lists below default to 0.
        new MaterialDialog.Builder(this)
        .content(getResources().getString(R.string.settings_conc_alc_blood))
        .widgetColorRes(R.color.blue_main)
        .items(R.array.pref_concentration_list_titles)
        .itemsCallbackSingleChoice(prefs.getInt("concentration_list", 1), new ProfileConcentrationSelectListener(this))
        .show();
    }

    // Dialog for set how ethanol in blood is shown
    public void etanBlood(View v) {
        new MaterialDialog.Builder(this)
        .content(getResources().getString(R.string.settings_etan_blood))
        .widgetColorRes(R.color.blue_main)
        .items(R.array.pref_types_ethanol_list_titles)
        .itemsCallbackSingleChoice(prefs.getInt("ethanol_list", 0), new ProfileEthanolSelectListener(this))
        .show();
    }

    // Dialog for set proportion
    public void dolyaEtan(View v) {
        new MaterialDialog.Builder(this)
        .content(getResources().getString(R.string.settings_dolya))
        .widgetColorRes(R.color.blue_main)
        .items(R.array.pref_types_proportion_titles)
        .itemsCallbackSingleChoice(prefs.getInt("proportion_list", 0), new ProfileProportionSelectListener(this))
        .show();
    }

    // Send an e-mail to the developer
    public void sendEmail(View v) {
        // ACTION_SEND with the message/rfc822 type limits the chooser to apps that handle mail.
        Intent email = new Intent(android.content.Intent.ACTION_SEND);
        email.setType("message/rfc822");
        email.putExtra(
                android.content.Intent.EXTRA_EMAIL,
                new String[] {
                    "developer@mail.example"
        });
        email.putExtra(
                android.content.Intent.EXTRA_SUBJECT,
                getResources().getString(R.string.main_window));
        email.putExtra(android.content.Intent.EXTRA_TEXT,
                "");

        try {
            // If no activity can take the intent, ActivityNotFoundException is caught and a toast
            // is shown instead.
            startActivity(Intent.createChooser(email, "Send mail..."));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(
                    this,
                    "There are no email clients installed.",
                    Toast.LENGTH_SHORT).show();
        }
    }

    // Open all my apps in Google Play
    public void otherMyApps(View v) {
        // A market: URI opens only in a store app; without one, the catch shows the not-found
        // toast.
        Uri uri = Uri.parse("market://search?q=pub:Example+Publisher");
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, getResources().getString(R.string.main_not_found_in_google_play), Toast.LENGTH_LONG).show();
        }
    }

    // Open the community page
    public void openGPlus(View v) {
        Intent goToGPlus = new Intent(Intent.ACTION_VIEW);
        goToGPlus.setData(Uri.parse(communityUrl));
        startActivity(goToGPlus);
    }

    // Preference: enable or disable noifications on the main screen
    private void toggleNotifications () {
        // Writes the opposite of the stored flag and commits it synchronously, then sets the
        // checkbox from the value read back, so the box always matches storage. For example,
        // stored true becomes false and the box is cleared.
        if (prefs.getBoolean("notifications", true)) { // If true
            prefsEditor.putBoolean("notifications", false);
            prefsEditor.commit();
            notificationCheck.setChecked(prefs.getBoolean("notifications", true));
        } else {
            prefsEditor.putBoolean("notifications", true);
            prefsEditor.commit();
            notificationCheck.setChecked(prefs.getBoolean("notifications", true));
        }
    }

    // Create backups on SDcard
    public void createBackup(View v) {
        // The whole backup text is built in memory before any file is written.
        String tempString = "";

        // Get all records in current magazine
        backupDatabase = new MagazineDao(this);
        // Opened for each backup attempt and closed on both branches below.
        backupDatabase.open();
        List<Magazine> tempList = backupDatabase.listMagazines();

        // An empty magazine writes no file.
        if (tempList.size() == 0) {
            Toast.makeText(
                    getApplicationContext(),
                    getResources().getString(R.string.settings_magazine_empty_backup_failed),
                    Toast.LENGTH_SHORT)
                    .show();
            backupDatabase.close();
        } else {
            // Create backup table
            for (int ri = 0; ri < tempList.size(); ri++) {
                // The field order name, volume, degrees, dateOn, dateOff, money, stomach, alfa,
                // beta must match indices 0 to 8 in restoreRecord. The four numeric fields pass
                // isNumber true.
                tempString = tempString +
                        formatBackupField(tempList.get(ri).getName(),
                                false) +
                        itemSeparator + formatBackupField(tempList.get(ri).getVolume(),
                                false) +
                        itemSeparator + formatBackupField(tempList.get(ri).getDegrees(),
                                false) +
                        itemSeparator + formatBackupField(String.valueOf(tempList.get(ri).getDateOn()),
                                true) +
                        itemSeparator + formatBackupField(String.valueOf(tempList.get(ri).getDateOff()),
                                true) +
                        itemSeparator + formatBackupField(String.valueOf(tempList.get(ri).getMoney()),
                                true) +
                        itemSeparator + formatBackupField(String.valueOf(tempList.get(ri).getStomach()),
                                true)+
                        itemSeparator + formatBackupField(tempList.get(ri).getAlfa(),
                                false) +
                        itemSeparator + formatBackupField(tempList.get(ri).getBeta(),
                                false);

                // The separator goes only between records, so N records split back into N. For
                // example, two records give "r1separatorRowr2".
                if (ri != tempList.size()-1) {
                    tempString = tempString + rowSeparator;
                }
            }

            // Prepare current date
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'_'HH-mm");
            // The file name has minute resolution (year-month-day_hour-minute), so a second backup
            // in the same minute reuses the name and writeBackupFile overwrites the first.
            Calendar cal = Calendar.getInstance();

            // Write file
            writeBackupFile(backupPrefix + dateFormat.format(cal.getTime()),
                    tempString);

            // Close connections to database
            backupDatabase.close();
        }
    }

    // Method for correct formatting of row for backup: zeros, itemSeparators etc
    private String formatBackupField(String field, boolean isNumber) {
        String reField = field;

        // An empty number becomes "0" so the parseLong and parseInt calls in restoreRecord
        // succeed. Empty text becomes a space because String.split drops trailing empty strings,
        // and an empty beta would otherwise leave the row with eight fields. A null field throws
        // NullPointerException at equals.
        if (isNumber && field.equals("")) {
            reField = "0";
        } else if (!isNumber && field.equals("")) {
            reField = " ";
        }

        return reField;
    }

    // Restore backup from SDcard to current magazine
    public void restoreBackup(View v) {

        // Check whether backup exists
        if (this.listBackupFiles() == null) {
            // A null list means the folder is missing or holds no files at all.
            Toast.makeText(
                    getApplicationContext(),
                    getResources().getString(R.string.settings_backups_found_failed),
                    Toast.LENGTH_SHORT)
                    .show();
        } else {
            // listBackupFiles runs a second time here. A folder whose files lack the prefix gives
            // an empty array, and the dialog then lists nothing.
            final String[] backupFileArray = listBackupFiles();

            // If exists, create and show dialog
            new MaterialDialog.Builder(this)
                .title(getResources().getString(R.string.settings_file_for_restore))
                .widgetColorRes(R.color.blue_main)
                .items(backupFileArray)
                .itemsCallback(new ProfileItemClickCallback(this,
                        backupFileArray))
                .show();
        }
    }

    void confirmRestore(final String currentFileName) {

        // Built only to hand to the restore callback together with the chosen file name.
        final String buFolder =
                Environment.getExternalStorageDirectory().getAbsolutePath() +
                "/alcometer/";

        // Assigns the shared field that restoreRecord inserts through; it is not opened in this
        // method.
        backupDatabase = new MagazineDao(this);
        String restoredText = readBackupFile(currentFileName);
        // An unreadable or empty file gives "" and holds no record to restore.
        if (restoredText.equals("")) {
            Toast.makeText(getApplicationContext(),
                    getResources().getString(R.string.settings_backups_found_failed),
                    Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        // The separators are plain letters, so split's regex matches them literally.
        final String[] backupRecords = restoredText.split(rowSeparator);

        // The content shows the record count, e.g. 3 for a file with two row separators. The
        // positive button uses the add text, the negative one the replace text, and the callback
        // receives the split records.
        new MaterialDialog.Builder(this)
            .title(getResources().getString(R.string.settings_add_or_replace))
            .content(getResources().getString(
                R.string.settings_add_or_replace_description,
                String.valueOf(backupRecords.length)))
            .positiveText(getResources().getString(R.string.settings_add))
            .negativeText(getResources().getString(R.string.settings_replace))
            .positiveColorRes(R.color.blue_main)
            .negativeColorRes(R.color.blue_main)
            .widgetColorRes(R.color.blue_main)
            .callback(new ProfileRestoreDialogCallback(
                this,
                backupRecords,
                buFolder,
                currentFileName))
            .show();
    }

    // Add record from backup to current magazine
    void restoreRecord(String[] rowFields) {
        // Fields 3 to 5 parse as long and field 6 as int. A row with fewer than nine fields throws
        // ArrayIndexOutOfBoundsException, and a non-numeric value throws NumberFormatException.
        // Text fields saved empty come back as a single space.
        backupDatabase.insert(
                rowFields[0],
                rowFields[1],
                rowFields[2],
                Long.parseLong(rowFields[3]),
                Long.parseLong(rowFields[4]),
                Long.parseLong(rowFields[5]),
                Integer.parseInt(rowFields[6]),
                rowFields[7],
                rowFields[8]);
    }

    // Check SDcard for existence of backups and make array of found backups
    private String[] listBackupFiles() {
        // Stays null when the folder is missing or empty; restoreBackup tests for that null.
        String[] files = null;
        List<String> list_files = new ArrayList<String>();

        // Get path to SDcard
        String fullPath = (Environment.getExternalStorageDirectory().getAbsolutePath() +
                "/alcometer/");

        // Make array of found files
        File folder = new File(fullPath);
        // listFiles returns null when the path is not a readable directory, which the check below
        // handles.
        File[] foundFiles = folder.listFiles();

        // Prepare an array
        if (foundFiles != null) {
            if (foundFiles.length != 0) {
                for (File eachFile : foundFiles) {
                    // Matches the prefix anywhere in the name, not only at its start.
                    if (eachFile.getName().contains(backupPrefix)) {
                        list_files.add(eachFile.getName());
                    }
                }

                files = new String[list_files.size()];
                files = list_files.toArray(files);
            }
        }

        return  files;
    }

    // Read file from SDcard
    private String readBackupFile(String backupFileName) {
        String fullPath = (Environment.getExternalStorageDirectory().getAbsolutePath() +
                "/alcometer/");

        File folder = new File(fullPath);
        File backup = new File(folder, backupFileName);
        StringBuilder text = new StringBuilder();
        String outputText = "";

        try (BufferedReader br = new BufferedReader(new FileReader(backup))) {
            // readLine strips line endings and each line gets '\n' back, so "\r\n" becomes "\n".
            // createBackup ends the file without one, so the last '\n' is dropped again.
            String line;
            while ((line = br.readLine()) != null) {
                text.append(line);
                text.append('\n');
            }

            outputText = text.length() > 0 ? text.substring(0, text.length() - 1) : "";
        }
        catch (IOException e) {
            // An unreadable file gives an empty text
        }

        return outputText;
    }

    // Write file to SDcard
    private void writeBackupFile (String backupFileName, String outputString) {
        try {
            // The same folder that listBackupFiles and readBackupFile use.
            File root = new File(Environment.getExternalStorageDirectory().getAbsolutePath() +
                    "/alcometer/");

            // If directory doesn't exist, then create it
            if (!root.exists()) {
                // If the folder cannot be created, opening the stream throws IOException.
                root.mkdirs();
            }

            File backup = new File(root, backupFileName);

            // If file doesn't exist, then create it
            if (!backup.exists()) {
                // FileOutputStream below would also create the file, and it truncates an existing
                // one.
                backup.createNewFile();
            }

            try (FileOutputStream out = new FileOutputStream(backup)) {
                // getBytes encodes with the platform default charset, and the FileReader in
                // readBackupFile decodes with the default as well.
                out.write(outputString.getBytes());
            }

            // On success, the toast shows the full path of the written file.
            Toast.makeText(getApplicationContext(),
                    Environment.getExternalStorageDirectory().getAbsolutePath() +
                            "/alcometer/" +
                            backupFileName,
                    Toast.LENGTH_SHORT)
                    .show();

        } catch (IOException e) {
            e.printStackTrace();
            // Any IOException from creating the file or writing it ends here with the failure
            // toast, and no file path is shown.
            Toast.makeText(getApplicationContext(),
                    getResources().getString(R.string.settings_backup_failed),
                    Toast.LENGTH_SHORT)
                    .show();
        }
    }

    // Start button
    public void startUse(View v) {
        // Starts MainActivity, then finishes so this screen is not left behind it in the back
        // stack.
        openMainActivity();
        finish();
    }

    @Override
    public void onBackPressed() {
        // During first run, Back acts like the start button; otherwise it keeps the default
        // behaviour.
        if (getIntent().getBooleanExtra("isStart", false)) {
            openMainActivity();
            finish();
        } else {
            super.onBackPressed();
        }
    }

    // Open the main activity
    private void openMainActivity() {
        Intent goToMainALcotester = new Intent(this, MainActivity.class);
        startActivity(goToMainALcotester);
    }
}
