/*
 * Shows a paged strip of tappable shape tiles, ten per page in two rows of five, drawn from the
 * raw SVG resources that ThemeSelector lists, with a page indicator underneath. A tap on a tile
 * passes that SVG's text to the listener. In mode 1 the first tile opens a chooser instead: the
 * photo option reports "pick_photo_tag", and the SVG option parses every file in a storage folder
 * into a four-column thumbnail grid whose taps report "pick_svg_tag" followed by the file's text.
 * The pager and indicator are built in onAttachedToWindow and unbound in onDetachedFromWindow.
 */
package com.elrebex.note.lock.com.yy.only.base.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.StateSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.elrebex.note.R;

import app.util.BitmapUtils;
import app.util.ScreenUtils;
import app.config.ConfigManager;
import diy.theme.apply.ToastHelper;
import app.bitmap.cache.SvgResult;
import app.bitmap.cache.ThemeSelector;
import app.bitmap.cache.SvgParser;
import app.bitmap.cache.SvgPathUtils;
import app.bitmap.cache.StoragePaths;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class ShearImageViewPager extends RelativeLayout {
    public ViewPager viewPager;
    public ViewPagerIndicator indicator;
    /**
     * Receives every selection; each call site checks it for null, so taps made while it is unset
     * are dropped.
     */
    public ShearImageSelectListener listener;
    public static int defaultSize = 150;

    public interface ShearImageSelectListener {
        void onImageSelected(String data);
    }

    public final PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            // Ceiling division by ten tiles per page: 23 themes give (23 + 9) / 10 = 3 pages, and
            // 0 themes give 0 pages.
            return (ThemeSelector.getInstance().getCount() + 10 - 1) / 10;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Each page acts as its own key object, because instantiateItem returns the same view
            // it added to the container.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (object != null) {
                container.removeView((View) object);
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return ShearImageViewPager.this.createPage(container, position);
        }
    };

    //扫描SVG主题文件夹，获取该文件夹下的所有SVG文件
    private ArrayList<SvgResult> getSVGFilesFromSVGDir() {
        ArrayList<SvgResult> svgFiles = new ArrayList<>();
        File svgDir = new File(StoragePaths.getSvgDir());
        // A missing folder returns null after a toast, and showSvgGrid treats that as nothing to
        // show; an empty folder returns an empty list instead.
        if (!svgDir.exists() || !svgDir.isDirectory()) {
            ToastHelper.getInstance().showMessage(getContext(), "目录：" + StoragePaths.getAppRootDir() + " 没有ＳＶＧ文件夹，请创建！", Toast.LENGTH_SHORT);
            return null;
        }
        // Every entry in the folder is parsed as SVG in listing order; an exception from any file
        // ends the loop, and the files parsed before it are still returned.
        try {
            File files[] = svgDir.listFiles();
            if (files != null && files.length > 0) {
                SvgResult res;
                for (File svg : files) {
                    FileInputStream inputStream = new FileInputStream(svg);
                    res = SvgParser.parseStream(inputStream);
                    inputStream.close();
                    svgFiles.add(res);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return svgFiles;
    }

    //创建页面
    public final View createPage(ViewGroup parent, int position) {
        // The page is added to the container here as well as returned, which isViewFromObject and
        // destroyItem rely on.
        LinearLayout page = new LinearLayout(parent.getContext());
        page.setOrientation(LinearLayout.VERTICAL);
        // A weight sum of 2 with rows of weight 1 keeps each row at half height, so a page with a
        // single row leaves its lower half blank.
        page.setWeightSum(2);
        parent.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Page 2 covers themes 20 to 29, and its second row, starting at 25, is added only if
        // theme 25 exists, so not with 23 themes.
        int startIndex = position * 10;
        page.addView(createRow(startIndex), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        if (startIndex + 5 < ThemeSelector.getInstance().getCount()) {
            page.addView(createRow(startIndex + 5), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        }

        return page;
    }

    //创建行
    public final LinearLayout createRow(int startIndex) {
        // Each tile has weight 1 out of a sum of 5, so a short final row keeps the normal tile
        // width and does not stretch.
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setWeightSum(5);

        final ThemeSelector themeSelector = ThemeSelector.getInstance();
        int themeCount = themeSelector.getCount();
        Integer[] themeIds = themeSelector.getThemes();
        final int mode = themeSelector.getMode();
        for (int index = 0; index < 5; ++index) {
            // i and mode are final because the click listener below captures them.
            final int i = startIndex + index;
            if (i >= themeCount) {
                break;
            }
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            int padding = ScreenUtils.dp2px(10);
            imageView.setPadding(padding, padding, padding, padding);

            final int unSelectedColor = Color.parseColor("#b9bdc3");
            final int selectedColor = Color.BLUE;

            // Each tile parses its own raw SVG resource, and the rounded bounds set the size of
            // every bitmap drawn below.
            final SvgResult res = SvgParser.parseStream(getResources().openRawResource(themeIds[i]));
            Drawable drawable = null;
            Rect rect = new Rect();
            res.getBounds().round(rect);
            // In mode 1 the first tile is a gallery entry rather than a theme shape: a gray
            // rectangle outline with a diagonal on white, sized by the SVG bounds.
            if (mode == 1 && i == 0) { //图库
                Bitmap bp = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(bp);
                canvas.drawColor(Color.WHITE);
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(unSelectedColor);
                Path path = new Path();
                path.addRect(rect.left, rect.top, rect.right, rect.bottom, Path.Direction.CW);

                paint.setStrokeWidth(8);
                canvas.drawPath(path, paint);
                canvas.save();
                paint.setStrokeWidth(4f);
                // The diagonal is added to the same path, so the second, thinner stroke draws the
                // rectangle outline again along with the line.
                path.moveTo(rect.left, rect.top);
                path.lineTo(rect.right, rect.bottom);
                canvas.drawPath(path, paint);
                canvas.save();

                BitmapDrawable dr = new BitmapDrawable(getResources(), bp);
                drawable = dr;
            } else {
                // Two images are drawn, the shape in gray on white for the normal state and the
                // shape in blue on white for pressed or activated.
                StateListDrawable dr = new StateListDrawable();
                drawable = dr;
                Bitmap maskBitmap = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888);
                Bitmap svgBitmap = Bitmap.createBitmap(maskBitmap);
                Bitmap resultBitmap = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888);

                Bitmap b = BitmapUtils.createPathBitmap(res.getPath(), rect);

                Canvas canvas = new Canvas();
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

                canvas.setBitmap(resultBitmap);
                canvas.drawColor(unSelectedColor);
                // DST_IN keeps the gray fill only where the path bitmap b is opaque, which trims
                // the solid color to the shape.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                canvas.drawBitmap(b, 0, 0, paint);

                canvas.setBitmap(maskBitmap);
                // Drawing the trimmed shape over white produces the normal-state image.
                canvas.drawColor(Color.WHITE);
                paint.reset();
                canvas.drawBitmap(resultBitmap, 0, 0, paint);

                canvas.setBitmap(resultBitmap);
                // The opaque blue fill replaces the gray result, and the same DST_IN pass trims it
                // to the shape to make the highlighted image.
                canvas.drawColor(selectedColor);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                canvas.drawBitmap(b, 0, 0, paint);

                canvas.setBitmap(svgBitmap);
                canvas.drawColor(Color.WHITE);
                paint.reset();
                canvas.drawBitmap(resultBitmap, 0, 0, paint);

                // StateListDrawable uses the first entry that matches, so the wildcard default has
                // to come last or it would hide the pressed and activated images.
                dr.addState(new int[]{android.R.attr.state_pressed}, new BitmapDrawable(getResources(), svgBitmap));
                dr.addState(new int[]{android.R.attr.state_activated}, new BitmapDrawable(getResources(), svgBitmap));
                dr.addState(StateSet.WILD_CARD, new BitmapDrawable(getResources(), maskBitmap));
            }

            imageView.setImageDrawable(drawable);
            row.addView(imageView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));

            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The gallery tile opens the source chooser, and every other tile reports its
                    // parsed SVG text.
                    if (mode == 1 && i == 0) {
                        showPickDialog();
                    } else {
                        if (listener != null) {
                            listener.onImageSelected(res.getText());
                        }
                    }
                }
            });
        }

        return row;
    }

    //展现选取图片方式的对话框
    public final void showPickDialog() {
        // Lets the user choose an SVG file or a photo as the source for the gallery tile.
        Context context = getContext();
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        View pickView = View.inflate(context, R.layout.dialog_pick, null);
        dialogBuilder.setView(pickView);
        dialogBuilder.setMessage("选择");
        final Dialog dialog = dialogBuilder.create();
        TextView pick_svg_tv = pickView.findViewById(R.id.pick_svg_tv);
        TextView pick_photo_tv = pickView.findViewById(R.id.pick_photo_tv);
        pick_svg_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing folder gives null; null and an empty list both make showSvgGrid return
                // without opening a dialog.
                ArrayList<SvgResult> svgFiles = getSVGFilesFromSVGDir();
                showSvgGrid(svgFiles);
                dialog.dismiss();
            }
        });
        pick_photo_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onImageSelected("pick_photo_tag");
                }
                dialog.dismiss();
            }
        });
        // When not promoted, the chooser is skipped and the photo choice is reported immediately,
        // as if that option had been tapped.
        boolean isPromoted = ConfigManager.getInstance().isPromoted();
        if (isPromoted) {
            dialog.show();
        } else {
            if (listener != null) {
                listener.onImageSelected("pick_photo_tag");
            }
        }
    }

    /**
     * Grid adapter over parsed SVG files that draws each one as a gray silhouette thumbnail and
     * reports taps through the enclosing view's listener.
     */
    public class SvgThumbnailAdapter extends BaseAdapter implements OnClickListener {

        public ArrayList<SvgResult> svgFiles = new ArrayList<>();
        public Context context;

        public SvgThumbnailAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return svgFiles.size();
        }

        public void setSvgFiles(ArrayList<SvgResult> svgFiles) {
            // Appends instead of replacing, so a second call shows both lists; showSvgGrid creates
            // a new adapter each time.
            this.svgFiles.addAll(svgFiles);
        }

        @Override
        public Object getItem(int position) {
            return svgFiles.get(position);
        }

        //渲染SVG
        public final Bitmap renderSvg(SvgResult svgResult) {
            // A null result gives a null bitmap, which leaves the ImageView empty.
            if (svgResult == null) {
                return null;
            }
            // The path is parsed from the SVG text only once and stored on the result with its
            // bounds, so later renders reuse it.
            if (svgResult.getPath() == null) {
                RectF rect = new RectF();
                svgResult.setPath(SvgPathUtils.parsePath(svgResult.getText(), rect));
                svgResult.setBounds(rect);
            }
            // The bounds are truncated to whole pixels to get the bitmap size.
            int width = (int) svgResult.getBounds().width();
            int height = (int) svgResult.getBounds().height();
            Bitmap original = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(original);
            canvas.drawColor(Color.WHITE);
            // Clipping to the path before the gray fill paints gray only inside the shape, leaving
            // the white background around it.
            canvas.clipPath(svgResult.getPath());
            canvas.drawColor(Color.GRAY);
            canvas.save();
            return original;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled views are reused unchanged, and new ones get a fixed size of 200 by 200
            // pixels.
            ImageView imageView = (ImageView) convertView;
            if (imageView == null) {
                imageView = new ImageView(context);
                imageView.setLayoutParams(new FrameLayout.LayoutParams(200, 200));
            }

            // The thumbnail is rendered again on every bind, and the position is kept as the tag
            // for onClick.
            Bitmap svgBitmap = renderSvg((SvgResult) getItem(position));
            imageView.setImageBitmap(svgBitmap);
            imageView.setTag(position);
            imageView.setOnClickListener(this);
            return imageView;
        }

        @Override
        public void onClick(View v) {
            // The tag set in getView maps the tapped view back to its SVG.
            int position = (int) v.getTag();
            if (listener != null) {
                SvgResult svgResult = (SvgResult) getItem(position);
                // The pick_svg_tag prefix lets the listener tell a file choice apart from a
                // theme's plain text and from pick_photo_tag.
                listener.onImageSelected(new StringBuffer("pick_svg_tag").append(svgResult.getText()).toString());
            }
        }
    }

    //展现SVG格子
    public final void showSvgGrid(ArrayList<SvgResult> svgFiles) {
        // Nothing is shown for a missing folder (null) or an empty folder.
        if (svgFiles == null || svgFiles.isEmpty()) {
            return;
        }
        GridView gridView = new GridView(getContext());
        gridView.setBackgroundColor(Color.WHITE);
        SvgThumbnailAdapter adapter = new SvgThumbnailAdapter(getContext());
        adapter.setSvgFiles(svgFiles);
        gridView.setNumColumns(4);
        gridView.setHorizontalSpacing(10);
        gridView.setVerticalSpacing(10);
        gridView.setAdapter(adapter);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
        dialogBuilder.setView(gridView);
        // The dialog has no buttons, and tapping a thumbnail reports through the listener without
        // closing it.
        dialogBuilder.show();
    }

    public ShearImageViewPager(Context context) {
        super(context);
    }

    public ShearImageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShearImageViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The pager is 134dp tall, and the indicator is centered at the bottom 5dp above the edge.
        viewPager = new ViewPager(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(134));
        addView(viewPager, params);
        setBackgroundColor(getResources().getColor(R.color.home_bg_gray));

        viewPager.setAdapter(pagerAdapter);

        indicator = new ViewPagerIndicator(getContext());
        indicator.setIndicatorResIds(R.drawable.a23_0000, R.drawable.a23_0001);

        LayoutParams p = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        p.addRule(CENTER_HORIZONTAL);
        p.addRule(ALIGN_PARENT_BOTTOM);
        p.bottomMargin = ScreenUtils.dp2px(5);
        addView(indicator, p);
        indicator.setViewPager(viewPager);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Reverses the bindings made in onAttachedToWindow.
        indicator.detachViewPager();
        viewPager.setAdapter(null);
    }

    public void setOnShearImageSelectListener(ShearImageSelectListener listener) {
        this.listener = listener;
    }
}
