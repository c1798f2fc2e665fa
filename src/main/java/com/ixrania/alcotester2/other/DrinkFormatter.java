/*
 * Turns a stored number into display text in the unit the user picked in the ProfilePref
 * preferences. Each public method reads one list index (concentration_list, volume_drinks_list,
 * ethanol_list or proportion_list) and dispatches to a private helper. Any index beyond the listed
 * cases falls to the last branch. The single float field is read as a per-mille concentration, as
 * grams of ethanol, or as a count, depending on the method called. The percent, basis-point and mg
 * helpers convert that field in place. The span results pass through formatValueWithUnitFit, which
 * shrinks the value and unit until both fit a width in dp.
 */
package com.ixrania.alcotester2.other;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Html;
import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;

import com.ixrania.alkotester.R;

import java.math.BigDecimal;

public class DrinkFormatter
{
    private Context context;
    /**
     * Millilitres, read only by the volume-text helpers; it stays 0 unless the (Context, int)
     * constructor set it.
     */
    private int volumeMl;
    /**
     * Base value in per mille for the concentration methods: percent divides it by 10, basis
     * points multiply it by 10, and the mg units multiply it by 1000 and 0.79. ethanolText reads
     * it as grams, and volumeCountText scales it as a count.
     */
    private float concentration;
    /**
     * Base text size in dp for the span methods; it stays 0 unless a constructor taking textSize
     * was used.
     */
    private int textSize;

    /**
     * The Float is unboxed into the field, so passing null throws a NullPointerException.
     */
    public DrinkFormatter(Context context, Float concentration, int textSize)
    {
        this.context = context;
        this.concentration = concentration;
        this.textSize = textSize;
    }

    /**
     * The last argument is ignored. Concentration stays 0.
     */
    public DrinkFormatter(Context context, int textSize, int unused)
    {
        this.context = context;
        this.textSize = textSize;
    }

    /**
     * The Float is unboxed here too; textSize stays 0 in this form.
     */
    public DrinkFormatter(Context context, Float concentration)
    {
        this.context = context;
        this.concentration = concentration;
    }

    /**
     * Meant for volumeText; concentration stays 0.
     */
    public DrinkFormatter(Context context, int volumeMl)
    {
        this.context = context;
        this.volumeMl = volumeMl;
    }

    /**
     * Lays out only the unit for the chosen concentration setting, sized as if it stood next to
     * the value "0.00". x is a width in pixels and is converted to dp. An unset preference gives
     * index 1, per mille.
     */
    public SpannableStringBuilder concentrationWithUnit(int x)
    {
        switch(context.getSharedPreferences("ProfilePref", context.MODE_PRIVATE).getInt("concentration_list", 1))
        {
            case 0:
                return unitOnlyText("%", pxToDp(x));
            case 1:
                return unitOnlyText("\u2030", pxToDp(x));
            case 2:
                return unitOnlyText(" bp", pxToDp(x));
            case 3:
                return unitOnlyText(context.getResources().getString(R.string.dimension_mg_l), pxToDp(x));
            default:
                return unitOnlyText(context.getResources().getString(R.string.dimension_mg_100ml), pxToDp(x));
        }
    }

    /**
     * Uses the same index as concentrationWithUnit, but returns plain text with no sizing.
     */
    public Spanned concentrationHtml()
    {
        switch(context.getSharedPreferences("ProfilePref", context.MODE_PRIVATE).getInt("concentration_list", 1))
        {
            case 0:
                return percentHtml();
            case 1:
                return perMilleHtml();
            case 2:
                return bpHtml();
            case 3:
                return mgPerLiterHtml();
            default:
                return mgPer100mlHtml();
        }
    }

    public SpannableStringBuilder concentrationSpan(int x)
    {
        switch(context.getSharedPreferences("ProfilePref", context.MODE_PRIVATE).getInt("concentration_list", 1))
        {
            case 0:
                return percentSpan(pxToDp(x));
            case 1:
                return perMilleSpan(pxToDp(x));
            case 2:
                return bpSpan(pxToDp(x));
            case 3:
                return mgPerLiterSpan(pxToDp(x));
            default:
                return mgPer100mlSpan(pxToDp(x));
        }
    }

    private Spanned percentHtml()
    {
        concentration/=10;
        // The digits are cut to five characters, not rounded. For example, 1.5 per mille becomes
        // 0.15 and shows as "0.15%".
        return plainText(concentration).length() >= 5 ?  Html.fromHtml(plainText(concentration).substring(0, 5)+"%") :  Html.fromHtml(plainText(concentration)+"%");
    }

