/*
 * Inserts slash separators into a date field as the user types, and drops a slash typed right
 * after one. It acts only for a datetime input class and when the latest edit was not a deletion.
 * The validator's class picks the pattern: a slash after two characters for expiry, and after two
 * and five for date of birth.
 */
package com.dalterio.android.rideapp.ui.billing.card;

import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.widget.EditText;

import com.dalterio.android.rideapp.data.models.billing.card.validators.CardUserDateOfBirthValidator;
import com.dalterio.android.rideapp.data.models.billing.card.validators.ExpiryValidator;

public class DateFormatterTextWatcher implements TextWatcher {

    private static final String SEPARATOR = "/";
    /**
     * A deletion must not trigger formatting, or erasing the slash would put it straight back.
     */
    private boolean isAboutToDelete = false;
    private final EditText editText;
    private final TextInputValidator textInputValidator;

    public DateFormatterTextWatcher(EditText anEditText, TextInputValidator aValidator) {
        editText = anEditText;
        textInputValidator = aValidator;
        editText.setOnKeyListener((view, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                isAboutToDelete = true;
            }
            return false;

        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Example: backspace on "12/" gives count 1 and after 0, so this is true; typing one digit
        // gives count 0 and after 1, so it is false.
        isAboutToDelete = after < count;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {

        // The mask drops the variation bits so only the class is compared.
        boolean isDatetimeClass = (editText.getInputType() & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_DATETIME;
        if (isDatetimeClass && isAboutToDelete == false) {
            int position = editable.length() - 1;
            if (position >= 0) {
                char character = editable.charAt(position);
                // Example: typing "/" on "12/" gives "12//", and the last slash is removed.
                if (SEPARATOR.equals(Character.toString(character))) {
                    position = editable.length() - 2;
                    if (position >= 0) {
                        character = editable.charAt(position);
                        // Drop a separator typed right after an automatically added one
                        if (SEPARATOR.equals(Character.toString(character))) {
                            editable.delete(editable.length() - 1, editable.length());
                        }
                    }
                } else if (textInputValidator instanceof CardUserDateOfBirthValidator) {
                    addSeparatorDateOfBirth(editable);
                } else if (textInputValidator instanceof ExpiryValidator) {
                    addSeparatorDateCardExpiration(editable);
                }
            }
        }

    }

    private void addSeparatorDateCardExpiration(Editable editable) {
        // Example: "1" stays, "12" becomes "12/", and longer text is left alone.
        if (editable.length() == 2) {
            editable.append(SEPARATOR);
        }
    }

    private void addSeparatorDateOfBirth(Editable editable) {
        // Example: "01" becomes "01/" and "01/02" becomes "01/02/".
        if (editable.length() == 2 || editable.length() == 5) {
            editable.append(SEPARATOR);
        }
    }

}
