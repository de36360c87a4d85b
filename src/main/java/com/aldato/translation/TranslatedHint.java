package com.aldato.translation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation for {@link android.widget.EditText} translations
 * of {@link android.widget.EditText#setHint(CharSequence)}.
 * One can specify text content for translation or just annotate fields
 * and translations are based on existing hint.
 * <p/>
 * <pre>
 * &#064;TranslatedHint(value = "hello")
 * &#064;InjectView(R.id.helloHandler);
 * EditText handlerTextView;
 * </pre>
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface TranslatedHint {

    /**
     * The empty default means the EditText's existing hint is translated instead of a given
     * string.
     */
    String value() default "";

}