    private Spanned perMilleHtml()
    {
        // Cut to four characters: 1.2345 shows as "1.23‰", and 1.239 also shows as "1.23‰" because
        // nothing is rounded.
        return plainText(concentration).length() >= 4 ?  Html.fromHtml(plainText(concentration).substring(0, 4)+"\u2030") :  Html.fromHtml(plainText(concentration)+"\u2030");
    }

    private Spanned bpHtml()
    {
        concentration*=(float)10;
        // For example, 0.5 per mille becomes 5.0 and shows as "5.0 bp".
        return plainText(concentration).length() >= 4 ?  Html.fromHtml(plainText(concentration).substring(0, 4)+" bp") :  Html.fromHtml(plainText(concentration)+" bp");
    }

    private Spanned mgPerLiterHtml()
    {
        // Per mille times 1000 times 0.79, then floored. For example, 0.5 gives 395 in mg/l.
        concentration=((concentration*(float)1000)*(float)0.79);
        return  Html.fromHtml(String.valueOf((int)Math.floor(concentration))+context.getResources().getString(R.string.dimension_mg_l));
    }

    private Spanned mgPer100mlHtml()
    {
        // The same product divided by 10, so 0.5 per mille gives 39.5, which is floored to 39 in
        // mg/100ml.
        concentration=(((concentration*(float)1000)*(float)0.79)/10);
        return  Html.fromHtml(String.valueOf((int)Math.floor(concentration))+context.getResources().getString(R.string.dimension_mg_100ml));
    }

    private SpannableStringBuilder percentSpan(int x)
    {
        concentration/=10;
        // Values of five or more characters take the range variant, which cuts the digits to
        // characters 0 to 5 before sizing.
        return String.valueOf(concentration).length() >= 5 ?  formatValueWithUnitRange(concentration, "%", x, false, 0, 5) :  formatValueWithUnit(concentration, "%", x, false);
    }

    private SpannableStringBuilder perMilleSpan(int x)
    {
        // Same rule as perMilleHtml, with a four-character cut.
        return String.valueOf(concentration).length() >= 4 ?  formatValueWithUnitRange(concentration, "\u2030", x, false, 0, 4) :  formatValueWithUnit(concentration, "\u2030", x, false);
    }

    private SpannableStringBuilder bpSpan(int x)
    {
        concentration*=10;
        return String.valueOf(concentration).length() >= 4 ?  formatValueWithUnitRange(concentration, " bp", x, false, 0, 4) :  formatValueWithUnit(concentration, " bp", x, false);
    }

    private SpannableStringBuilder mgPerLiterSpan(int x)
    {
        concentration=((concentration*(float)1000)*(float)0.79);
        // wholeValueText true makes formatValueWithUnitFit show the floored integer, with no
        // decimals.
        return formatValueWithUnit(concentration, context.getResources().getString(R.string.dimension_mg_l), x, true);
    }

    private SpannableStringBuilder mgPer100mlSpan(int x)
    {
        concentration=(((concentration*(float)1000)*(float)0.79)/10);
        return formatValueWithUnit(concentration, context.getResources().getString(R.string.dimension_mg_100ml), x, true);
    }

    public String volumeText(boolean add_unit)
    {
        // An unset preference gives index 0, millilitres. Index 1 is centilitres, 2 is US ounces,
        // and any higher index is imperial ounces.
        switch(context.getSharedPreferences("ProfilePref", context.MODE_PRIVATE).getInt("volume_drinks_list", 0))
        {
            case 0:
                return mlVolumeText(add_unit);
            case 1:
                return clVolumeText(add_unit);
            case 2:
                return ozUsVolumeText(add_unit);
            default:
                return ozImperialVolumeText(add_unit);
        }
    }

    private String mlVolumeText(boolean add_unit)
    {
        return add_unit ? String.valueOf(volumeMl)+context.getResources().getString(R.string.dimension_ml) : String.valueOf(volumeMl);
    }

    private String clVolumeText(boolean add_unit)
    {
        // Integer division drops the remainder, so 335 ml gives 33.
        return add_unit ? String.valueOf(volumeMl/10)+context.getResources().getString(R.string.dimension_cl) : String.valueOf(volumeMl/10);
    }

