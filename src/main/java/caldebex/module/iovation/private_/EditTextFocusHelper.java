/*
 * Groups several EditText fields so the keyboard stays up while focus moves between them and hides
 * once none of them holds focus. The first field gets the keyboard at setup.
 */
package caldebex.module.iovation.private_;

import android.view.View;
import android.widget.EditText;

final public class EditTextFocusHelper {
    public static void setupFocusHandling(EditText... editTexts) {
        if (editTexts.length == 0)
            return;

        // Only react once focus has left every field of the group
        View.OnFocusChangeListener focusListener = (view, hasFocus) -> {
            for (EditText editText : editTexts) {
                if (editText.hasFocus())
                    return;
            }

            ViewUtils.hideKeyboard(view);
        };

        for (EditText editText : editTexts) {
            // One shared listener replaces any listener each field already had.
            editText.setOnFocusChangeListener(focusListener);
        }

        ViewUtils.showKeyboard(editTexts[0]);
    }
}
