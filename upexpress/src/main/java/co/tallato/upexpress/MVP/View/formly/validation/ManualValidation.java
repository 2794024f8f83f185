/*
 * Holds a validation criterion and the keys of the fields it applies to, both in final fields;
 * EQUALITY is the only defined criterion.
 */
package co.tallato.upexpress.MVP.View.formly.validation;

import android.support.annotation.IntDef;
import android.support.annotation.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class ManualValidation {

    public static final int EQUALITY = 0;

    /**
     * With source retention, the IntDef lets lint flag any int other than EQUALITY passed as
     * criteria; at run time any int is accepted.
     */
    @IntDef({EQUALITY})
    @Retention(RetentionPolicy.SOURCE)
    @interface Criteria {
    }

    public final @Criteria int criteria;
    public final List<String> whichKeys;

    public ManualValidation(@Criteria int criteria, @NonNull List<String> whichKeys) {
        this.criteria = criteria;
        this.whichKeys = whichKeys;
    }

}