    private String ozUsVolumeText(boolean add_unit)
    {
        // 29.573 ml per US fluid ounce; the fraction is floored hundredths, two digits.
        // Example: 330 ml gives 11.158, shown as "11,15 oz" or "11.15". 296 ml gives "10,00".
        return add_unit ? String.valueOf((int)Math.floor(volumeMl/29.573f))+","+String.format("%02d", (int)Math.floor((volumeMl/29.573f%1)*100))+" oz" : String.valueOf((int) Math.floor((volumeMl/29.573f)))+"."+String.format("%02d", (int) Math.floor((volumeMl / 29.573f % 1) * 100));
    }

    private String ozImperialVolumeText(boolean add_unit)
    {
        // Same scheme as US ounces, with 28.413 ml per imperial ounce. For example, 568 ml gives
        // 19.9908, shown as "19,99 oz".
        return add_unit ? String.valueOf((int)Math.floor(volumeMl/28.413f))+","+String.format("%02d", (int)Math.floor((volumeMl/28.413f%1)*100))+" oz" : String.valueOf((int) Math.floor((volumeMl/28.413f)))+"."+String.format("%02d", (int) Math.floor((volumeMl / 28.413f % 1) * 100));
    }

    public String ethanolText()
    {
        // Here concentration holds grams of ethanol. Index 0 (the default) shows grams and 1 shows
        // millilitres. Indexes 2 to 5 show standard drinks of 14, 8, 10 and 13.6 g, and any higher
        // index uses 10 g.
        switch(context.getSharedPreferences("ProfilePref", context.MODE_PRIVATE).getInt("ethanol_list", 0))
        {
            case 0:
                return gramsEthanolText();
            case 1:
                return mlEthanolText();
            case 2:
                return standardDrinks14Text();
            case 3:
                return standardDrinks8Text();
            case 4:
                return standardDrinks10Text();
            case 5:
                return standardDrinks13Text();
            default:
                return standardDrinksDefaultText();
        }
    }

    private String gramsEthanolText()
    {
        // Cut to four characters: 12.5 stays "12.5" and 12.345 becomes "12.3".
        return String.valueOf(concentration).length() >= 4 ? String.valueOf(concentration).substring(0, 4)+context.getResources().getString(R.string.dimension_g) : String.valueOf(concentration)+context.getResources().getString(R.string.dimension_g);
    }

    private String mlEthanolText()
    {
        // Grams are divided by 0.79 g per ml, and the result is cut to four characters the same
        // way.
        return String.valueOf(concentration/0.79f).length() >= 4 ? String.valueOf(concentration/0.79f).substring(0, 4)+context.getResources().getString(R.string.dimension_ml) : String.valueOf(concentration/0.79f)+context.getResources().getString(R.string.dimension_ml);
    }

    private String standardDrinks14Text()
    {
        // Rounded to hundredths, two digits after the comma. Example: 21 g / 14 = 1.5 gives
        // "1,50 SD", 15 g gives "1,07 SD" and 13.95 g (0.996) gives "1,00 SD".
        return String.valueOf(Math.round(concentration/14*100)/100)+","+String.format("%02d", Math.round(concentration/14*100)%100)+" SD";
    }

    private String standardDrinks8Text()
    {
        // Same hundredths scheme with 8 g per drink: 12 g gives 150 hundredths, shown as "1,50
        // SD".
        return String.valueOf(Math.round(concentration/8*100)/100)+","+String.format("%02d", Math.round(concentration/8*100)%100)+" SD";
    }

    private String standardDrinks10Text()
    {
        return String.valueOf(Math.round(concentration/10*100)/100)+","+String.format("%02d", Math.round(concentration/10*100)%100)+" SD";
    }

    private String standardDrinks13Text()
    {
        // With 13.6 g per drink, 27.2 g gives 200 hundredths, shown as "2,00 SD".
        return String.valueOf(Math.round(concentration/13.6f*100)/100)+","+String.format("%02d", Math.round(concentration/13.6f*100)%100)+" SD";
    }

    private String standardDrinksDefaultText()
    {
        return String.valueOf(Math.round(concentration/10*100)/100)+","+String.format("%02d", Math.round(concentration/10*100)%100)+" SD";
    }

    public String volumeCountText()
    {
        // Uses the volume unit index: ml shows the truncated value, cl multiplies it by 10, and
        // the ounce cases multiply by millilitres per ounce.
        switch(context.getSharedPreferences("ProfilePref", context.MODE_PRIVATE).getInt("volume_drinks_list", 0))
        {
            case 0:
                return countText();
            case 1:
                return clCountText();
            case 2:
                return ozUsCountText();
            default:
                return ozImperialCountText();
        }
    }

