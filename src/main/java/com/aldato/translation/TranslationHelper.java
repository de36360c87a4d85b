/*
 * Translates the text and hints of TextView fields on an object in place. translate walks the
 * object's class fields with Spring's ReflectionUtils and keeps those whose type is TextView or a
 * subclass such as EditText. For each kept field it applies @Translated to the text and then
 * @TranslatedHint to the hint. Each source string goes to LanguageManager, and the result replaces
 * it on the view.
 */
package com.aldato.translation;

import android.widget.TextView;

import java.lang.reflect.Field;

import org.springframework.util.ReflectionUtils;

/**
 * Helper which scans all TextView elements in provided object and tries to translate them.
 */
public final class TranslationHelper {

    private static final ReflectionUtils.FieldFilter TEXT_VIEW_FILTER = new ReflectionUtils.FieldFilter() {
        @Override
        public boolean matches(Field field) {
            return TextView.class.isAssignableFrom(field.getType());
        }
    };

    private TranslationHelper() {
    }


    /**
     * An annotated field must already hold a view, because a null field makes getText, getHint,
     * setText or setHint throw NullPointerException. Call this only after the views have been
     * injected.
     */
    public static void translate(final LanguageManager languageManager, final Object object) {
        ReflectionUtils.doWithFields(object.getClass(), new ReflectionUtils.FieldCallback() {
            @Override
            public void doWith(Field field) throws IllegalAccessException {
                doTranslated(field);
                doTranslatedHint(field);
            }

            private void doTranslated(Field field) throws IllegalAccessException {
                Translated translated = field.getAnnotation(Translated.class);
                if (translated != null) {
                    field.setAccessible(true);
                    TextView view = (TextView) field.get(object);
                    CharSequence text;
                    // An empty annotation value means the view's current text is translated.
                    // Otherwise the annotation's own string is the source and replaces whatever
                    // the view shows.
                    if ("".equals(translated.value())) {
                        text = view.getText();
                    } else {
                        text = translated.value();
                    }
                    // Null or empty source text is left as it is rather than passed to translate.
                    if (text != null && text.length() != 0) {
                        String translation = languageManager.translate(text.toString());
                        view.setText(translation);
                    }
                }
            }

            private void doTranslatedHint(Field field) throws IllegalAccessException {
                TranslatedHint hint = field.getAnnotation(TranslatedHint.class);
                if (hint != null) {
                    field.setAccessible(true);
                    TextView view = (TextView) field.get(object);
                    CharSequence text;
                    if ("".equals(hint.value())) {
                        // Same rule as for text: an empty annotation value reuses the view's
                        // existing hint.
                        text = view.getHint();
                    } else {
                        text = hint.value();
                    }
                    if (text != null && text.length() != 0) {
                        String translation = languageManager.translate(text.toString());
                        view.setHint(translation);
                    }
                }
            }
        }, TEXT_VIEW_FILTER);
    }

}
