/*
 * Binds a pattern string at construction and tests each Uri by passing both to
 * UriChecks.matchesHost; and, or and negate compose the filter through PredicateOps.
 */
package filters;

import android.net.Uri;

import checks.UriChecks;
import predicates.FilterPredicate;
import predicates.PredicateOps;

public final class UriHostFilter implements FilterPredicate {
    /**
     * Final, so every test call on one instance uses the same pattern.
     */
    public final String pattern;

    /**
     * The string is stored as given; null is not rejected here.
     */
    public UriHostFilter(String str) {
        this.pattern = str;
    }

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
        // Pattern goes first, then the Uri; a non-Uri argument throws ClassCastException at the
        // cast.
        return UriChecks.matchesHost(this.pattern, (Uri) obj);
    }
}
