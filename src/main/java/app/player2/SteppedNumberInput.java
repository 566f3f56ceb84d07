/*
 * Ties an EditText to four step buttons and keeps a float value that is clamped to a range,
 * snapped to a step and shown with precision matching the step. Typed text is committed on an
 * editor action or when the field loses focus. A button click first commits the text, then adds
 * its delta and applies the rules again. Every change goes through applyValue, which rewrites the
 * field.
 */
package app.player2;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Locale;

public final class SteppedNumberInput implements TextView.OnEditorActionListener, View.OnFocusChangeListener, View.OnClickListener {
    public final EditText editText;
    public final float maxValue;
    public final float minValue;
    public final int minusButtonId;
    public final int minusSmallId;
    public final int plusButtonId;
    public final int plusSmallId;
    public final float step;
    public float value;

    /**
     * After the view come the field id, then the ids of the -1, -0.1, +0.1 and +1 buttons, then
     * min, max, step and the initial value. The initial value is shown formatted at once.
     */
    public SteppedNumberInput(View view, int i, int i2, int i3, int i4, int i5, float f, float f2, float f3, float f4) {
        this.minValue = f;
        this.maxValue = f2;
        this.step = f3;
        EditText editText2 = (EditText) view.findViewById(i);
        this.editText = editText2;
        editText2.setOnEditorActionListener(this);
        editText2.setOnFocusChangeListener(this);
        this.minusButtonId = i2;
        this.minusSmallId = i3;
        this.plusSmallId = i4;
        this.plusButtonId = i5;
        view.findViewById(i2).setOnClickListener(this);
        view.findViewById(i3).setOnClickListener(this);
        view.findViewById(i4).setOnClickListener(this);
        view.findViewById(i5).setOnClickListener(this);
        this.value = f4;
        applyValue();
    }

    public final void readText() {
        try {
            this.value = Float.parseFloat(this.editText.getText().toString());
            applyValue();
        } catch (Exception unused) {
            // Empty or non-numeric text resets the value to the minimum.
            this.value = this.minValue;
            applyValue();
        }
    }

    public final void applyValue() {
        String valueOf;
        float f2 = this.value;
        float f3 = this.minValue;
        if (f2 < f3) {
            this.value = f3;
        }
        float f4 = this.value;
        float f5 = this.maxValue;
        if (f4 > f5) {
            this.value = f5;
        }
        // Snapping comes after clamping. With min 0, max 10, step 0.5 and value 3.26, the value is
        // 6.52 steps, which rounds to 7, giving 3.5.
        float round = ((float) Math.round(this.value / this.step)) * this.step;
        this.value = round;
        float f6 = this.step;
        // The number of decimals follows the step: two below 0.1, one below 1, none otherwise.
        if (f6 < 0.1f) {
            valueOf = String.format(Locale.US, "%.02f", new Object[]{Float.valueOf(round)});
        } else if (f6 < 1.0f) {
            valueOf = String.format(Locale.US, "%.01f", new Object[]{Float.valueOf(round)});
        } else {
            valueOf = String.format(Locale.US, "%.0f", new Object[]{Float.valueOf(round)});
        }
        this.editText.setText(valueOf);
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int id = view.getId();
        float f = 0.0f;
        if (id == this.minusButtonId) {
            f = -1.0f;
        }
        if (id == this.minusSmallId) {
            f = -0.1f;
        }
        if (id == this.plusSmallId) {
            f = 0.1f;
        }
        if (id == this.plusButtonId) {
            f = 1.0f;
        }
        // A view that matches none of the ids is ignored. Because snapping follows the add, a
        // delta smaller than half the step has no effect: with step 1, 3 plus 0.1 snaps back to 3.
        if (f != 0.0f) {
            readText();
            this.value += f;
            applyValue();
        }
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        readText();
        // Returning false leaves the editor action to its default handling.
        return false;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean z) {
        if (!z) {
            readText();
        }
    }
}
