// Stand-in for com.hbb20.CountryCodePicker (every served version needs AndroidX, which cannot sit
// beside the support library). Shows the selected country's name code, e.g. "IN"; a tap opens an
// AlertDialog listing the countries java.util.Locale knows ("IN  India"), and a pick selects that
// country and then calls the OnCountryChangeListener.
package com.hbb20;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.Locale;

/**
 * Unlike the real picker, which extends RelativeLayout and shows a flag, this stub is a bare
 * TextView showing only the name code.
 */
public class CountryCodePicker extends TextView {

    private String selectedNameCode;
    private OnCountryChangeListener listener;

    public interface OnCountryChangeListener {
        void onCountrySelected();
    }

    public CountryCodePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        String country = Locale.getDefault().getCountry();
        select(country.isEmpty() ? "US" : country);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCountryList();
            }
        });
    }

    public void setDefaultCountryUsingNameCode(String nameCode) {
        select(nameCode);
    }

    public String getSelectedCountryNameCode() {
        return selectedNameCode;
    }

    public void setOnCountryChangeListener(OnCountryChangeListener listener) {
        this.listener = listener;
    }

    private void select(String nameCode) {
        selectedNameCode = nameCode.toUpperCase(Locale.ROOT);
        setText(selectedNameCode);
    }

    private void showCountryList() {
        final String[] codes = Locale.getISOCountries();
        String[] items = new String[codes.length];
        for (int i = 0; i < codes.length; i++) {
            items[i] = codes[i] + "  " + new Locale("", codes[i]).getDisplayCountry();
        }
        // The real picker opens its own searchable country dialog rather than this plain
        // AlertDialog.
        new AlertDialog.Builder(getContext())
                .setTitle("Select country")
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        select(codes[which]);
                        if (listener != null) {
                            listener.onCountrySelected();
                        }
                    }
                })
                .show();
    }
}
