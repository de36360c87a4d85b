package com.aldato.translation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation marks {@link android.widget.TextView} as translatable.
 * One can specify text or use text from View.
 *
 *         <code>
 *             <pre>
 *                 &#064;Translated("hello")
 *                 &#064;InjectView(R.id.helloHandler);
 *                 TextView handlerTextView;
 *             </pre>
 *         </code>
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Translated {

    /**
     * The empty default means the TextView's current text is translated instead of a given string.
     */
    String value() default "";

}
