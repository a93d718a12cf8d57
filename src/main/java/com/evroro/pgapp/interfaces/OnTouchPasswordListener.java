package com.evroro.pgapp.interfaces;

import android.annotation.SuppressLint;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * Shows the password in clear text while the eye icon at the end of the field is held, and hides
 * it again when the finger lifts.
 */
public class OnTouchPasswordListener implements View.OnTouchListener {
    /**
     * Index into getCompoundDrawables(), which lists left, top, right, bottom; 2 is the right-hand
     * icon.
     */
    private static final int DRAWABLE_END = 2;
    private final EditText editText;

    public OnTouchPasswordListener(EditText editText) {
        this.editText = editText;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // With no icon, or a touch left of the icon, the event goes on to the field's normal
        // handling.
        if (editText.getCompoundDrawables()[DRAWABLE_END] == null
                || event.getX() < editText.getWidth() - editText.getTotalPaddingRight()) {
            return false;
        }
        // Saved so the cursor stays where it was after the input type changes; -1 with no
        // selection becomes 0.
        int selection = editText.getSelectionEnd();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        editText.setSelection(Math.max(selection, 0));
        return true;
    }
}
