/*
 * Shows a one-time tutorial overlay on top of a material pager's list. After a page of data loads
 * in edit mode, it checks whether the guide is still due. It then binds a detached copy of one
 * list item, places it and some hint images over the real item, and adds the layer to the root
 * FrameLayout. There are two builders, one for the "diary_book" material type and one for all
 * other types, and both set the shared guideView field. dismissGuide does not clear guideView, so
 * once an overlay has been built, later show calls return early for the life of this object.
 */
package app.material.pager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrebex.m_model.model.IModel;
import com.elrebex.m_model.model.welrarex.WelraRexModel;
import com.elrebex.note.R;
import com.elrebex.note.adapter.holder.NewWelraRexViewHolder;

import app.adapter.holder.BaseModelViewHolder;
import app.adapter.holder.HolderTypeRegistry;
import app.prefs.Preferences;
import app.util.ScreenUtils;

import java.lang.reflect.Field;

public abstract class GuideOverlay extends MaterialPager {

    /**
     * Overlay layer inflated from layout_gide. It stays null until a posted show task gets past
     * all of its early returns, and dismissGuide never resets it.
     */
    public View guideView;

    /**
     * Optional callback; when it is null, shown and dismissed events are simply not reported.
     */
    public GuideListener listener;

    public GuideOverlay(Context context, boolean isSticky) {
        super(context, isSticky);
    }

    /**
     * Removes the overlay from whatever parent holds it and then reports the dismissal. It does
     * nothing unless isGuideVisible is true, so the parent cast only runs on a view that is
     * attached.
     */
    public void dismissGuide() {
        if (isGuideVisible()) {
            ViewGroup parent = (ViewGroup) guideView.getParent();
            parent.removeView(guideView);

            if (listener != null) {
                listener.onGuideDismissed();
            }
        }
    }

    /**
     * Visible here means built, attached to a parent and set to VISIBLE. A built overlay that was
     * removed or hidden counts as not visible.
     */
    public final boolean isGuideVisible() {
        return guideView != null && guideView.getParent() != null && guideView.getVisibility() == View.VISIBLE;
    }

    /**
     * The guide stays due until PREF_MATERIAL_GUIDE_SHOW is stored as true. With no stored value,
     * the default false makes this return true.
     */
    public boolean shouldShowGuide() {
        return !Preferences.getBoolean("PREF_MATERIAL_GUIDE_SHOW", false);
    }

    public void setListener(GuideListener listener) {
        this.listener = listener;
    }

