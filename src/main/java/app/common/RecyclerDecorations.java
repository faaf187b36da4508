/*
 * Sets spacing for RecyclerView lists by pairing padding on the list with an ItemDecoration that
 * gives each item fixed offsets, in dp values run through ScreenUtils.dpToPx. applyStyleWithFlag
 * picks one of the per-style helpers by a style key. Some helpers give first-row items extra top
 * space by comparing the adapter position with the span count from getSpanCount3. Each helper adds
 * a new decoration on every call, and RecyclerView sums the offsets of all its decorations, so
 * calling helpers twice on one list stacks their spacing.
 */
package app.common;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.util.ScreenUtils;

public class RecyclerDecorations {
    /**
     * Offsets one item by the given sides, adding spacing to the top only for the first row. With
     * 3 spans, spacing 10 and top 4, positions 0 to 2 get a top of 14 and position 3 gets 4; a
     * list that is not a grid has one span, so only position 0 gets the extra.
     */
    public static void setSpanOffsets(Rect outRect, View itemView, RecyclerView recyclerView, int spacing, int left, int top, int right, int bottom) {
        int spanCount = getSpanCount3(recyclerView);
        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(itemView);
        // Items in the first row get the extra spacing on top
        outRect.set(left, holder != null && holder.getAdapterPosition() < spanCount ? top + spacing : top, right, bottom);
    }

    /**
     * Passes its arguments unchanged to setSpanOffsets.
     */
    public static void setSpanSpacing(Rect outRect, View itemView, RecyclerView recyclerView, int spacing, int left, int top, int right, int bottom) {
        setSpanOffsets(outRect, itemView, recyclerView, spacing, left, top, right, bottom);
    }

    /**
     * Uses one offset for all four sides, so only the first row's top differs, by spacing.
     */
    public static void setUniformOffsets(Rect outRect, View itemView, RecyclerView recyclerView, int spacing, int offset) {
        setSpanOffsets(outRect, itemView, recyclerView, spacing, offset, offset, offset, offset);
    }

    public static void setUniformSpacing(Rect outRect, View itemView, RecyclerView recyclerView, int spacing, int offset) {
        setUniformOffsets(outRect, itemView, recyclerView, spacing, offset);
    }

