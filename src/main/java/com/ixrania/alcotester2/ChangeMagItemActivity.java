/*
 * Lets the user edit one stored drink record, chosen by its list position from the launching
 * intent, and write it back through MagazineDao. On a fresh start, onCreate loads the name,
 * volume, degrees, stomach fill and time from the database. After recreation,
 * onRestoreInstanceState refills the same fields from the Bundle instead. The date, time and
 * stomach-fill dialogs read the shared timeValues array and satiety field, and their listeners
 * receive this activity. saveData validates the inputs, packs timeValues into milliseconds,
 * updates the record, enables notifications and schedules them, then closes the screen; the DAO is
 * opened in onCreate and onResume and closed in onPause.
 */
package com.ixrania.alcotester2;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.Time;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrania.alcotester2.magazine.MagazineDao;
import com.ixrania.alcotester2.other.DrinkFormatter;
import com.ixrania.alcotester2.other.NotificationScheduler;
import com.ixrania.alcotester2.time.TimePicker;
import com.ixrania.alkotester.R;

import java.util.Date;

public class ChangeMagItemActivity extends android.support.v7.app.AppCompatActivity {
    /**
     * Opened in onCreate, closed in onPause and reopened in onResume, so it is only usable while
     * the activity is resumed.
     */
    MagazineDao drinkRepo;
    /**
     * Taken from the intent extra "position", defaulting to 0; every database read and the final
     * update use this index.
     */
    int position; // позиция редактируемого напитка в спике
    android.support.v7.app.ActionBar actionBar;

    /**
     * Looked up in onCreate but not read anywhere else in this class.
     */
    LinearLayout mainLayout;

    /**
     * Replaced with a new Toast each time the date or time dialog opens.
     */
    Toast toast; // Тост для сообщений из диалогов выбора даты и времени

    /**
     * Массив с данными о дате и времени:
     * [0] - секунды
     * [1] - минуты
     * [2] - часы
     * [3] - день месяца
     * [4] - месяц
     * [5] - год
     */
    int[] timeValues = new int[6];

    /**
     * Index 0 is the date button and index 1 is the time button; onResume and
     * onRestoreInstanceState write displayTexts into them in that order.
     */
    TextView[] dateTimeViews = new TextView[2]; // Массив TextView для даты и времени
    /**
     * Index 0 is the name, 1 the volume and 2 the degrees; saveData, validateVolume and the
     * save/restore Bundle code all rely on this order.
     */
    EditText[] inputFields = new EditText[3]; // Массив полей ввода: название, объем, процент

    /**
     * Parallel to dateTimeViews, so the texts can be reapplied in onResume after the views are
     * rebuilt.
     */
    String [] displayTexts = new String[2]; // Массив содержит строки для отображения даты и времени

