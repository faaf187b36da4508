/*
 * Builds a three-tab style panel for the bound text element. The Color tab has a horizontal preset
 * list and a transparency slider, the Font tab has a typeface list, and the Shadow tab has three
 * shadow levels and a shadow color bar. The preset list shows plain palette colors first, then the
 * colorPresets images, then the patternPresets images. Its cells and its click handler map a
 * position to one of these ranges with the same offsets. Tab contents come from factories, so they
 * read editor when each tab's content is built, after ColorBasePanel.onBind has set it.
 */
package app.edit.panel;

import com.elrebex.note.R;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TabHost;
import android.widget.TextView;

import app.diy.resource.ShimmerResources;
import app.ui.widget.TabIndicator;
import app.util.ScreenUtils;

import com.elrebex.note.lock.com.yy.only.base.view.ColorSelectorBar;
import com.elrebex.note.lock.com.yy.only.base.view.TypefaceListView;
import com.elrebex.note.lock.com.yy.only.base.view.hlistview.widget.AbsHListView;
import com.elrebex.note.lock.com.yy.only.base.view.hlistview.widget.AdapterView;
import com.elrebex.note.lock.com.yy.only.base.view.hlistview.widget.HListView;

public class TabbedPanel extends ColorBasePanel {
    /**
     * Drawable resource ids for the 26 image swatches that follow the palette colors; position p
     * in that range uses colorPresets[p - ShimmerResources.colors.length].
     */
    public static final int[] colorPresets = new int[]{
            2131232630, 2131232641, 2131232649, 2131232650, 2131232651, 2131232652, 2131232653,
            2131232654, 2131232655, 2131232631, 2131232632, 2131232633, 2131232634, 2131232635,
            2131232636, 2131232637, 2131232638, 2131232639, 2131232640, 2131232642, 2131232643,
            2131232644, 2131232645, 2131232646, 2131232647, 2131232648};

    /**
     * Drawable ids for the six pattern swatches that close the list, indexed after both the
     * palette and colorPresets.
     */
    public static final int[] patternPresets = new int[]{R.drawable.text_gradient_1, 2131232660, 2131232661,
            2131232662, 2131232663, 2131232664};

    public TabbedPanel(ElementRegistry registry) {
        super(registry);
    }

    @Override
    public int getPanelHeight() {
        // Fixed 186dp height, converted to pixels by ScreenUtils.
        return ScreenUtils.dpToPx(186.0f);
    }

    @Override
    public View createView() {
        TabHost tabHost = (TabHost) View.inflate(registry.getActivity(), 2131493371, null);
        // setup() finds the tab widget and content frame inside the inflated layout, and it must
        // run before any addTab.
        tabHost.setup();

        // The tab tag and its indicator label are the same localized string.
        TabHost.TabSpec colorTabSpec = tabHost.newTabSpec(registry.getActivity().getString(R.string.color));
        colorTabSpec.setIndicator(TabIndicator.create(registry.getActivity(), registry.getActivity().getString(R.string.color)));
        colorTabSpec.setContent(new TabHost.TabContentFactory() {
            @Override
            public View createTabContent(String tag) {
                View view = LayoutInflater.from(registry.getActivity()).inflate(2131493454, null);
                HListView presetList = view.findViewById(R.id.style_selector);
                presetList.setBackgroundColor(registry.getActivity().getResources().getColor(2131099989));
                // A transparent selector hides the pressed highlight, and cells are separated by a
                // faint 1px divider.
                presetList.setSelector(new ColorDrawable(Color.TRANSPARENT));
                presetList.setDivider(new ColorDrawable(Color.argb(30, 48, 48, 48)));
                presetList.setDividerWidth(1);
                // setupPresetList only forwards to bindPresetAdapter, which fills this list and
                // wires its clicks.
                setupPresetList(TabbedPanel.this, presetList);
                ((TextView) view.findViewById(R.id.seeker_text)).setText(registry.getActivity().getResources().getString(R.string.transparency));
                SeekBar transparentBar = view.findViewById(R.id.seeker);
                // Text alpha is shown as a percentage: alpha 0.5 becomes progress 50, and progress
                // 50 sets the alpha back to 0.5. The int cast drops fractions, so 0.555 shows as
                // 55.
                transparentBar.setProgress((int) (editor.getTextAlpha() * 100f));
                transparentBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int alpha, boolean fromUser) {
                        if (editor != null) {
                            editor.setTextAlpha(alpha * 0.01f);
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });
                return view;
            }
        });

