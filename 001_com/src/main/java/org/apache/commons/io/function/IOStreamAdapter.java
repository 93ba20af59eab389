package org.apache.commons.io.function;

import java.io.IOException;
import java.util.Optional;
import java.util.function.BiFunction;
import java.util.function.IntFunction;
import java.util.function.ToDoubleFunction;
import java.util.function.ToIntFunction;
import java.util.function.ToLongFunction;
import java.util.stream.Collector;
import java.util.stream.DoubleStream;
import java.util.stream.IntStream;
import java.util.stream.LongStream;
import java.util.stream.Stream;

import org.apache.commons.io.IOExceptionList;

/**
 * The implementation of {@link IOStream} that wraps a Java {@link Stream}.
 */
final class IOStreamAdapter<T> extends IOBaseStreamAdapter<T, IOStream<T>, Stream<T>> implements IOStream<T> {

    /**
     * This is private, so instances come only from adapt, which never passes null here.
     */
    private IOStreamAdapter(final Stream<T> stream) {
        super(stream);
    }

    /**
     * Wraps a Java stream in an IO stream.
     *
     * @param stream the stream to wrap, may be null.
     * @param <T>    the type of element for the stream.
     * @return the adapted Java stream.
     */
    public static <T> IOStream<T> adapt(final Stream<T> stream) {
        // A null stream does not raise an exception. It maps to the result of m1_2.J(), so callers
        // need not check for null first.
        return stream != null ? new IOStreamAdapter<>(stream) : m1_2.J();
    }

    @Override
    public boolean allMatch(final IOPredicate predicate) throws IOException {
        return m1_2.a(this, predicate);
    }

    @Override
    public boolean anyMatch(final IOPredicate predicate) throws IOException {
        return m1_2.b(this, predicate);
    }

    /**
     * This overload takes a plain Collector and declares no IOException, unlike the overload
     * taking IO supplier and consumers.
     */
    @Override
    public Object collect(final Collector collector) {
        return m1_2.c(this, collector);
    }

    @Override
    public long count() {
        return m1_2.e(this);
    }

    @Override
    public IOStream distinct() {
        return m1_2.f(this);
    }

    @Override
    public IOStream filter(final IOPredicate predicate) throws IOException {
        return m1_2.g(this, predicate);
    }

    @Override
    public Optional findAny() {
        return m1_2.h(this);
    }

    @Override
    public Optional findFirst() {
        return m1_2.i(this);
    }

    @Override
    public IOStream flatMap(final IOFunction mapper) throws IOException {
        return m1_2.j(this, mapper);
    }

    @Override
    public DoubleStream flatMapToDouble(final IOFunction mapper) throws IOException {
        return m1_2.k(this, mapper);
    }

    @Override
    public IntStream flatMapToInt(final IOFunction mapper) throws IOException {
        return m1_2.l(this, mapper);
    }

    @Override
    public LongStream flatMapToLong(final IOFunction mapper) throws IOException {
        return m1_2.m(this, mapper);
    }

    /**
     * This declares IOExceptionList rather than IOException, so callers of forAll catch the list
     * type, unlike forEach.
     */
    @Override
    public void forAll(final IOConsumer action) throws IOExceptionList {
        m1_2.n(this, action);
    }

    @Override
    public void forEach(final IOConsumer action) throws IOException {
        m1_2.p(this, action);
    }

    @Override
    public void forEachOrdered(final IOConsumer action) throws IOException {
        m1_2.q(this, action);
    }

    @Override
    public IOStream limit(final long maxSize) {
        return m1_2.r(this, maxSize);
    }

    @Override
    public IOStream map(final IOFunction mapper) throws IOException {
        return m1_2.s(this, mapper);
    }

    @Override
    public DoubleStream mapToDouble(final ToDoubleFunction mapper) {
        return m1_2.t(this, mapper);
    }

    @Override
    public IntStream mapToInt(final ToIntFunction mapper) {
        return m1_2.u(this, mapper);
    }

    @Override
    public LongStream mapToLong(final ToLongFunction mapper) {
        return m1_2.v(this, mapper);
    }

    @Override
    public Optional max(final IOComparator comparator) throws IOException {
        return m1_2.w(this, comparator);
    }

    @Override
    public Optional min(final IOComparator comparator) throws IOException {
        return m1_2.x(this, comparator);
    }

    @Override
    public boolean noneMatch(final IOPredicate predicate) throws IOException {
        return m1_2.y(this, predicate);
    }

    @Override
    public IOStream peek(final IOConsumer action) throws IOException {
        return m1_2.z(this, action);
    }

    @Override
    public Object reduce(final Object identity, final IOBiFunction accumulator, final IOBinaryOperator combiner) throws IOException {
        return m1_2.A(this, identity, accumulator, combiner);
    }

    @Override
    public IOStream skip(final long n) {
        return m1_2.D(this, n);
    }

    @Override
    public IOStream sorted() {
        return m1_2.E(this);
    }

    @Override
    public Object[] toArray() {
        return m1_2.G(this);
    }

    /**
     * This collect declares IOException because its supplier and both consumers are IO functional
     * types.
     */
    @Override
    public Object collect(final IOSupplier supplier, final IOBiConsumer accumulator, final IOBiConsumer combiner) throws IOException {
        return m1_2.d(this, supplier, accumulator, combiner);
    }

    @Override
    public void forAll(final IOConsumer action, final BiFunction function) throws IOExceptionList {
        m1_2.o(this, action, function);
    }

    @Override
    public Object reduce(final Object identity, final IOBinaryOperator accumulator) throws IOException {
        return m1_2.B(this, identity, accumulator);
    }

    @Override
    public IOStream sorted(final IOComparator comparator) throws IOException {
        return m1_2.F(this, comparator);
    }

    @Override
    public Object[] toArray(final IntFunction generator) {
        return m1_2.H(this, generator);
    }

    @Override
    public IOStream<T> wrap(final Stream<T> baseStream) {
        // The identity check returns this when the given stream is the one already wrapped, so no
        // second adapter is stacked on the same Stream. Any other stream, null included, goes
        // through adapt.
        return unwrap() == baseStream ? this : adapt(baseStream);
    }

    @Override
    public Optional reduce(final IOBinaryOperator accumulator) throws IOException {
        return m1_2.C(this, accumulator);
    }

}
