package com.ixrania.alcotester2;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrania.alcotester2.comments.Comment;
import com.ixrania.alcotester2.comments.CommentDao;
import com.ixrania.alcotester2.other.DrinkFormatter;
import com.ixrania.alkotester.R;

/**
 * Screen for creating a drink pattern or editing one. The intent extra "from" picks the mode:
 * "change" edits and any other value creates, while action() and the delete item test for "new".
 * In edit mode the extras "sort" and "position" locate the record in the list listComments returns for
 * that sort. Every handler calls getIntent().getExtras(), so the activity must be started with
 * extras.
 */
public class PatternActivity extends android.support.v7.app.AppCompatActivity {

    EditText nameEdit, degreesEdit, volumeEdit;
    TextView volumeLabel;
    Button saveButton;
    ActionBar actionBar;
    SharedPreferences prefs;
    private CommentDao patternDatabase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pattern);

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

        // Working with drink patterns database
        patternDatabase = new CommentDao(this);
        patternDatabase.open();

        saveButton = (Button) findViewById(R.id.button);

        // Get links
        nameEdit = (EditText) findViewById(R.id.editTextName);
        degreesEdit = (EditText) findViewById(R.id.editTextDegrees);
        volumeEdit = (EditText) findViewById(R.id.editTextVolume);
        volumeLabel = (TextView) findViewById(R.id.textViewVolume);
        // updateVolumeUi reads prefs, volumeEdit and volumeLabel, so it must stay after all three
        // are assigned.
        updateVolumeUi();


        // If we change record
        if (getIntent().getExtras().getString("from").equals("change")) {

            // Get values
            nameEdit.setText(((Comment) patternDatabase.listComments(getIntent().getExtras().getInt("sort"))
                    .get(getIntent().getExtras().getInt("position"))).getComment());
            // Each field calls listComments again with the same sort and takes the same position. The
            // three values match one record only while that list keeps its order between calls.
            degreesEdit.setText(((Comment) patternDatabase.listComments(getIntent().getExtras().getInt("sort"))
                    .get(getIntent().getExtras().getInt("position"))).getDegrees());
            // The stored volume goes through Integer.parseInt before formatting, so a stored
            // volume that is not an integer string throws NumberFormatException here.
            volumeEdit.setText(new DrinkFormatter(getApplicationContext(),
                            Integer.parseInt(((Comment) patternDatabase.listComments(getIntent().getExtras().getInt("sort"))
                                    .get(getIntent().getExtras().getInt("position"))).getVolume()))
                    .volumeText(false));

            // Only edit mode relabels the button; in create mode it keeps the layout's text.
            saveButton.setText(getResources().getString(R.string.add_drink_pattern_save));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu items for use in the action bar
        getMenuInflater().inflate(R.menu.menu_pattern, menu);

        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);

        com.b.a.a_2 toolbarDrawable = new PatternActivityTask(this, this);
        toolbarDrawable.a(1.0f);
        actionBar.setHomeAsUpIndicator(toolbarDrawable);

        // Set the titles, depending on whether we create a new pattern or change an existing one
        if (getIntent().getExtras().getString("from").equals("change")) {
            actionBar.setTitle(getResources().getString(R.string.add_drink_pattern_edit));
            menu.findItem(R.id.action_cancel).setTitle(
                    getResources().getString(R.string.menu_add_drink_pattern_delete));
        } else {
            actionBar.setTitle(getResources().getString(R.string.add_drink_pattern_new));
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        switch (item.getItemId()) {
            // Delete button
            case R.id.action_cancel:
                // In create mode this item only closes the screen. In edit mode it deletes the
                // record at position within the sort order, then closes.
                if (getIntent().getExtras().getString("from").equals("new")) {
                    finish();
                } else {
                    // delete takes (position, sort), the same pair used to load the fields in
                    // onCreate, so it removes the record that was shown.
                    patternDatabase.deleteComment(getIntent().getExtras().getInt("position"),
                            getIntent().getExtras().getInt("sort"));
                    finish();
                    Toast.makeText(getApplicationContext(),
                            getResources().getString(R.string.add_drink_pattern_removed),
                            Toast.LENGTH_SHORT)
                            .show();
                }
                return true;

            // Up button in the action bar
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        patternDatabase.close();
    }

    // Set right label for the volume value
    private void updateVolumeUi() {
        // The unit setting is an index: 0 is millilitres, 1 centilitres, 2 US ounces, and any
        // other value UK ounces. isVolumeValid and this method must use the same mapping.
        switch (prefs.getInt("volume_drinks_list", 0)) {
            case 0:
                volumeLabel.setText(
                        getResources().getString(R.string.add_drink_pattern_volume_plus_ml));
                volumeEdit.setHint(
                        getResources().getString(R.string.add_drink_pattern_volume_hint_ml));
                // Millilitres and centilitres accept whole numbers only, because isVolumeValid
                // parses them with Integer.parseInt and text like "12.5" would throw.
                volumeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case 1:
                volumeLabel.setText(
                        getResources().getString(R.string.add_drink_pattern_volume_plus_cl));
                volumeEdit.setHint(
                        getResources().getString(R.string.add_drink_pattern_volume_hint_cl));
                volumeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case 2:
                volumeLabel.setText(
                        getResources().getString(R.string.add_drink_pattern_volume_plus_usa_oz));
                volumeEdit.setHint(
                        getResources().getString(R.string.add_drink_pattern_volume_hint_usa_oz));
                volumeEdit.setInputType(
                        InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                break;
            default:
                volumeLabel.setText(
                        getResources().getString(R.string.add_drink_pattern_volume_plus_uk_oz));
                volumeEdit.setHint(
                        getResources().getString(R.string.add_drink_pattern_volume_hint_uk_oz));
                volumeEdit.setInputType(
                        InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                break;
        }
    }

    /**
     * Click handler for the save button. Both modes run the same checks: all three fields
     * non-empty, degrees at most 100, and the volume inside the range for the current unit. On
     * success the first letter of the name is upper-cased, so "whisky" is stored as "Whisky". The
     * volume is converted with DrinkFormatter.volumeCountText before it is written. Parse errors in
     * the degrees or volume text are not caught here.
     */
    public void action(View v) {

        if (getIntent().getExtras().getString("from").equals("new")) {
            // If fields are empty
            if (nameEdit.getText().toString().equals("")
                    || degreesEdit.getText().toString().equals("")
                    || volumeEdit.getText().toString().equals("")) {

                Toast.makeText(getApplicationContext(),
                        getResources().getString(R.string.add_drink_pattern_complete_all_fields),
                        Toast.LENGTH_SHORT).show();
            } else {
                // If fields are filled, save
                if (nameEdit.getText().toString().length() > 0
                        && degreesEdit.getText().toString().length() > 0
                        && Float.parseFloat(degreesEdit.getText().toString()) <= 100
                        && isVolumeValid(volumeEdit.getText().toString())) {

                    Toast.makeText(getApplicationContext(),
                            getResources().getString(R.string.add_drink_pattern_added),
                            Toast.LENGTH_SHORT)
                            .show();

                    // The toast is queued before the write and finish, so it still shows after the
                    // activity closes.
                    patternDatabase.insert(
                            nameEdit.getText().toString().substring(0, 1).toUpperCase()
                                    + nameEdit.getText().toString().substring(1),
                            new DrinkFormatter(getApplicationContext(),
                                    Float.valueOf(volumeEdit.getText().toString()))
                                    .volumeCountText(),
                            Float.parseFloat(degreesEdit.getText().toString()),
                            Long.valueOf(1));
                    finish();

                } else {
                    Toast.makeText(getApplicationContext(),
                            getResources().getString(
                                    R.string.add_drink_pattern_incorrectly_filled_fields),
                            Toast.LENGTH_SHORT)
                            .show();
                }
            }
        } else {
            // Edit mode repeats the create-mode checks and then updates the record at position
            // within the "sort" order instead of adding one.
            if (nameEdit.getText().toString().equals("")
                    || degreesEdit.getText().toString().equals("")
                    || volumeEdit.getText().toString().equals("")) {

                Toast.makeText(getApplicationContext(),
                        getResources().getString(R.string.add_drink_pattern_complete_all_fields),
                        Toast.LENGTH_SHORT).show();
            } else {

                if (nameEdit.getText().toString().length() > 0
                        && degreesEdit.getText().toString().length() > 0
                        && Float.parseFloat(degreesEdit.getText().toString()) <= 100
                        && isVolumeValid(volumeEdit.getText().toString())) {

                    Toast.makeText(getApplicationContext(),
                            getResources().getString(R.string.add_drink_pattern_saved),
                            Toast.LENGTH_SHORT)
                            .show();

                    // Change the record in the database
                    patternDatabase.updateComment(getIntent().getExtras().getInt("position"),
                            nameEdit.getText().toString().substring(0, 1).toUpperCase() +
                                    nameEdit.getText().toString().substring(1),
                            new DrinkFormatter(getApplicationContext(),
                                    Float.valueOf(volumeEdit.getText().toString()))
                                    .volumeCountText(),
                            Float.parseFloat(degreesEdit.getText().toString()),
                            Long.valueOf(1),
                            getIntent().getExtras().getInt("sort"));

                    finish();

                } else {
                    Toast.makeText(getApplicationContext(),
                            getResources().getString(
                                    R.string.add_drink_pattern_incorrectly_filled_fields),
                            Toast.LENGTH_SHORT)
                            .show();
                }
            }
        }
    }

    // Check whether volume is valid
    private boolean isVolumeValid(String volumeString) {

        // Both bounds are exclusive. Millilitres accept 11 to 4999 and centilitres 2 to 499. US
        // ounces must be above 0.3 and below 160, and UK ounces above 0.35 and below 175. For
        // example, 10 ml and 5000 ml are both rejected.
        boolean isValid = false;

        switch (prefs.getInt("volume_drinks_list", 0)) {
            case 0:
                isValid = true;
                if (Integer.parseInt(volumeString) <= 10
                        || Integer.parseInt(volumeString) >= 5000) {
                    isValid = false;
                }
                break;
            case 1:
                isValid = true;
                if (Integer.parseInt(volumeString) <= 1
                        || Integer.parseInt(volumeString) >= 500) {
                    isValid = false;
                }
                break;
            case 2:
                isValid = true;
                if (Float.parseFloat(volumeString) <= 0.3F
                        || Float.parseFloat(volumeString) >= 160) {
                    isValid = false;
                }
                break;
            default:
                isValid = true;
                if (Float.parseFloat(volumeString) <= 0.35F
                        || Float.parseFloat(volumeString) >= 175) {
                    isValid = false;
                }
                break;
        }
        return isValid;
    }
}
