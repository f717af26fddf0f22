/*
 * Flow that emits at most one value, computed by a callable only when the subscriber requests.
 * Subscribing hands the subscriber a subscription that keeps the callable, and each valid request
 * calls it. A thrown error goes to onError; otherwise a non-null value goes to onNext and
 * onComplete follows.
 */
package flow.operators;

import com.smaato.sdk.flow.Flow;
import com.smaato.sdk.flow.Subscriber;
import com.smaato.sdk.flow.Subscription;

import util.BitmapUtil;

import java.util.Objects;
import java.util.concurrent.Callable;

/**
 * Defers the {@link Callable#call()} execution until the downstream requests values.
 *
 * @param <T> the value type of the Flow
 */
public final class CallableFlow<T> extends Flow<T> {

    public final Callable<? extends T> callable;

    public CallableFlow(Callable<? extends T> callable) {
        this.callable = callable;
    }

    @Override
    public void subscribeActual(Subscriber<? super T> s) {
        Objects.requireNonNull(s, "'s' specified as non-null is null");
        // Nothing is computed at subscribe time; the callable runs only on request.
        CallableSubscription<T> subscription = new CallableSubscription<T>(s, callable);
        s.onSubscribe(subscription);
    }

    public static final class CallableSubscription<T> implements Subscription {

        public final Subscriber<? super T> subscriber;
        public final Callable<? extends T> callable;

        public CallableSubscription(Subscriber<? super T> subscriber, Callable<? extends T> callable) {
            this.subscriber = subscriber;
            this.callable = callable;
        }

        /**
         * Empty, so cancelling does not stop a call already running or a later request.
         */
        @Override
        public void cancel() {

        }

        @Override
        public void request(long n) {
            if (SubscriptionHelper.validateRequest(subscriber, n)) {
                T value;
                try {
                    value = callable.call();
                } catch (Throwable e) {
                    BitmapUtil.throwIfFatal(e);
                    subscriber.onError(e);
                    return;
                }

                // A null result completes the flow with no value emitted.
                if (value != null) {
                    subscriber.onNext(value);
                }
                subscriber.onComplete();
            }
        }
    }
}
