/*
 * Keeps two in-memory maps from a tag id to lists of long ids, one filled from the API's
 * getFollowIds call and one from getTagIds, and tells registered listeners whenever a list is
 * stored or grown. The fetch methods return an Observable that answers from the map when it holds
 * the tag, and otherwise asks the server, caches a non-null result, notifies listeners and then
 * emits. The load methods instead subscribe at once, retry failed requests, and keep their
 * subscriptions in a shared CompositeSubscription that release() cancels along with both maps.
 * Adding an id to a tag that is not yet cached starts a load instead of creating a list.
 */
package app.diary;

import com.elrebex.m_model.apiModel.BaseResponse;

import app.net.api.ApiClient;
import app.user.UserManager;

import rx.Emitter;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TagIdCache {

    /**
     * Callbacks receive the tag id, the full current list for it (the same object held in the map)
     * and the mode given to the load that produced it; the fetch and add paths always pass 0.
     */
    public interface TagIdListener {
        void onPrimaryChanged(String tagId, List<Long> ids, int mode);
        void onSecondaryChanged(String tagId, List<Long> ids, int mode);
    }

    public static TagIdCache instance;

    /**
     * Created on the first addSubscription call, so it stays null until a load has run; release()
     * checks for that.
     */
    public CompositeSubscription subscriptions;

    public HashMap<String, List<Long>> primaryIds = new HashMap<>();
    public HashMap<String, List<Long>> secondaryIds = new HashMap<>();

    public List<TagIdListener> listeners = new ArrayList<>();


    public static TagIdCache getInstance() {
        if (instance == null)
            instance = new TagIdCache();
        return instance;
    }

    public void addSubscription(Subscription s) {
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        subscriptions.add(s);
    }

    /**
     * Unsubscribes all loads started by the load methods, so one still in flight will not refill
     * the maps, then empties both caches; listeners stay registered. CompositeSubscription.clear
     * leaves the composite usable, so later loads can still be added to it.
     */
    public void release() {
        if (subscriptions != null) {
            subscriptions.clear();
        }
        primaryIds.clear();
        secondaryIds.clear();
    }

    public void clear() {
        release();
    }


    /**
     * Returns null when the tag has never been loaded with data, since only non-null server data
     * is ever stored.
     */
    public List<Long> getCachedPrimary(String tagId) {
        return primaryIds.get(tagId);
    }

    /**
     * On a cache hit it emits the stored list once and completes without a request. On a miss
     * nothing happens until subscription; then the response becomes a single emission. When the
     * response or its data is null the observer receives null, nothing is cached and listeners are
     * not told, so the next call asks the server again. This path does not retry and is not
     * tracked for release().
     */
    public Observable<List<Long>> fetchPrimaryIds(final String tagId) {

        final List<Long> ids = primaryIds.get(tagId);
        if (ids == null) {
            return ApiClient.getInstance().getFollowIds(tagId)
                    .flatMap(new Func1<BaseResponse<List<Long>>, Observable<List<Long>>>() {
                        @Override
                        public Observable<List<Long>> call(final BaseResponse<List<Long>> response) {
                            return Observable.create(new Action1<Emitter<List<Long>>>() {
                                @Override
                                public void call(Emitter<List<Long>> emitter) {

                                    List<Long> ids = null;
                                    if (response != null && response.getData() != null) {
                                        ids = response.getData();

                                        // Stored before listeners run, so a listener reading
                                        // getCachedPrimary sees the new list.
                                        primaryIds.put(tagId, ids);

                                        for (TagIdListener l : listeners) {
                                            l.onPrimaryChanged(tagId, ids, 0);
                                        }
                                    }

                                    emitter.onNext(ids);
                                    emitter.onCompleted();
                                }
                            }, Emitter.BackpressureMode.NONE);
                        }
                    });
        } else {
            return Observable.create(new Action1<Emitter<List<Long>>>() {
                @Override
                public void call(Emitter<List<Long>> emitter) {
                    emitter.onNext(ids);
                    emitter.onCompleted();
                }
            }, Emitter.BackpressureMode.NONE);
        }
    }

    public List<Long> getCachedSecondary(String tagId) {
        return secondaryIds.get(tagId);
    }

    /**
     * Same contract as fetchPrimaryIds, but for the secondary map, backed by getTagIds, and
     * reporting through onSecondaryChanged with mode 0.
     */
    public Observable<List<Long>> fetchSecondaryIds(final String tagId) {

        final List<Long> ids = secondaryIds.get(tagId);
        if (ids == null) {
            return ApiClient.getInstance().getTagIds(tagId)
                    .flatMap(new Func1<BaseResponse<List<Long>>, Observable<List<Long>>>() {
                        @Override
                        public Observable<List<Long>> call(final BaseResponse<List<Long>> response) {
                            return Observable.create(new Action1<Emitter<List<Long>>>() {
                                @Override
                                public void call(Emitter<List<Long>> emitter) {

                                    List<Long> ids = null;
                                    if (response != null && response.getData() != null) {
                                        ids = response.getData();

                                        secondaryIds.put(tagId, ids);

                                        for (TagIdListener l : listeners) {
                                            l.onSecondaryChanged(tagId, ids, 0);
                                        }
                                    }

                                    emitter.onNext(ids);
                                    emitter.onCompleted();
                                }
                            }, Emitter.BackpressureMode.NONE);
                        }
                    });
        } else {

            final BaseResponse<List<Long>> r = new BaseResponse<>();
            r.setData(ids);
            return Observable.create(new Action1<Emitter<List<Long>>>() {
                @Override
                public void call(Emitter<List<Long>> emitter) {
                    emitter.onNext(ids);
                    emitter.onCompleted();
                }
            }, Emitter.BackpressureMode.NONE);
        }
    }

    /**
     * When the tag is not cached the id is not added locally; a full load from the server is
     * started instead, and its result replaces the map entry. Otherwise the id is appended only if
     * absent, so it never appears twice, but listeners are notified either way. Example: cached
     * [5, 7], adding 7 leaves [5, 7] and still fires onPrimaryChanged.
     */
    public void addPrimaryId(String tagId, long id) {

        List<Long> ids = primaryIds.get(tagId);
        if (ids == null) {
            loadPrimaryIds(tagId);
            return;
        }

        if (!ids.contains(id))
            ids.add(id);

        for (TagIdListener l : listeners) {
            l.onPrimaryChanged(tagId, ids, 0);
        }
    }

    /**
     * Mirror of addPrimaryId for the secondary map and onSecondaryChanged.
     */
    public void addSecondaryId(String tagId, long id) {

        List<Long> ids = secondaryIds.get(tagId);
        if (ids == null) {
            loadSecondaryIds(tagId);
            return;
        }

        if (!ids.contains(id))
            ids.add(id);

        for (TagIdListener l : listeners) {
            l.onSecondaryChanged(tagId, ids, 0);
        }
    }


    public void refreshIds(String tagId) {
        refreshBoth(tagId, 0);
    }

    /**
     * Starts two independent requests, secondary first, each carrying the same mode through to its
     * listener callback; neither waits for the other.
     */
    public void refreshBoth(String tagId, int mode) {
        loadSecondaryIdsWithMode(tagId, mode);
        loadPrimaryIdsWithMode(tagId, mode);
    }

    public void loadPrimaryIds(final String tagId) {
        loadPrimaryIdsWithMode(tagId, 0);
    }

    /**
     * Does nothing for a logged-out user: no request, no cache change and no callback. retry(3)
     * resubscribes up to three more times on error, so one call may reach the server up to four
     * times before onError only prints the trace; listeners hear nothing on failure.
     */
    public void loadPrimaryIdsWithMode(final String tagId, final int mode) {

        if (!UserManager.getInstance().isLoggedIn())
            return;

        Subscription s = ApiClient.getInstance().getFollowIds(tagId)
                .retry(3)
                .subscribe(new Subscriber<BaseResponse<List<Long>>>() {

                    @Override
                    public void onNext(BaseResponse<List<Long>> response) {

                        // A null response or null data leaves any earlier list for the tag in
                        // place.
                        if (response != null && response.getData() != null) {
                            List<Long> ids = response.getData();

                            primaryIds.put(tagId, ids);

                            for (TagIdListener l : listeners) {
                                l.onPrimaryChanged(tagId, ids, mode);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
        // Tracked so release() can cancel it.
        addSubscription(s);
    }

    /**
     * Checks each map on its own, so a tag cached in one map but not the other triggers only the
     * missing load. The check looks at the maps alone, not at requests still pending.
     */
    public void ensureLoaded(String tagId) {
        if (!primaryIds.containsKey(tagId))
            loadPrimaryIds(tagId);
        if (!secondaryIds.containsKey(tagId))
            loadSecondaryIds(tagId);
    }


    public void loadSecondaryIds(final String tagId) {
        loadSecondaryIdsWithMode(tagId, 0);
    }

    public void loadSecondaryIdsWithMode(final String tagId, final int mode) {

        if (!UserManager.getInstance().isLoggedIn())
            return;

        Subscription s = ApiClient.getInstance().getTagIds(tagId)
                .retry(3)
                .subscribe(new Subscriber<BaseResponse<List<Long>>>() {

                    @Override
                    public void onNext(BaseResponse<List<Long>> response) {

                        if (response != null && response.getData() != null) {
                            List<Long> ids = response.getData();

                            secondaryIds.put(tagId, ids);

                            for (TagIdListener l : listeners) {
                                l.onSecondaryChanged(tagId, ids, mode);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
        addSubscription(s);
    }


    /**
     * Registering the same listener twice has no effect, so each listener gets one callback per
     * change. Listeners are called while this list is being iterated, so a callback should not add
     * or remove listeners.
     */
    public void addListener(TagIdListener listener) {
        if (listeners.contains(listener))
            return;
        listeners.add(listener);
    }

    public void removeListener(TagIdListener listener) {
        if (!listeners.contains(listener))
            return;
        listeners.remove(listener);
    }
}
