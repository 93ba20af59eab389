/*
 * Wraps UriChecks.checkComponent as a stateless FilterPredicate; and, or and negate pass this
 * instance to PredicateOps for composition, while test runs the check.
 */
package filters;

import android.content.ComponentName;

import checks.UriChecks;
import predicates.FilterPredicate;
import predicates.PredicateOps;

public final class ComponentFilter implements FilterPredicate {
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
        // A non-ComponentName argument throws ClassCastException at this cast; null passes the
        // cast and reaches checkComponent unchanged.
        return UriChecks.checkComponent((ComponentName) obj);
    }
}