    private String countText()
    {
        return String.valueOf((int)concentration);
    }

    private String clCountText()
    {
        return String.valueOf((int)(concentration*10));
    }

    private String ozUsCountText()
    {
        // Floors the product and adds one, so 1.0 gives floor(29.573) + 1 = 30.
        return String.valueOf(((int)Math.floor(concentration*29.573f))+1);
    }

    private String ozImperialCountText()
    {
        return String.valueOf(((int)Math.floor(concentration*28.413f))+1);
    }

    public Spanned proportionHtml()
    {
        SharedPreferences sharedPreferences = context.getSharedPreferences("ProfilePref", context.MODE_PRIVATE);
        // risk is true when concentration is above permitted_concentration, which is 0.3 when
        // unset. Index 0 (the default) of proportion_list picks mg/l, and any other index picks
        // mg/100ml.
        boolean risk = concentration > sharedPreferences.getFloat("permitted_concentration", 0.3f);
        switch(sharedPreferences.getInt("proportion_list", 0))
        {
            case 0:
                return mgPerLiterProportionHtml(risk ? 1 : 0);
            default:
                return mgPer100mlProportionHtml(risk ? 1 : 0);
        }
    }

    private Spanned mgPerLiterProportionHtml(int risk)
    {
        // The value is concentration times 475 divided by 1000, cut to four characters. For
        // example, 1.0 gives 0.475, shown as "0.47" with the mg/l unit.
        if(plainText((concentration*475)/1000).length() >= 4 && risk == 0)
        {
            return Html.fromHtml(plainText((concentration*475)/1000).substring(0, 4)+context.getResources().getString(R.string.dimension_mg_l));
        }
        else if (plainText((concentration*475)/1000).length() >= 4 && risk == 1)
        {
            return Html.fromHtml(plainText((concentration*475)/1000).substring(0, 4)+context.getResources().getString(R.string.dimension_mg_l));
        }
        if (risk == 0)
        {
            Html.fromHtml(plainText((concentration*475)/1000)+context.getResources().getString(R.string.dimension_mg_l));
        }
        return  Html.fromHtml(plainText((concentration*475)/1000)+context.getResources().getString(R.string.dimension_mg_l));
    }

    private Spanned mgPer100mlProportionHtml(int risk)
    {
        // Divided by 10000 and cut to five characters instead: 1.0 gives 0.0475, shown as "0.047".
        if(plainText((concentration*475)/10000).length() >= 5 && risk == 0)
        {
            return Html.fromHtml(plainText((concentration*475)/10000).substring(0, 5)+context.getResources().getString(R.string.dimension_mg_100ml));
        }
        else if (plainText((concentration*475)/10000).length() >= 5 && risk == 1)
        {
            return Html.fromHtml(plainText((concentration*475)/10000).substring(0, 5)+context.getResources().getString(R.string.dimension_mg_100ml));
        }
        if(risk == 0)
        {
            Html.fromHtml(plainText((concentration*475)/10000)+context.getResources().getString(R.string.dimension_mg_100ml));
        }
        return  Html.fromHtml(plainText((concentration*475)/10000)+context.getResources().getString(R.string.dimension_mg_100ml));
    }

    private float measureWidth(SpannableStringBuilder s)
    {
        TextPaint textPaint = new TextPaint();
        // Lays the text out up to 10000 px wide so it does not wrap, then sums the line widths.
        // The text size comes from the AbsoluteSizeSpans, not from the default TextPaint.
        StaticLayout textLayout = new StaticLayout(s, textPaint, 10000, Layout.Alignment.ALIGN_NORMAL, 1, 0, false);

        int lines = textLayout.getLineCount();
        float width = 0;

        for(int i=0; i<lines; i++)
              width += textLayout.getLineWidth(i);

        return width;
    }

    private SpannableString sizedText(String text, int textSize)
    {
        SpannableString spannableString= new SpannableString(text);
        // The true argument makes the size dip, and the span covers the whole string.
        spannableString.setSpan(new AbsoluteSizeSpan(textSize, true), 0, spannableString.length(), 0);
        return spannableString;
    }

    private SpannableStringBuilder unitOnlyText(String unit, int width)
    {
        return formatValueWithUnitFit(0, unit, width, false, 0, 0, true);
    }

