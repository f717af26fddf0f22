/*
 * Flow operator that receives upstream signals and hands their delivery to an executor.
 * Subscribing wraps the downstream subscriber in a PublishOnSubscriber, which subscribes upstream
 * and passes itself downstream as the subscription. Values are queued and each one schedules a
 * ScheduleRunnable; only the first terminal signal schedules. Downstream requests are added to a
 * counter and passed straight upstream.
 */
package flow.operators;

import com.smaato.sdk.flow.Flow;
import com.smaato.sdk.flow.Publisher;
import com.smaato.sdk.flow.Subscriber;
import com.smaato.sdk.flow.Subscription;

import java.util.Objects;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Reschedules and signals the values of the upstream on the given executor.
 *
 * @param <T> the value type of the Flow
 */
public final class PublishOnFlow<T> extends Flow<T> {

    public final Publisher<T> publisher;
    public final Executor executor;

    public PublishOnFlow(Publisher<T> publisher, Executor executor) {
        this.publisher = publisher;
        this.executor = executor;
    }


    @Override
    public void subscribeActual(Subscriber<? super T> s) {
        Objects.requireNonNull(s, "'s' specified as non-null is null");
        PublishOnSubscriber<T> subscriber = new PublishOnSubscriber<T>(s, executor);
        publisher.subscribe(subscriber);
    }

    public static final class PublishOnSubscriber<T> implements Subscriber<T>, Subscription {

        /**
         * Set once in onSubscribe; request and cancel work through this reference.
         */
        public final AtomicReference<Subscription> upstream = new AtomicReference<Subscription>();

        public final Subscriber<? super T> downstream;
        public final Executor executor;
        /**
         * Unbounded concurrent queue, so offer always succeeds and every value schedules one task.
         */
        public final Queue<T> queue = new ConcurrentLinkedQueue<T>();

        /**
         * Volatile so a task on the executor thread sees the error stored before scheduling.
         */
        public volatile Throwable error;
        public final AtomicInteger workInProgress = new AtomicInteger();
        /**
         * Counts terminal signals; only the first, whether onError or onComplete, schedules a
         * task.
         */
        public final AtomicInteger pending = new AtomicInteger();
        public final AtomicLong requested = new AtomicLong();

        public PublishOnSubscriber(Subscriber<? super T> subscriber, Executor executor) {
            this.downstream = subscriber;
            this.executor = executor;
        }

        public void schedule() {
            executor.execute(new ScheduleRunnable(this));
        }

        @Override
        public void onSubscribe(final Subscription s) {
            Objects.requireNonNull(s, "'s' specified as non-null is null");
            // A second subscription is not accepted by setOnce, and downstream is told of this one
            // only once.
            if (SubscriptionHelper.setOnce(upstream, s)) {
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(final T value) {
            Objects.requireNonNull(value, "'value' specified as non-null is null");
            if (queue.offer(value)) {
                schedule();
            }
        }

        @Override
        public void onError(Throwable e) {
            Objects.requireNonNull(e, "'e' specified as non-null is null");
            if (pending.getAndIncrement() == 0) {
                // Stored before scheduling so the task finds it when it runs.
                error = e;
                schedule();
            }
        }

        @Override
        public void onComplete() {
            if (pending.getAndIncrement() == 0) {
                schedule();
            }
        }

        @Override
        public void request(long requested) {
            if (SubscriptionHelper.validateRequest(downstream, requested)) {
                SubscriptionHelper.addRequested(this.requested, requested);
                upstream.get().request(requested);
            }
        }

        @Override
        public void cancel() {
            // Cancels through the shared upstream reference.
            SubscriptionHelper.cancel(upstream);
        }
    }
}
