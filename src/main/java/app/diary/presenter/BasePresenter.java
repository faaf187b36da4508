/*
 * Gives presenters one lazily created CompositeSubscription that gathers their request
 * subscriptions, so unsubscribeAll can cancel them in one call.
 */
package app.diary.presenter;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class BasePresenter
{
    public CompositeSubscription subscriptions;

    public void addSubscription(Subscription subscription)
    {
        if (subscriptions == null)
        {
            subscriptions = new CompositeSubscription();
        }

        if (subscription != null)
        {
            subscriptions.add(subscription);
        }
    }

    public void unsubscribeAll()
    {
        if (subscriptions != null)
        {
            // clear() keeps the composite open, so later addSubscription calls still work.
            subscriptions.clear();
        }
    }
}
