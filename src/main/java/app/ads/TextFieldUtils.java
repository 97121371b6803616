/*
 * Reports whether an EditText holds no text, by passing its current text as a String to
 * TextUtils.isEmpty.
 */
package app.ads;

import android.text.TextUtils;
import android.widget.EditText;

public final class TextFieldUtils {

    public static boolean isEmpty(EditText editText) {
        return TextUtils.isEmpty(editText.getText().toString());
    }
}
