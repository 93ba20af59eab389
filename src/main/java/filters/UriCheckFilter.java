/*
 * Wraps UriChecks.checkUri as a stateless FilterPredicate; composition through and, or and negate
 * is delegated to PredicateOps with this instance as an operand.
 */
package filters;

import android.net.Uri;

import checks.UriChecks;
import predicates.FilterPredicate;
import predicates.PredicateOps;

public final class UriCheckFilter implements FilterPredicate {
    @Override // predicates.FilterPredicate
    public FilterPredicate and(FilterPredicate filterPredicate) {
        return PredicateOps.and(this, filterPredicate);
    }

    @Override // predicates.FilterPredicate
    public FilterPredicate or(FilterPredicate filterPredicate) {
        return PredicateOps.or(this, filterPredicate);
    }

    @Override // predicates.FilterPredicate
    public FilterPredicate negate() {
        return PredicateOps.negate(this);
    }

    @Override // predicates.FilterPredicate
    public final boolean test(Object obj) {
        // Any argument that is not a Uri makes the cast throw ClassCastException; a null reaches
        // checkUri as is.
        return UriChecks.checkUri((Uri) obj);
    }
}