    private SpannableStringBuilder formatValueWithUnit(float valueNumber, String unit, int width, boolean wholeValueText)
    {
        return formatValueWithUnitFit(valueNumber, unit, width, wholeValueText, 0, 0, false);
    }

    private SpannableStringBuilder formatValueWithUnitRange(float valueNumber, String unit, int width, boolean wholeValueText, int start, int end)
    {
        return formatValueWithUnitFit(valueNumber, unit, width, wholeValueText, start, end, false);
    }

    // Scales the value and unit text sizes down so that both fit into the given width
    private SpannableStringBuilder formatValueWithUnitFit(float valueNumber, String unit, int width, boolean wholeValueText, int start, int end, boolean unitOnly)
    {
        String valueText;
        SpannableStringBuilder text;

        // Reserves 10 dp of margin, plus another 10 dp when the base size equals the
        // conc_text_size resource.
        width-=10;
        if(textSize==context.getResources().getInteger(R.integer.conc_text_size)) width-=10;
        if(wholeValueText)
        {
            valueText = String.valueOf((int) Math.floor(valueNumber));
        }
        else
        {
            valueText = plainText(valueNumber);
        }
        if(unitOnly)
        {
            valueText = "0.00";
        }
        // Cuts only when the text is longer than end; an end of 0 means no cut.
        if(end!=0 && valueText.length() > end)
        {
            valueText = valueText.substring(start, end);
        }
        text = new SpannableStringBuilder();
        text.append(sizedText(valueText, textSize));
        text.append(sizedText(unit, textSize));
        // First try: value and unit both at full size; if they fit, that text is returned
        // unchanged.
        if(measureWidth(text) <= width)
        {
            return text;
        }
        else
        {
            text = new SpannableStringBuilder();
            text.append(sizedText(valueText, textSize));
            // If the value alone takes at most two thirds of the width, it keeps full size and the
            // unit is scaled to the space left. For example, width 90, value width 40 and unit
            // width 100 at size 20 give a unit size of (90 - 40) * 20 / 100 = 10.
            if(measureWidth(text) <= (width*2)/3)
            {
                text = new SpannableStringBuilder();
                text.append(sizedText(valueText, textSize));
                int valueTextWidth = (int)measureWidth(text);
                text = new SpannableStringBuilder();
                text.append(sizedText(unit, textSize));
                int unitTextWidth = (int)measureWidth(text);
                text = new SpannableStringBuilder();
                text.append(sizedText(valueText, textSize));
                text.append(sizedText(unit, ((width-valueTextWidth)*textSize)/unitTextWidth));
            }
            else
            {
                text = new SpannableStringBuilder();
                text.append(sizedText(valueText, textSize));
                int valueTextWidth = (int)measureWidth(text);
                text = new SpannableStringBuilder();
                // Otherwise the value is scaled to two thirds of the width. For example, value
                // width 120 at size 20 in width 90 gives 60 * 20 / 120 = 10, and the unit is tried
                // at that size first.
                text.append(sizedText(unit, (((width*2)/3)*textSize)/valueTextWidth));
                // If the unit at that same size fits in the remaining third, both share it.
                // Otherwise the unit is scaled against its own width to fill that third.
                if(measureWidth(text) <= width/3)
                {
                    text = new SpannableStringBuilder();
                    text.append(sizedText(valueText,(((width*2)/3)* textSize)/valueTextWidth));
                    text.append(sizedText(unit, (((width*2)/3)*textSize)/valueTextWidth));
                }
                else
                {
                    text = new SpannableStringBuilder();
                    text.append(sizedText(unit, textSize));
                    int unitTextWidth = (int)measureWidth(text);
                    text = new SpannableStringBuilder();
                    text.append(sizedText(valueText, (((width*2)/3)* textSize)/valueTextWidth));
                    text.append(sizedText(unit, ((width/3)*textSize)/unitTextWidth));
                }
            }
            return text;
        }
    }

    // Float.toString writes values below 0.001 as "9.0E-4"; the cuts above need plain digits.
    private static String plainText(float value)
    {
        String text = String.valueOf(value);
        return text.contains("E") ? new BigDecimal(text).toPlainString() : text;
    }

    public int pxToDp(float px)
    {
        // Truncates toward zero: at density 2.0, both 300 px and 301 px give 150.
        return (int)(px/context.getResources().getDisplayMetrics().density);
    }
}