    /**
     * With change animations off, notifyItemChanged rebinds the item in place instead of
     * cross-fading old and new views; other animator types are left as they are.
     */
    public static void disableChangeAnimations(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return;
        }

        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
    }

    /**
     * Only GridLayoutManager reports its span count; linear, staggered and missing layout managers
     * all count as one span.
     */
    public static int getSpanCount3(RecyclerView recyclerView) {
        int spanCount = 1;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        }
        return spanCount;
    }

    /**
     * Padding and item offsets use the same sizes, so an edge item sits 4 + 4 = 8 from the list's
     * side while two neighbours are also 8 apart, and rows are 12 from each other and from the top
     * and bottom edges.
     */
    public static void applyCompactPadding(RecyclerView rv) {
        if (rv == null) {
            return;
        }

        int horizontal = ScreenUtils.dpToPx(4f);
        int vertical = ScreenUtils.dpToPx(6f);
        rv.setPadding(horizontal, vertical, horizontal, vertical);
        rv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(horizontal, vertical, horizontal, vertical);
            }
        });
    }

    /**
     * Adds 82 below the last adapter item only, leaving room under the list's end; every other
     * item keeps the zero offsets from super.
     */
    public static void addLastItemBottomSpace(RecyclerView rv) {
        if (rv == null) {
            return;
        }

        rv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // State.getItemCount gives the adapter's current count, so the match follows
                // whichever item is last now.
                if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
                    outRect.set(0, 0, 0, ScreenUtils.dpToPx(82f));
                }
            }
        });
    }

    /**
     * Lays out the diary_book style: with data, a padded list where every item gets 3 on the sides
     * and 8 top and bottom; without it, wider side padding and a taller top for the first row.
     */
    public static void setWelraRexDecoration(RecyclerView rv, boolean hasData) {
        if (rv == null) {
            return;
        }

        if (hasData) {
            rv.setPadding(ScreenUtils.dpToPx(12f), ScreenUtils.dpToPx(5f), ScreenUtils.dpToPx(6f), ScreenUtils.dpToPx(3f));
            rv.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    outRect.set(ScreenUtils.dpToPx(3f), ScreenUtils.dpToPx(8f), ScreenUtils.dpToPx(3f), ScreenUtils.dpToPx(8f));
                }
            });
        } else {
            rv.setPadding(ScreenUtils.dpToPx(22f), 0, ScreenUtils.dpToPx(22f), 0);
            // Read once, when the decoration is added, so the grid layout manager must already be
            // set; if it is set later, the count stays 1 and only position 0 gets the 30 top.
            final int spanCount = getSpanCount3(rv);
            rv.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    RecyclerView.ViewHolder holder = rv.getChildViewHolder(view);
                    // First-row items get 30 instead of 9 on top; with 2 spans, positions 0 and 1
                    // get 30 and position 2 gets 9.
                    int topOffset = holder != null && holder.getAdapterPosition() < spanCount ? ScreenUtils.dpToPx(30f) : ScreenUtils.dpToPx(9f);
                    outRect.set(ScreenUtils.dpToPx(15f), topOffset, ScreenUtils.dpToPx(15f), ScreenUtils.dpToPx(9f));
                }
            });
        }
    }

    /**
     * reduceSpacing is not read; the -4 side padding cancels the 4 side offset of edge items, so
     * they line up with the list's own edge while neighbours stay 8 apart and rows 16 apart.
     */
    public static void applyTemplateDecoration(RecyclerView rv, boolean reduceSpacing) {
        if (rv == null) {
            return;
        }

        rv.setPadding(ScreenUtils.dpToPx(-4f), ScreenUtils.dpToPx(0f), ScreenUtils.dpToPx(-4f), ScreenUtils.dpToPx(0f));
        rv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Not calling super changes nothing here, as set overwrites all four sides.
                int halfSpacing = ScreenUtils.dpToPx(4f);
                outRect.set(halfSpacing, halfSpacing * 2, halfSpacing, halfSpacing * 2);
            }
        });
    }

    /**
     * The flag chooses between a narrow list with 2 on every side of each item and the same
     * edge-cancelling layout as applyTemplateDecoration plus 8 of top and bottom padding.
     */
    public static void applyFlatDecoration(RecyclerView rv, boolean reduceSpacing) {
        if (rv == null) {
            return;
        }

        if (reduceSpacing) {
            rv.setPadding(ScreenUtils.dpToPx(12f), 0, ScreenUtils.dpToPx(6f), 0);
            rv.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    int spacing = ScreenUtils.dpToPx(2f);
                    outRect.set(spacing, spacing, spacing, spacing);
                }
            });
        } else {
            rv.setPadding(ScreenUtils.dpToPx(-4f), ScreenUtils.dpToPx(8f), ScreenUtils.dpToPx(-4f), ScreenUtils.dpToPx(8f));
            rv.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    int halfSpacing = ScreenUtils.dpToPx(4f);
                    outRect.set(halfSpacing, halfSpacing * 2, halfSpacing, halfSpacing * 2);
                }
            });
        }
    }

    /**
     * Sets only a 6 right offset on every item, so neighbours in a row are 6 apart and nothing is
     * added on the left.
     */
    public static void addRightEdgeSpacing(RecyclerView rv) {
        if (rv == null) {
            return;
        }

        rv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(0, 0, ScreenUtils.dpToPx(6f), 0);
            }
        });
    }

    /**
     * With reduceSpacing, uses setSpanSpacing so first-row items get 1 + 6 = 7 on top and later
     * rows get 1; otherwise padding and offsets are both 8.5 per side, so an edge item sits 17
     * from the side, the same as the gap between two neighbours.
     */
    public static void applyPaintDecoration(RecyclerView rv, boolean reduceSpacing) {
        if (rv == null) {
            return;
        }

        if (reduceSpacing) {
            rv.setPadding(ScreenUtils.dpToPx(13f), 0, ScreenUtils.dpToPx(5f), 0);
            rv.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    setSpanSpacing(outRect, view, parent, ScreenUtils.dpToPx(6f), ScreenUtils.dpToPx(4f), ScreenUtils.dpToPx(1f), ScreenUtils.dpToPx(4f), ScreenUtils.dpToPx(1f));
                }
            });
        } else {
            rv.setPadding(ScreenUtils.dpToPx(8.5f), ScreenUtils.dpToPx(8f), ScreenUtils.dpToPx(8.5f), ScreenUtils.dpToPx(0f));
            rv.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    outRect.set(ScreenUtils.dpToPx(8.5f), ScreenUtils.dpToPx(5f), ScreenUtils.dpToPx(8.5f), ScreenUtils.dpToPx(5f));
                }
            });
        }
    }

    /**
     * With reduceSpacing, items get 1 on the sides and 10 top and bottom inside 11 and 3 of side
     * padding; otherwise 8 side offsets plus 9 padding put edge items 17 from the side while
     * neighbours are 16 apart.
     */
    public static void applyTypefaceDecoration(RecyclerView rv, boolean reduceSpacing) {
        if (rv == null) {
            return;
        }

        if (reduceSpacing) {
            rv.setPadding(ScreenUtils.dpToPx(11f), 0, ScreenUtils.dpToPx(3f), 0);
            rv.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    outRect.set(ScreenUtils.dpToPx(1f), ScreenUtils.dpToPx(10f), ScreenUtils.dpToPx(1f), ScreenUtils.dpToPx(10f));
                }
            });
        } else {
            rv.setPadding(ScreenUtils.dpToPx(9f), ScreenUtils.dpToPx(8f), ScreenUtils.dpToPx(9f), ScreenUtils.dpToPx(0f));
            rv.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    outRect.set(ScreenUtils.dpToPx(8f), ScreenUtils.dpToPx(11f), ScreenUtils.dpToPx(8f), ScreenUtils.dpToPx(11f));
                }
            });
        }
    }

    /**
     * reduceSpacing is not read; the -4 side padding cancels the 4 side offset at the edges,
     * leaving 8 between neighbours and 8 of top padding above the list.
     */
    public static void applyWallpaperDecoration(RecyclerView rv, boolean reduceSpacing) {
        if (rv == null) {
            return;
        }

        rv.setPadding(ScreenUtils.dpToPx(-4f), ScreenUtils.dpToPx(8f), ScreenUtils.dpToPx(-4f), ScreenUtils.dpToPx(0f));
        rv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int spacing = ScreenUtils.dpToPx(4f);
                outRect.set(spacing, spacing, spacing, spacing);
            }
        });
    }

    /**
     * Without reduceSpacing, 8 of padding plus 8 of offset make the edge gap 16, equal to the 8 +
     * 8 between neighbours, with rows 20 apart; with it, items are packed tighter at 1 per side
     * and 7 top and bottom.
     */
    public static void applyStickyGroupDecoration(RecyclerView rv, boolean reduceSpacing) {
        if (rv == null) {
            return;
        }

        if (reduceSpacing) {
            rv.setPadding(ScreenUtils.dpToPx(10f), 0, ScreenUtils.dpToPx(2f), 0);
            rv.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    outRect.set(ScreenUtils.dpToPx(1f), ScreenUtils.dpToPx(7f), ScreenUtils.dpToPx(1f), ScreenUtils.dpToPx(7f));
                }
            });
        } else {
            rv.setPadding(ScreenUtils.dpToPx(8f), 0, ScreenUtils.dpToPx(8f), 0);
            rv.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    outRect.set(ScreenUtils.dpToPx(8f), ScreenUtils.dpToPx(10f), ScreenUtils.dpToPx(8f), ScreenUtils.dpToPx(10f));
                }
            });
        }
    }

    /**
     * reduceSpacing is not read; setUniformSpacing gives 4 on every side plus 10 more on top for
     * the first row, so with 4 of padding, edge items sit 8 from the side, as far as neighbours
     * are from each other.
     */
    public static void applyStickyDecoration(RecyclerView rv, boolean reduceSpacing) {
        if (rv == null) {
            return;
        }

        rv.setPadding(ScreenUtils.dpToPx(4f), 0, ScreenUtils.dpToPx(4f), 0);
        rv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                setUniformSpacing(outRect, view, parent, ScreenUtils.dpToPx(10f), ScreenUtils.dpToPx(4f));
            }
        });
    }

    /**
     * Side padding of 10 plus 5 offsets puts edge items 15 from the side and 10 apart; rows are 14
     * apart, with 12 above the first and below the last.
     */
    public static void addPaddedDecoration(RecyclerView rv) {
        if (rv == null) {
            return;
        }

        rv.setPadding(ScreenUtils.dpToPx(10f), ScreenUtils.dpToPx(5f), ScreenUtils.dpToPx(10f), ScreenUtils.dpToPx(5f));
        rv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(ScreenUtils.dpToPx(5f), ScreenUtils.dpToPx(7f), ScreenUtils.dpToPx(5f), ScreenUtils.dpToPx(7f));
            }
        });
    }

    /**
     * Same as applyStyleWithFlag with reduceSpacing false.
     */
    public static void applyStyle(RecyclerView rv, String styleType) {
        applyStyleWithFlag(rv, styleType, false);
    }

    public static void applyStyleWithFlag(RecyclerView rv, String styleType, boolean reduceSpacing) {
        // Switching on a null styleType throws NullPointerException, and unknown keys add nothing.
        // For diary_book the flag reaches setWelraRexDecoration as hasData, so true there means
        // the with-data layout.
        switch (styleType) {
            case "template":
                applyTemplateDecoration(rv, reduceSpacing);
                return;
            case "diary_book":
                setWelraRexDecoration(rv, reduceSpacing);
                return;
            case "paint":
                applyPaintDecoration(rv, reduceSpacing);
                return;
            case "sticky":
                applyStickyDecoration(rv, reduceSpacing);
                return;
            case "stickyGroup":
                applyStickyGroupDecoration(rv, reduceSpacing);
                return;
            case "typeface":
                applyTypefaceDecoration(rv, reduceSpacing);
                return;
            case "wallpaper":
                applyWallpaperDecoration(rv, reduceSpacing);
                return;
            default:
                return;
        }
    }

    /**
     * 4.5 on the left and right of each item makes neighbours 9 apart and adds nothing above or
     * below.
     */
    public static void addHorizontalMargin(RecyclerView rv) {
        if (rv == null) {
            return;
        }

        rv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int halfMargin = ScreenUtils.dpToPx(4.5f);
                outRect.set(halfMargin, 0, halfMargin, 0);
            }
        });
    }

    /**
     * Same shape as addHorizontalMargin with 4 per side, so neighbours are 8 apart.
     */
    public static void addHorizontalSpacing(RecyclerView rv) {
        if (rv == null) {
            return;
        }

        rv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(ScreenUtils.dpToPx(4f), 0, ScreenUtils.dpToPx(4f), 0);
            }
        });
    }

    /**
     * Matches the reduced flat style but also pads the top and bottom by 6.
     */
    public static void addSmallPaddingDecoration(RecyclerView rv) {
        if (rv == null) {
            return;
        }

        rv.setPadding(ScreenUtils.dpToPx(12f), ScreenUtils.dpToPx(6f), ScreenUtils.dpToPx(6f), ScreenUtils.dpToPx(6f));
        rv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int spacing = ScreenUtils.dpToPx(2f);
                outRect.set(spacing, spacing, spacing, spacing);
            }
        });
    }

    /**
     * Unlike most helpers, this one changes single fields after super has zeroed outRect, so only
     * the first item gets 12 on top and only the last gets 12 below; a one-item list gets both.
     */
    public static void addEdgeTopBottomSpacing(RecyclerView rv) {
        if (rv == null) {
            return;
        }

        rv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int adapterPosition = parent.getChildViewHolder(view).getAdapterPosition();
                if (adapterPosition == 0) {
                    outRect.top = ScreenUtils.dpToPx(12f);
                }
                if (adapterPosition == state.getItemCount() - 1) {
                    outRect.bottom = ScreenUtils.dpToPx(12f);
                }
            }
        });
    }

    /**
     * 3 on every side puts neighbours 6 apart, with no padding on the list itself.
     */
    public static void addUniformPadding3(RecyclerView rv) {
        if (rv == null) {
            return;
        }

        rv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int spacing = ScreenUtils.dpToPx(3f);
                outRect.set(spacing, spacing, spacing, spacing);
            }
        });
    }

    /**
     * Padding is set from inside getItemOffsets, so the 7 left padding appears only once an item
     * is laid out and is set again on every offset query; with 3.5 sides, the first item sits 10.5
     * from the left and neighbours are 7 apart.
     */
    public static void addLeftEdgePadding(RecyclerView rv) {
        if (rv == null) {
            return;
        }

        rv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                rv.setPadding(ScreenUtils.dpToPx(7f), 0, 0, 0);
                outRect.set(ScreenUtils.dpToPx(3.5f), 0, ScreenUtils.dpToPx(3.5f), 0);
            }
        });
    }
}