    /**
     * Shows the stomach fill as "<satiety> %" and opens the satiety dialog when tapped.
     */
    TextView seekBarButton;
    /**
     * Holds 30 until it is replaced by the stored value in onCreate or the saved value in
     * onRestoreInstanceState.
     */
    int satiety = 30; // Cодержимое желудка на момент выпития

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_mag_item);

        // On API 21 and above the topShadow view is hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            findViewById(R.id.topShadow).setVisibility(View.GONE);
        }

        drinkRepo = new MagazineDao(this);
        // Opened before any listMagazines call below, which needs an open DAO.
        drinkRepo.open();

        actionBar = this.getSupportActionBar();

        // Получаем номер позиции в списке полученный из интента
        position = getIntent().getIntExtra("position", 0);

        // Получаем все textView'ы с layout'a
        final EditText nameEditText = (EditText)findViewById(R.id.editTextName);
        final EditText volumeEditText = (EditText)findViewById(R.id.editTextVolume);
        final EditText degreesEditText = (EditText)findViewById(R.id.editTextDegrees);
        final TextView volumeTextView = (TextView)findViewById(R.id.textViewVolume);

        final TextView timeButton = (TextView)findViewById(R.id.buttonTime);
        final TextView dateButton = (TextView)findViewById(R.id.buttonDate);

        seekBarButton = (TextView)findViewById(R.id.seekBarButton);
        mainLayout = (LinearLayout)findViewById(R.id.mainLayout);

        // Настраиваем поле ввода объема напитка
        SharedPreferences prefs = getSharedPreferences("ProfilePref", MODE_PRIVATE);
        int volumeType = prefs.getInt("volume_drinks_list", 0);

        // The volume unit setting selects the label, hint and keyboard: 0 is ml, 1 is cl, 2 is US
        // oz and any other value is UK oz. Only the ounce units allow a decimal point;
        // validateVolume uses the same mapping.
        switch (volumeType) {
            case 0:
                volumeTextView.setText(getResources().getString(R.string.drink_pref_volume_plus_ml));
                volumeEditText.setHint(getResources().getString(R.string.drink_pref_volume_hint_ml));
                volumeEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case 1:
                volumeTextView.setText(getResources().getString(R.string.drink_pref_volume_plus_cl));
                volumeEditText.setHint(getResources().getString(R.string.drink_pref_volume_hint_cl));
                volumeEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case 2:
                volumeTextView.setText(getResources().getString(R.string.drink_pref_volume_plus_usa_oz));
                volumeEditText.setHint(getResources().getString(R.string.drink_pref_volume_hint_usa_oz));
                volumeEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                break;
            default:
                volumeTextView.setText(getResources().getString(R.string.drink_pref_volume_plus_uk_oz));
                volumeEditText.setHint(getResources().getString(R.string.drink_pref_volume_hint_uk_oz));
                volumeEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                break;
        }

        // Задаем OnClickListener'ы для дата-время полей
        dateButton.setOnClickListener(new DateClickListener(this));
        // Each listener gets this activity so its callback can reach the show*Dialog methods and
        // the shared fields.
        timeButton.setOnClickListener(new TimeClickListener(this));
        seekBarButton.setOnClickListener(new SatietyClickListener(this));

        // Заполняем массивы полей
        dateTimeViews[0] = dateButton;
        dateTimeViews[1] = timeButton;

        inputFields[0] = nameEditText;
        inputFields[1] = volumeEditText;
        inputFields[2] = degreesEditText;

        // Если savedInstanceState = null, значит пользователь впервые запустил активити.
        // Поэтому мы выбираем данные из БД. То есть пользователь увидит значения в полях,
        // которые были введены ранее.
        if (savedInstanceState == null) {
            // Запрашиваем данные о содержимом желудка
            satiety = drinkRepo.listMagazines().get(position).getStomach();
            // Each field below re-queries listMagazines().get(position) instead of caching the
            // record.
            seekBarButton.setText(String.valueOf(satiety)+" %");

            // Запрашиваем данные из БД и записываем их в текстовые поля
            nameEditText.setText(drinkRepo.listMagazines().get(position).getName());

            // The stored volume string is parsed as an integer before it is formatted.
            // volumeText(false) supplies the text shown in the volume field.
            DrinkFormatter formatter = new DrinkFormatter(
                    this,
                    Integer.parseInt(drinkRepo.listMagazines().get(position).getVolume()));

            volumeEditText.setText(formatter.volumeText(false));
            degreesEditText.setText(drinkRepo.listMagazines().get(position).getDegrees());

            // Форматируем дату и время из БД
            Time time = new Time();
            // Loads the stored drink time in milliseconds so its fields can be read below.
            time.set(drinkRepo.listMagazines().get(position).getDateOff());

            // Время и дата для BIG TextView'ов
            displayTexts[0] = getResources().getStringArray(R.array.day_week)[time.weekDay]+" "
                    +String.valueOf(time.monthDay)+" "+getResources().getStringArray(R.array.month_full)[time.month];

            // "%k" pads a single-digit hour with a space, so formatTime turns, for example, "
            // 7:05" into "07:05".
            displayTexts[1] = formatTime(time.format("%k:%M"));

            // Поля времени (временное размещение в другой массив чтобы показать в диалоге)
            timeValues[0] = 1;
            timeValues[1] = time.minute;
            timeValues[2] = time.hour;
            timeValues[3] = time.monthDay;
            timeValues[4] = time.month;
            timeValues[5] = time.year;
        }
    }

    /**
     * Метод отображает диалог выбора даты
     */
    final void showDatePicker(){
        // The current time is handed to DateChangedListener together with the activity.
        Time time = new Time();
        time.setToNow();

        toast = new Toast(getApplicationContext());

        // With autoDismiss(false), pressing OK or Cancel does not close the dialog by itself;
        // DateSetListener handles both buttons.
        com.afollestad.materialdialogs.MaterialDialog materialDialog = new com.afollestad.materialdialogs.MaterialDialog.Builder(this)
                .customView(R.layout.dialog_set_date, true)
                .positiveText(getResources().getString(R.string.drink_pref_ok))
                .negativeText(getResources().getString(R.string.drink_pref_cancel))
                .autoDismiss(false)
                .positiveColorRes(R.color.blue_main)
                .negativeColorRes(R.color.blue_main)
                .widgetColorRes(R.color.blue_main)
                .callback(new DateSetListener(this))
                .build();

        // Получаем наш DatePicker c диалогового окна
        DatePicker datePicker = (DatePicker) materialDialog.getCustomView().findViewById(R.id.datePicker);

        // Ставим в него дату напитка
        datePicker.init(timeValues[5], timeValues[4], timeValues[3],
                new DateChangedListener(this, time));

        // Устанавливаем как максимальную дату текущий день
        datePicker.setMaxDate(new Date().getTime());
        // The picker cannot go past the current moment, so a drink date can't be set in the
        // future.
        materialDialog.show();
    }


    /**
     * Метод отображает диалог выбора времени
     */
    final void showTimePicker(){
        Time time = new Time();
        time.setToNow();

        toast = new Toast(getApplicationContext());

        // Built the same way as the date dialog, with TimeDialogListener handling the buttons.
        com.afollestad.materialdialogs.MaterialDialog materialDialog = new com.afollestad.materialdialogs.MaterialDialog.Builder(this)
                .customView(R.layout.dialog_set_time, true)
                .positiveText(getResources().getString(R.string.drink_pref_ok))
                .negativeText(getResources().getString(R.string.drink_pref_cancel))
                .autoDismiss(false)
                .positiveColorRes(R.color.blue_main)
                .negativeColorRes(R.color.blue_main)
                .widgetColorRes(R.color.blue_main)
                .callback(new TimeDialogListener(this))
                .build();

        // TimePicker here is the app's own class from the time package, not
        // android.widget.TimePicker.
        TimePicker timePicker = (TimePicker)materialDialog.getCustomView()
                .findViewById(R.id.timePicker);
        timePicker.setIs24HourView(true);
        Time drinkTime = new Time();

        // Time.set takes second, minute, hour, monthDay, month and year, which is exactly the
        // index order of timeValues.
        drinkTime.set(timeValues[0], timeValues[1], timeValues[2],
                timeValues[3], timeValues[4], timeValues[5]);

        timePicker.setCurrentHour(drinkTime.hour);
        timePicker.setCurrentMinute(drinkTime.minute);

        // Receives the current time as well as the picker itself.
        timePicker.setOnTimeChangedListener(new TimeChangedListener(this, time, timePicker));

        materialDialog.show();
    }

    /**
     * Открываем диалоговое окно выбора содержимого желудка
     */
    final void showSatietyDialog(){
        // Only colours and the custom view are set here; no button texts or button callback are
        // given.
        com.afollestad.materialdialogs.MaterialDialog materialDialog = new com.afollestad.materialdialogs.MaterialDialog.Builder(this)
                .customView(R.layout.dialog_set_satiety, true)
                .autoDismiss(false)
                .positiveColorRes(R.color.blue_main)
                .negativeColorRes(R.color.blue_main)
                .widgetColorRes(R.color.blue_main)
                .build();

        View v = materialDialog.getCustomView();

        // Получаем наш Seekbar
        SeekBar satietySeekBar = (SeekBar)v.findViewById(R.id.seekBar);
        // The bar starts at the current stomach fill, and the percent label mirrors it;
        // SatietySeekListener gets that label to update.
        satietySeekBar.setProgress(satiety);

        // Получаем текстовое поле, в котором будет отображаться актуальное значение шкалы
        TextView persentTextView = (TextView)v.findViewById(R.id.textViewPersent);
        persentTextView.setText(String.valueOf(satiety) + " %");

        satietySeekBar.setOnSeekBarChangeListener(new SatietySeekListener(this, persentTextView));

        materialDialog.show();
    }

    /**
     * Обраказываем события нажатия кнопки "Сохранить"
     */
    public void saveData(View v){
        // Проверяем все ли поля заполнены
        if (inputFields[0].getText().toString().replace(" ","").equals("")
                || inputFields[1].getText().toString().equals("")
                || inputFields[2].getText().toString().equals("")){
            // Показываем ошибку
            Toast.makeText(getApplicationContext(),
                    getResources().getString(R.string.drink_pref_complete_all_fields),
                    Toast.LENGTH_SHORT)
                    .show();
        }
        else {
            // Проверяем длину полей
            if (inputFields[0].getText().toString().length() > 0
                    && inputFields[2].getText().toString().length() > 0
                    && Float.parseFloat(inputFields[2].getText().toString()) <= 100f
                    && validateVolume()){
                // Упаковываем время и дату в миллисекунды с 1970 для дальнейшей записи в бд
                Time time = new Time();
                // Converts the edited date and time into milliseconds for the database, using the
                // same field order as timeValues.
                time.set(timeValues[0], timeValues[1], timeValues[2],
                        timeValues[3], timeValues[4], timeValues[5]);

                // The volume is parsed as a float so decimal ounce inputs are accepted;
                // volumeCountText() gives the string stored as the volume.
                DrinkFormatter formatter = new DrinkFormatter(
                        getApplicationContext(),
                        Float.parseFloat(inputFields[1].getText().toString()));

                // Updates the record at the same list position it was loaded from, passing fixed
                // values (10000l and empty strings) for the slots this screen does not edit.
                drinkRepo.updateMagazine(
                        position,
                        inputFields[0].getText().toString(), // Получаем название напитка
                        formatter.volumeCountText(), // Получаем объем
                        inputFields[2].getText().toString(), // Получаем крепость
                        10000l,
                        time.toMillis(true), // Время напитка
                        10000l,
                        satiety, // Содержимое желудка
                        "",
                        ""
                );


                SharedPreferences prefs = getSharedPreferences("Settings", MODE_PRIVATE);
                // Turns the notification setting on before scheduling, so the schedule is rebuilt
                // around the edited drink time.
                prefs.edit().putBoolean("notification", true).apply();
                this.finish();
                // Runs after finish() is called; finish only requests closing, so the rest of this
                // method still executes.
                new NotificationScheduler(getApplicationContext()).schedule();
                Toast.makeText(getApplicationContext(),
                        getResources().getString(R.string.drink_pref_saved), Toast.LENGTH_SHORT)
                        .show();
            }
            else {
                // Distinguishes a degrees value above 100 (for example "120") from every other
                // failure, which gets the generic message.
                if (Float.parseFloat(inputFields[2].getText().toString()) > 100f) Toast.makeText(
                        getApplicationContext(),
                        getResources().getString(R.string.drink_pref_degrees_should_be),
                        Toast.LENGTH_SHORT)
                        .show();
                else{
                    // Показываем об ошибке
                    Toast.makeText(getApplicationContext(),
                            getResources().getString(R.string.drink_pref_incorrectly_filled_fields),
                            Toast.LENGTH_SHORT)
                            .show();
                }
            }
        }
    }

    /**
     * Утилитка для замены пробела в начале часа на ноль и дополнения минут до двух цифр
     * @param time timeString
     * @return Строка с нулем вместо пробела в начале (если нужно) и двузначной минутой
     */
    private String formatTime(String time){
        String [] s = time.split(":");
        // For example, " 9" becomes "09"; a two-digit hour such as "14" is left unchanged.
        if (String.valueOf(s[0].charAt(0)).equals(" ")) s[0] = "0"+s[0].charAt(1);
        // For example, "5" becomes "05".
        if (s[1].length() == 1) s[1] = "0"+s[1];
        return s[0]+":"+s[1];
    }

    /**
     * Утилитка для установки двузначного времени формата
     * @param time значение
     * @return двухзначное значение
     */
    String padTwoDigits(int time){
        return String.valueOf(time).length()<2?
                "0"+ String.valueOf(time):String.valueOf(time);
    }

    /**
     * Checks the volume field against limits for the unit selected in the profile settings; every
     * bound is exclusive. On failure it shows a unit-specific toast and returns false.
     */
    private boolean validateVolume(){
        SharedPreferences prefs = getSharedPreferences("ProfilePref", MODE_PRIVATE);
        int volumeType = prefs.getInt("volume_drinks_list", 0);

        switch (volumeType){
            case 0:
                // Проверка в мл
                if (Integer.parseInt(inputFields[1].getText().toString()) > 10 &&
                        Integer.parseInt(inputFields[1].getText().toString()) < 5000){
                    return true;
                }
                else{
                    Toast.makeText(getApplicationContext(),
                            getResources().getString(R.string.drink_pref_volume_should_be_ml),
                            Toast.LENGTH_SHORT)
                            .show();
                }
                break;

            case 1:
                // Проверка в cl
                if (Integer.parseInt(inputFields[1].getText().toString()) > 1 &&
                        Integer.parseInt(inputFields[1].getText().toString()) < 500){
                    return true;
                }
                else{
                    Toast.makeText(getApplicationContext(),
                            getResources().getString(R.string.drink_pref_volume_should_be_cl),
                            Toast.LENGTH_SHORT)
                            .show();
                }
                break;

            case 2:
                // Проверка в US oz
                if (Float.parseFloat(inputFields[1].getText().toString()) > 0.3f &&
                        Float.parseFloat(inputFields[1].getText().toString()) < 160f){
                    return true;
                }
                else{
                    Toast.makeText(getApplicationContext(),
                            getResources().getString(R.string.drink_pref_volume_should_be_us_oz),
                            Toast.LENGTH_SHORT)
                            .show();
                }
                break;

            default:
                // Проверка в UK oz
                if (Float.parseFloat(inputFields[1].getText().toString()) > 0.35f &&
                        Float.parseFloat(inputFields[1].getText().toString()) < 175f){
                    return true;
                }
                else{
                    Toast.makeText(getApplicationContext(),
                            getResources().getString(R.string.drink_pref_volume_should_be_uk_oz),
                            Toast.LENGTH_SHORT)
                            .show();
                }
                break;
        }

        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.change_mag_item, menu);

        // Shows the up arrow with a text title but no app icon.
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);

        Spannable text = new SpannableString(
                getResources().getString(R.string.drink_pref_change_mag_item));
        // Colours the whole title white by spanning from 0 to its full length.
        text.setSpan(new ForegroundColorSpan(Color.WHITE),
                0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        actionBar.setTitle(text);

        // The toolbar drawable is created with this activity, given the value 1 through a(), and
        // then set as the up indicator.
        com.b.a.a_2 toolbarDrawable = new ToolbarDrawable(this, this);

        toolbarDrawable.a(1.f);
        actionBar.setHomeAsUpIndicator(toolbarDrawable);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean back;
        switch (item.getItemId()){
            // Both Cancel and the up arrow close the screen without saving any edits.
            case R.id.action_cancel:
                this.finish();
                back = true;
                break;
            case android.R.id.home:
                this.finish();
                back = true;
                break;
            default:
                back = super.onOptionsItemSelected(item);
        }

        return back;
    }

    @Override
    protected void onResume() {
        // Reopens the DAO closed in onPause. On a first start it was already opened in onCreate.
        drinkRepo.open();
        super.onResume();
        // Shows the texts prepared either in onCreate or in onRestoreInstanceState, which runs
        // before onResume.
        dateTimeViews[0].setText(displayTexts[0]);
        dateTimeViews[1].setText(displayTexts[1]);
    }

    @Override
    protected void onPause() {
        drinkRepo.close();
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        Time time = new Time();
        // Packs the edited date and time into one millisecond value so the Bundle needs only one
        // key for it.
        time.set(timeValues[0], timeValues[1], timeValues[2],
                timeValues[3], timeValues[4], timeValues[5]);

        savedInstanceState.putString("nameSave", inputFields[0].getText().toString());
        // The volume field is stored under "degSave" and the degrees field under "volSave".
        // onRestoreInstanceState reads them back into the same indices, so each field gets its own
        // text back.
        savedInstanceState.putString("degSave", inputFields[1].getText().toString());
        savedInstanceState.putString("volSave", inputFields[2].getText().toString());
        savedInstanceState.putLong("timeSave", time.toMillis(true));
        savedInstanceState.putInt("stmSave", satiety);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        Time time = new Time();
        // Unpacks the saved milliseconds so the minute, hour, day, month and year can be copied
        // back into timeValues.
        time.set(savedInstanceState.getLong("timeSave"));

        // Вставляем все получение данные в надлежавшие места
        inputFields[0].setText(savedInstanceState.getString("nameSave"));
        inputFields[1].setText(savedInstanceState.getString("degSave"));
        inputFields[2].setText(savedInstanceState.getString("volSave"));
        satiety = savedInstanceState.getInt("stmSave");
        seekBarButton.setText(String.valueOf(satiety)+" %");

        // As in onCreate, seconds are reset to 1 rather than restored.
        timeValues[0] = 1;
        timeValues[1] = time.minute;
        timeValues[2] = time.hour;
        timeValues[3] = time.monthDay;
        timeValues[4] = time.month;
        timeValues[5] = time.year;

        // Builds the same weekday, day and month text as onCreate, both on the view and in
        // displayTexts for onResume.
        dateTimeViews[0].setText(getResources().getStringArray(R.array.day_week)[time.weekDay]+" "
                +String.valueOf(time.monthDay)+" "+getResources().getStringArray(R.array.month_full)[time.month]);
        displayTexts[0] = getResources().getStringArray(R.array.day_week)[time.weekDay]+" "
                +String.valueOf(time.monthDay)+" "+getResources().getStringArray(R.array.month_full)[time.month];

        // Uses padTwoDigits rather than formatTime, so, for example, hour 7 and minute 5 give
        // "07:05".
        dateTimeViews[1].setText(padTwoDigits(timeValues[2])+":"+padTwoDigits(timeValues[1]));
        displayTexts[1] = padTwoDigits(timeValues[2])+":"+padTwoDigits(timeValues[1]);

    }
}
