/*
 * Wraps a standard Stream so it can be used through IOStream, whose operations take predicates,
 * functions and consumers that may throw IOException. Instances come only from adapt, because the
 * constructor is private, and adapt maps a null stream to IOStream.empty(). Every operation
 * overridden here except wrap passes straight to the IOStream default. wrap decides whether a
 * stream handed back reuses this adapter or gets a new one.
 */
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
     * Private, so adapt with its null check is the one way to build an adapter; the stream goes to
     * the base class constructor.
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
        // A null stream does not raise an exception. It maps to the result of IOStream.empty(), so callers
        // need not check for null first.
        return stream != null ? new IOStreamAdapter<>(stream) : IOStream.empty();
    }

    /**
     * Declares IOException because the supplied IOPredicate may throw it; the same holds for each
     * method below that takes an IO function.
     */
    @Override
    public boolean allMatch(final IOPredicate predicate) throws IOException {
        return IOStream.super.allMatch(predicate);
    }

    @Override
    public boolean anyMatch(final IOPredicate predicate) throws IOException {
        return IOStream.super.anyMatch(predicate);
    }

    /**
     * Unlike the three-argument collect, this takes a plain Collector and so declares no
     * IOException.
     */
    @Override
    public Object collect(final Collector collector) {
        return IOStream.super.collect(collector);
    }

    @Override
    public long count() {
        return IOStream.super.count();
    }

    @Override
    public IOStream distinct() {
        return IOStream.super.distinct();
    }

    @Override
    public IOStream filter(final IOPredicate predicate) throws IOException {
        return IOStream.super.filter(predicate);
    }

    @Override
    public Optional findAny() {
        return IOStream.super.findAny();
    }

    @Override
    public Optional findFirst() {
        return IOStream.super.findFirst();
    }

    @Override
    public IOStream flatMap(final IOFunction mapper) throws IOException {
        return IOStream.super.flatMap(mapper);
    }

    /**
     * Takes an IOFunction but returns a standard primitive stream, so later operations on the
     * result are no longer IO-aware.
     */
    @Override
    public DoubleStream flatMapToDouble(final IOFunction mapper) throws IOException {
        return IOStream.super.flatMapToDouble(mapper);
    }

    @Override
    public IntStream flatMapToInt(final IOFunction mapper) throws IOException {
        return IOStream.super.flatMapToInt(mapper);
    }

    @Override
    public LongStream flatMapToLong(final IOFunction mapper) throws IOException {
        return IOStream.super.flatMapToLong(mapper);
    }

    /**
     * Declares IOExceptionList rather than IOException, so failures reach the caller as that list
     * type. The two-argument form below also takes a BiFunction, which passes through to the
     * default.
     */
    @Override
    public void forAll(final IOConsumer action) throws IOExceptionList {
        IOStream.super.forAll(action);
    }

    @Override
    public void forEach(final IOConsumer action) throws IOException {
        IOStream.super.forEach(action);
    }

    @Override
    public void forEachOrdered(final IOConsumer action) throws IOException {
        IOStream.super.forEachOrdered(action);
    }

    /**
     * limit and skip run no user function and therefore declare no IOException.
     */
    @Override
    public IOStream limit(final long maxSize) {
        return IOStream.super.limit(maxSize);
    }

    @Override
    public IOStream map(final IOFunction mapper) throws IOException {
        return IOStream.super.map(mapper);
    }

    /**
     * The mapToDouble, mapToInt and mapToLong methods take plain java.util.function mappers rather
     * than IO ones and return standard primitive streams.
     */
    @Override
    public DoubleStream mapToDouble(final ToDoubleFunction mapper) {
        return IOStream.super.mapToDouble(mapper);
    }

    @Override
    public IntStream mapToInt(final ToIntFunction mapper) {
        return IOStream.super.mapToInt(mapper);
    }

    @Override
    public LongStream mapToLong(final ToLongFunction mapper) {
        return IOStream.super.mapToLong(mapper);
    }

    @Override
    public Optional max(final IOComparator comparator) throws IOException {
        return IOStream.super.max(comparator);
    }

    @Override
    public Optional min(final IOComparator comparator) throws IOException {
        return IOStream.super.min(comparator);
    }

    @Override
    public boolean noneMatch(final IOPredicate predicate) throws IOException {
        return IOStream.super.noneMatch(predicate);
    }

    @Override
    public IOStream peek(final IOConsumer action) throws IOException {
        return IOStream.super.peek(action);
    }

    @Override
    public Object reduce(final Object identity, final IOBiFunction accumulator, final IOBinaryOperator combiner) throws IOException {
        return IOStream.super.reduce(identity, accumulator, combiner);
    }

    @Override
    public IOStream skip(final long n) {
        return IOStream.super.skip(n);
    }

    /**
     * Without a comparator nothing user-supplied runs, so unlike sorted(IOComparator) this
     * declares no IOException.
     */
    @Override
    public IOStream sorted() {
        return IOStream.super.sorted();
    }

    /**
     * Without a generator the result is Object[]; toArray(IntFunction) lets the caller supply the
     * array.
     */
    @Override
    public Object[] toArray() {
        return IOStream.super.toArray();
    }

    @Override
    public Object collect(final IOSupplier supplier, final IOBiConsumer accumulator, final IOBiConsumer combiner) throws IOException {
        return IOStream.super.collect(supplier, accumulator, combiner);
    }

    @Override
    public void forAll(final IOConsumer action, final BiFunction function) throws IOExceptionList {
        IOStream.super.forAll(action, function);
    }

    @Override
    public Object reduce(final Object identity, final IOBinaryOperator accumulator) throws IOException {
        // The (T) cast is unchecked and erased, so it checks nothing at runtime; an identity of
        // the wrong type surfaces only when the accumulator uses it.
        return IOStream.super.reduce((T) identity, accumulator);
    }

    @Override
    public IOStream sorted(final IOComparator comparator) throws IOException {
        return IOStream.super.sorted(comparator);
    }

    @Override
    public Object[] toArray(final IntFunction generator) {
        return IOStream.super.toArray(generator);
    }

    /**
     * Compares by identity: when the stream handed back is the one already wrapped, this adapter
     * is reused instead of building a second one around the same stream. Any other stream goes
     * through adapt, so a null one becomes IOStream.empty().
     */
    @Override
    public IOStream<T> wrap(final Stream<T> baseStream) {
        return unwrap() == baseStream ? this : adapt(baseStream);
    }

    /**
     * Without an identity there may be no element to return, so this is the one reduce overload
     * here that returns an Optional.
     */
    @Override
    public Optional reduce(final IOBinaryOperator accumulator) throws IOException {
        return IOStream.super.reduce(accumulator);
    }

}