        TabHost.TabSpec fontTabSpec = tabHost.newTabSpec(registry.getActivity().getString(R.string.font));
        fontTabSpec.setIndicator(TabIndicator.create(registry.getActivity(), registry.getActivity().getString(R.string.font)));
        fontTabSpec.setContent(new TabHost.TabContentFactory() {
            @Override
            public View createTabContent(String tag) {
                View view = View.inflate(registry.getActivity(), 2131493456, null);
                TypefaceListView typefaceListView = view.findViewById(R.id.typeface_list_view);
                typefaceListView.initView();
                typefaceListView.setOnTypefaceSelectListener(new TypefaceListView.OnTypefaceSelectListener() {
                    @Override
                    public void onTypefaceSelected(long typefaceId) {
                        editor.setTypefaceId(typefaceId);
                    }
                });
                // The picked id is passed to the editor as is, and the list is pointed at the
                // editor's current id so that entry starts out marked.
                typefaceListView.setCurrentTypefaceId(editor.getTypefaceId());
                View opacityPanel = view.findViewById(R.id.seeker_container);
                // The seeker container in this layout is hidden, so the Font tab shows only the
                // typeface list.
                opacityPanel.setVisibility(View.GONE);
                return view;
            }
        });

        TabHost.TabSpec styleSpec = tabHost.newTabSpec(registry.getActivity().getString(R.string.shadow));
        styleSpec.setIndicator(TabIndicator.create(registry.getActivity(), registry.getActivity().getString(R.string.shadow)));
        styleSpec.setContent(new TabHost.TabContentFactory() {
            @Override
            public View createTabContent(String tag) {
                View view = LayoutInflater.from(registry.getActivity()).inflate(2131493455, null);
                final View shadowNone = view.findViewById(R.id.shadow_none);
                final View shadowSmall = view.findViewById(R.id.shadow_degree_45);
                final View shadowLarge = view.findViewById(R.id.shadow_degree_90);
                // Degree 1 selects the small shadow and 2 the large one; any other value,
                // including 0, falls back to none.
                final int degree = editor.getTextShadowDegree();
                if (degree == 1) {
                    setSelectedRecursive(shadowSmall, true);
                } else if (degree == 2) {
                    setSelectedRecursive(shadowLarge, true);
                } else {
                    setSelectedRecursive(shadowNone, true);
                }
                shadowNone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the none option also calls onEditComplete after changing the
                        // degree.
                        editor.setTextShadowDegree(0);
                        editor.onEditComplete();
                        setSelectedRecursive(shadowSmall, false);
                        setSelectedRecursive(shadowLarge, false);
                        setSelectedRecursive(shadowNone, true);
                    }
                });
                shadowSmall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        editor.setTextShadowDegree(1);
                        // Each option clears the other two before marking itself, so exactly one
                        // stays highlighted.
                        setSelectedRecursive(shadowLarge, false);
                        setSelectedRecursive(shadowNone, false);
                        setSelectedRecursive(shadowSmall, true);
                    }
                });
                shadowLarge.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        editor.setTextShadowDegree(2);
                        setSelectedRecursive(shadowSmall, false);
                        setSelectedRecursive(shadowNone, false);
                        setSelectedRecursive(shadowLarge, true);
                    }
                });
                ColorSelectorBar bar = view.findViewById(R.id.color_selector_bar);
                bar.setColors(ShimmerResources.colors);
                bar.setSelectedColor(editor.getTextShadowColor());
                bar.setOnColorSelectListener(new ColorSelectorBar.OnColorSelectListener() {
                    @Override
                    public void onColorSelect(int color) {
                        editor.setTextShadowColor(color);
                        bar.setSelectedColor(editor.getTextShadowColor());

                        // After the color change, the three options are re-synced from the
                        // editor's stored degree, and each is marked only if its degree matches.
                        int shadow = editor.getTextShadowDegree();
                        setSelectedRecursive(shadowSmall, shadow == 1);
                        setSelectedRecursive(shadowLarge, shadow == 2);
                        setSelectedRecursive(shadowNone, shadow == 0);
                    }
                });
                return view;
            }
        });

        // Tabs appear in the order they are added (Color, Font, Shadow), and the first added tab
        // is the one shown first.
        tabHost.addTab(colorTabSpec);
        tabHost.addTab(fontTabSpec);
        tabHost.addTab(styleSpec);
        return tabHost;
    }

    public final void bindPresetAdapter(final HListView hListView) {
        hListView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // Total cells equal the palette colors plus the 26 image swatches plus the 6
                // pattern swatches.
                return getColorPresets().length + getPatternPresets().length + ShimmerResources.colors.length;
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder viewHolder;
                // Cells are recycled. A new cell is a 42dp square RelativeLayout holding a
                // centered 32dp ImageView, and its ViewHolder is stored in the view tag so a
                // reused convertView skips the rebuild.
                if (convertView == null) {
                    viewHolder = new ViewHolder();
                    viewHolder.container = new RelativeLayout(registry.getActivity());
                    viewHolder.container.setLayoutParams(new AbsHListView.LayoutParams(ScreenUtils.dpToPx(42.0f), ScreenUtils.dpToPx(42.0f)));
                    viewHolder.image = new ImageView(registry.getActivity());
                    viewHolder.image.setScaleType(ImageView.ScaleType.FIT_XY);
                    RelativeLayout.LayoutParams imgLayout = new RelativeLayout.LayoutParams(ScreenUtils.dpToPx(32.0f), ScreenUtils.dpToPx(32.0f));
                    imgLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
                    viewHolder.image.setLayoutParams(imgLayout);
                    viewHolder.container.addView(viewHolder.image);
                    convertView = viewHolder.container;
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }

                // A fresh oval drawable is made on every bind, filled by default; the branches
                // below give it either a color or a bitmap shader.
                ShapeDrawable rectShapeDrawable = new ShapeDrawable(new OvalShape());
                rectShapeDrawable.getPaint().setStyle(Paint.Style.FILL);
                // Range one: positions below colors.length are palette colors, drawn as filled
                // ovals.
                if (position < ShimmerResources.colors.length) {
                    rectShapeDrawable.getPaint().setColor(ShimmerResources.colors[position]);
                    // A palette entry exactly equal to white is drawn as an outline in a separate
                    // color resource instead of a white fill.
                    if (ShimmerResources.colors[position] == Color.parseColor("#ffffff")) {
                        rectShapeDrawable.getPaint().setStyle(Paint.Style.STROKE);
                        rectShapeDrawable.getPaint().setColor(registry.getActivity().getResources().getColor(2131099991));
                    }
                } else if (position < ShimmerResources.colors.length + getColorPresets().length) {
                    // Range two holds the image swatches: with N palette colors, position N shows
                    // colorPresets[0] and position N+25 shows the last one.
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // This first decode only reads the image size into outWidth and outHeight,
                    // without allocating pixels.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeResource(registry.getActivity().getResources(), getColorPresets()[position - ShimmerResources.colors.length], options);

                    int width = ScreenUtils.dpToPx(32.0f);
                    int height = ScreenUtils.dpToPx(32.0f);
                    int inSampleSize = 1;
                    // Doubles the sample size while the decoded image would stay at least the 32dp
                    // target on both sides. With a 96px target and a 400x400 image, 192 and 384
                    // fit but 768 does not, so inSampleSize is 4 and the decode is 100x100.
                    while (width * inSampleSize * 2 <= options.outWidth && height * inSampleSize * 2 <= options.outHeight) {
                        inSampleSize *= 2;
                    }

                    options.inJustDecodeBounds = false;
                    options.inSampleSize = inSampleSize;
                    Bitmap bitmap = BitmapFactory.decodeResource(registry.getActivity().getResources(), getColorPresets()[position - ShimmerResources.colors.length], options);
                    // The CLAMP shader draws the bitmap at its decoded pixel size, not scaled to
                    // the oval, which is why the bitmap is decoded near the 32dp cell size.
                    rectShapeDrawable.getPaint().setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                } else {
                    // Range three holds the pattern swatches, indexed past both the palette colors
                    // and colorPresets, and decoded the same way.
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeResource(registry.getActivity().getResources(), getPatternPresets()[position - ShimmerResources.colors.length - getColorPresets().length], options);

                    int width = ScreenUtils.dpToPx(32.0f);
                    int height = ScreenUtils.dpToPx(32.0f);
                    int inSampleSize = 1;
                    while (width * inSampleSize * 2 <= options.outWidth && height * inSampleSize * 2 <= options.outHeight) {
                        inSampleSize *= 2;
                    }

                    options.inJustDecodeBounds = false;
                    options.inSampleSize = inSampleSize;
                    Bitmap bitmap = BitmapFactory.decodeResource(registry.getActivity().getResources(), getPatternPresets()[position - ShimmerResources.colors.length - getColorPresets().length], options);
                    rectShapeDrawable.getPaint().setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                }
                // The intrinsic size is 1x1; with FIT_XY the image view sets the drawable's bounds
                // to its own 32dp size.
                rectShapeDrawable.setIntrinsicWidth(1);
                rectShapeDrawable.setIntrinsicHeight(1);

                viewHolder.image.setImageDrawable(rectShapeDrawable);
                return convertView;
            }

            public class ViewHolder {
                public RelativeLayout container;
                public ImageView image;
            }
        });

        hListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks use the same three ranges as getView. A palette color sets the fill
                // color, while either image range decodes the full-size resource, without the
                // sampling used for the swatch, and sets it as the background image.
                if (position < ShimmerResources.colors.length) {
                    editor.setTextFillColor(ShimmerResources.colors[position]);
                } else if (position < ShimmerResources.colors.length + getColorPresets().length) {
                    editor.setBgImage(BitmapFactory.decodeResource(registry.getActivity().getResources(), getColorPresets()[position - ShimmerResources.colors.length]), false, Color.TRANSPARENT);
                } else {
                    editor.setBgImage(BitmapFactory.decodeResource(registry.getActivity().getResources(), getPatternPresets()[position - ShimmerResources.colors.length - getColorPresets().length]), false, Color.TRANSPARENT);
                }
            }
        });
    }

    /**
     * Sets the selected state on the view and then, depth first, on every descendant, so child
     * views whose drawables react to selection all switch together. A null view is ignored.
     */
    public final void setSelectedRecursive(View view, boolean selected) {
        if (view != null) {
            view.setSelected(selected);
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    setSelectedRecursive(viewGroup.getChildAt(i), selected);
                }
            }
        }
    }

    /**
     * Static wrapper around setSelectedRecursive.
     */
    public static void markSelected(TabbedPanel panel, View view, boolean selected) {
        panel.setSelectedRecursive(view, selected);
    }

    /**
     * Static wrapper around bindPresetAdapter.
     */
    public static void setupPresetList(TabbedPanel panel, HListView hListView) {
        panel.bindPresetAdapter(hListView);
    }

    /**
     * Returns the shared static array itself, so writing to it changes what every list shows and
     * what its clicks apply.
     */
    public static int[] getColorPresets() {
        return colorPresets;
    }

    public static int[] getPatternPresets() {
        return patternPresets;
    }
}