    /**
     * Builds the diary-book variant. The work is posted to the RecyclerView, so the child views'
     * positions and sizes are read later on the main thread, not during the caller's data
     * callback.
     */
    public final void showWelraRexGuide() {
        if (guideView != null) {
            return;
        }

        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                // Targets the second item when there are at least two, and the first otherwise.
                // With 5 items, firstPos is min(1, 4) = 1; with 1 item it is min(1, 0) = 0; an
                // empty list leaves -1 and returns.
                int firstPos = -1;
                if (getItems().size() > 0) {
                    firstPos = Math.min(1, getItems().size() - 1);
                }
                if (firstPos < 0) {
                    return;
                }
                // The on-screen child at that position supplies the geometry. If it is not there
                // yet, the method returns before guideView is set, so a later call can try again.
                View firstItemView = getChildViewAt(firstPos);
                if (firstItemView == null) {
                    return;
                }

                guideView = LayoutInflater.from(context).inflate(R.layout.layout_gide, null);

                // A fresh item view is inflated and bound by its own holder in guide mode, so the
                // real list child keeps its place under the overlay.
                View view = LayoutInflater.from(context).inflate(R.layout.item_diary_book_new, null);
                // The cast requires the chosen item to be a WelraRexModel; any other model type
                // throws ClassCastException inside the posted task.
                final WelraRexModel welraRexModel = (WelraRexModel) getItems().get(firstPos);
                final NewWelraRexViewHolder holder = new NewWelraRexViewHolder(view);
                holder.mGuideMode = true;
                holder.setupView(welraRexModel, firstPos);
                // The copy's cover is made INVISIBLE: it keeps its space in the layout but is not
                // drawn.
                view.findViewById(R.id.view_diary_book_cover).setVisibility(View.INVISIBLE);
                View itemView = view;

                View indicatorView = firstItemView.findViewById(R.id.tv_diary_book_name);
                float bookX = firstItemView.getX();
                float bookY = firstItemView.getY();

                // The copy is placed at the child's x and y and given the child's width and
                // height, so it covers the same rectangle as the real item.
                RelativeLayout contentLayout = guideView.findViewById(R.id.layout_content);
                itemView.setX(bookX);
                itemView.setY(bookY);
                // A view inflated with a null parent may have no layout params, so new ones are
                // built from the child's size; otherwise the existing params are resized.
                ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
                if (layoutParams == null) {
                    layoutParams = new ViewGroup.LayoutParams(firstItemView.getWidth(), firstItemView.getHeight());
                } else {
                    layoutParams.width = firstItemView.getWidth();
                    layoutParams.height = firstItemView.getHeight();
                }

                contentLayout.addView(itemView, layoutParams);

                ImageView bushImageView = guideView.findViewById(R.id.iv_shadow_bush);
                // The bush hint sits 32dp right of the item's left edge. Vertically it sits at the
                // item top plus the name label's height plus 10dp.
                bushImageView.setX(bookX + ScreenUtils.dp(32.0f));
                bushImageView.setY(indicatorView.getHeight() + bookY + ScreenUtils.dp(10.0f));
                bushImageView.setImageResource(R.drawable.ic_bush_shadow2);

                ImageView fingerImageView = guideView.findViewById(R.id.iv_shadow_drag);
                // The finger hint is pinned 50dp from the left, independent of the item's x, and
                // 71dp below the item's top.
                fingerImageView.setX(ScreenUtils.dp(50.0f));
                fingerImageView.setY(bookY + ScreenUtils.dp(71.0f));
                fingerImageView.setImageResource(R.drawable.ic_finger_shadow2);

                ((FrameLayout) rootView).addView(guideView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                // 标记已显示
                if (listener != null) {
                    // Reported only after the overlay has been attached to the root view.
                    listener.onGuideShown();
                }

                Preferences.putBoolean("PREF_DIARY_BOOK_GUIDE_SHOW", true);
            }
        });
    }

    /**
     * Entry point. It returns once the preference says the guide was seen, then picks the builder
     * by material type; only "diary_book" gets the diary-book layout.
     */
    public final void showGuide() {
        if (!shouldShowGuide()) {
            return;
        }

        if ("diary_book".equals(getMaterialType())) {
            showWelraRexGuide();
        } else {
            showMaterialGuide();
        }
    }

    /**
     * Builds the generic variant around the first list item, again inside a posted task so the
     * laid-out child geometry can be read.
     */
    public final void showMaterialGuide() {
        if (guideView != null) {
            return;
        }

        recyclerView.post(new Runnable() {

            @Override
            public void run() {
                // With null or empty items there is nothing to point at, so no overlay is built
                // and guideView stays null.
                if (getItems() == null || getItems().size() == 0) {
                    return;
                }
                View firstItemView = getChildViewAt(0);
                if (firstItemView == null) {
                    return;
                }
                final IModel item = getItems().get(0);
                View previewView = null;
                try {
                    // The preview is built by reflection on the holder class registered for the
                    // item's model type. getDeclaredField only finds a resId declared on that
                    // exact class, not one it inherits. getInt is passed the class object, which
                    // works for a static field because the receiver is then ignored. If any step
                    // before or during inflation throws, previewView stays null and the guide is
                    // skipped.
                    Class holderClass = HolderTypeRegistry.getHolderClass(item.getModelType());
                    Field resField = holderClass.getDeclaredField("resId");
                    resField.setAccessible(true);
                    int resId = resField.getInt(holderClass);
                    previewView = LayoutInflater.from(context).inflate(resId, null);
                    // getConstructor only finds a public constructor whose single parameter is a
                    // View.
                    final BaseModelViewHolder holder = (BaseModelViewHolder) holderClass.getConstructor(View.class).newInstance(previewView);
                    holder.mGuideMode = true;
                    holder.setupView(item, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (previewView == null) {
                    return;
                }

                guideView = LayoutInflater.from(context).inflate(R.layout.layout_gide, null);

                float itemX = firstItemView.getX();
                float itemY = firstItemView.getY();
                // The copy is made non-clickable, so taps landing on it are not handled as clicks
                // by the preview itself.
                previewView.setClickable(false);
                // The favorite hints are drawn only when the real item has an iv_favorite child.
                // The favorite's coordinates are relative to the item, so the item's x and y are
                // added to them. The bush image takes the icon's exact size, and the finger sits
                // just to its right, 3dp lower.
                View favoriteView = firstItemView.findViewById(R.id.iv_favorite);
                if (favoriteView != null) {
                    ImageView bushImageView = guideView.findViewById(R.id.iv_shadow_bush);
                    bushImageView.setX(favoriteView.getX() + firstItemView.getX());
                    bushImageView.setY(favoriteView.getY() + firstItemView.getY());
                    bushImageView.setLayoutParams(new RelativeLayout.LayoutParams(favoriteView.getWidth(), favoriteView.getHeight()));
                    bushImageView.setImageResource(R.drawable.ic_bush_shadow3);

                    ImageView fingerImageView = guideView.findViewById(R.id.iv_shadow_finger);
                    fingerImageView.setX(favoriteView.getX() + favoriteView.getWidth() + firstItemView.getX());
                    fingerImageView.setY(favoriteView.getY() + firstItemView.getY() + ScreenUtils.dp(3.0f));
                    fingerImageView.setImageResource(R.drawable.ic_favorite_finger_shadow);
                }

                TextView titleView = null;
                // The label whose height is subtracted from the drag hint's y depends on the model
                // type: 20 uses tv_title, 3 uses tv_info and 58 uses tv_material_name. Any other
                // type, or a missing view, leaves the offset at 0.
                if (item.getModelType() == 20) {
                    titleView = firstItemView.findViewById(R.id.tv_title);
                } else if (item.getModelType() == 3) {
                    titleView = firstItemView.findViewById(R.id.tv_info);
                } else if (item.getModelType() == 58) {
                    titleView = firstItemView.findViewById(R.id.tv_material_name);
                }
                int titleHeight = 0;
                if (titleView != null) {
                    titleHeight = titleView.getHeight();
                }
                ImageView shadowDragImageView = guideView.findViewById(R.id.iv_shadow_drag);
                shadowDragImageView.setImageResource(R.drawable.ic_drag_shadow2);
                // The drag hint goes 30dp left of the item's right edge and 8dp below the top of
                // the label. For an item at y=100 that is 200 high with a 40-pixel title, its y is
                // 200 + 100 - 40 + dp(8).
                shadowDragImageView.setX(firstItemView.getWidth() + itemX - ScreenUtils.dp(30.0f));
                shadowDragImageView.setY(firstItemView.getHeight() + itemY - titleHeight + ScreenUtils.dp(8.0f));

                RelativeLayout contentLayout = guideView.findViewById(R.id.layout_content);
                // The preview is sized and placed exactly like the real first item, as in the
                // diary-book variant.
                previewView.setX(itemX);
                previewView.setY(itemY);
                ViewGroup.LayoutParams layoutParams = previewView.getLayoutParams();
                if (layoutParams == null) {
                    layoutParams = new ViewGroup.LayoutParams(firstItemView.getWidth(), firstItemView.getHeight());
                } else {
                    layoutParams.width = firstItemView.getWidth();
                    layoutParams.height = firstItemView.getHeight();
                }

                contentLayout.addView(previewView, layoutParams);

                ((FrameLayout) rootView).addView(guideView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));

                // 标记已显示
                if (listener != null) {
                    listener.onGuideShown();
                }

                // Once the overlay is attached, this is the flag shouldShowGuide reads, so later
                // showGuide calls return immediately.
                Preferences.putBoolean("PREF_MATERIAL_GUIDE_SHOW", true);
            }
        });
    }

    @Override
    public void onDataLoaded(int pageNo, boolean finished) {
        // The base class handles the page first. The guide is then tried on every page load while
        // the adapter is in edit mode, and shouldShowGuide and the guideView check are what keep
        // it from repeating.
        super.onDataLoaded(pageNo, finished);

        if (adapter.isEditMode()) {
            showGuide();
        }
    }

    /**
     * Lifecycle callbacks: onGuideShown fires after the overlay is attached, and onGuideDismissed
     * fires after it is removed.
     */
    public interface GuideListener {
        void onGuideShown();

        void onGuideDismissed();
    }
}
