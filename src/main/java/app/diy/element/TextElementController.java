/*
 * Drives an editable text sticker on the stage: it wraps an LWEditableTextView, forwards style
 * getters and setters to it, and marks the element changed after each edit. loadModel restores a
 * TextElementModel into the view, and exportModel builds one back from the view, with
 * ElementBinder handling geometry in both directions. The raw text is kept in the text field and
 * rendered through updateText, which lays lines out as columns when vertical is set. A bottom-left
 * config button toggles orientation, and in the promoted state a second button opens a dialog for
 * typing an exact position and width. bindContainer must run before alignToGravity, which reads
 * the container and the saved left and right edges.
 */
package app.diy.element;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elrebex.note.lock.com.yy.only.base.diy.ElementView;
import com.elrebex.note.lock.com.yy.only.base.diy.ElementViewContainer;
import com.elrebex.note.lock.com.yy.only.base.view.LWEditableTextView;
import com.elrebex.note.lock.diy.model.Model;
import com.elrebex.note.lock.diy.model.TextElementModel;
import com.elrebex.note.R;

import app.util.BitmapCache;
import app.bitmap.cache.BitmapLoader;
import app.bitmap.cache.BitmapRegistry;
import app.bitmap.cache.StoragePaths;
import app.bitmap.cache.TypefaceManager;
import app.config.ConfigManager;
import diy.theme.apply.ElementLoader;
import diy.theme.apply.ToastHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 文本
 */
@TargetApi(11)
public class TextElementController extends ActionStickerView {
    /**
     * Child content view that does the drawing, editing and styling; most getters and setters here
     * delegate to it.
     */
    public LWEditableTextView textView;
    /**
     * Raw text as entered. The view may show a rearranged form when vertical is true, and
     * exportModel saves this raw form.
     */
    public String text = "";
    public boolean vertical = false;
    /**
     * Id of the orientation toggle button; it is -1 only until the constructor registers the
     * button.
     */
    public int configButtonId = -1;
    //对齐方式
    public int alignment = Gravity.LEFT;

    /**
     * Set only by bindContainer, and only when the parent is an ElementViewContainer; while null,
     * alignToGravity does nothing.
     */
    public ElementViewContainer container;//所在的view容器

    public TextElementController(Context context) {
        // The text view is added as the element's content before the selection, move, rotate and
        // scale capabilities are enabled.
        super(context, 2);
        textView = new LWEditableTextView(context);
        textView.setText("");
        addContent(textView);


        setDeleteButtonShown(true);
        setSelectable(true);
        setHorizontalTranslatable(true);
        setVerticalTranslatable(true);
        setRotatable2(true);
        setScalable(true);

        //设置默认字体颜色为白色
        setTextFillColor(getResources2().getColor(R.color.white));
        // vertical is still false here, so the button starts with the vertical icon. Tapping it
        // flips orientation through setVertical, which also swaps the icon.
        configButtonId = getView().addConfigButton(vertical ? R.drawable.icon_text_horizontal : R.drawable.icon_text_vertical, Gravity.BOTTOM | Gravity.LEFT, new Runnable() {
            @Override
            public void run() {
                setVertical(!vertical);
            }
        });
        // The default placeholder goes through setText3, so it is rendered for the current
        // orientation and the element is marked changed.
        setText3(context.getString(R.string.ios_edit_text));

        // The position dialog button is added only when ConfigManager reports the promoted state.
        if (ConfigManager.getInstance().isPromoted()) {
            getView().addConfigButton(R.drawable.icon_position, Gravity.TOP | Gravity.CENTER_HORIZONTAL, createPositionDialogAction(context));
        }
    }

    /**
     * Builds the action for the position button. Sizes, positions and text are read when the
     * button is tapped, not when the Runnable is created.
     */
    public Runnable createPositionDialogAction(final Context context) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                final ElementView element = getView();
                final int radius = element.getConfigButtonRadius();

                // The element's first child is taken as a ViewGroup. Its current size supplies the
                // starting width and the aspect ratio that is kept when the width changes.
                ViewGroup rl = (ViewGroup) element.getChildAt(0);//element定义为0了
                final float beforeW = rl.getWidth();
                final float beforeH = rl.getHeight();
                final float beforeRatio = beforeH / beforeW;
                final ViewGroup layout = (ViewGroup) View.inflate(context, R.layout.layout_position_input, null);
                final EditText xText = layout.findViewById(R.id.element_x);
                final EditText yText = layout.findViewById(R.id.element_y);
                final EditText wText = layout.findViewById(R.id.element_w);
                // The fields are prefilled with the element's left and top plus the config button
                // radius. The confirm handler subtracts the radius again.
                xText.setText((element.getLeft() + radius) + "");
                yText.setText((element.getTop() + radius) + "");
                wText.setText((int) beforeW + "");
                String log = "getTextSizeRatio : " + getTextSizeRatio() + ";     " +
                        "beforeH : " + beforeH + "; " +
                        "screenPix : " + getResources2().getDisplayMetrics().widthPixels;
                Paint paint = ((TextView) (textView.getChildAt(0))).getPaint();
                paint.getFontMetrics();
                final Rect bounds = new Rect();
                String btext = getText().toString();
                paint.getTextBounds(btext, 0, btext.length(), bounds);
                paint.getTextSize();
                paint.getTextScaleX();
                String log2 = "textHeight : " + bounds.height() + "; textW : " + bounds.width();
                String log3 = "float fixedVPadding = oldChildW - oldTextW;  : " + (beforeW - bounds.width());

                final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setView(layout);
                builder.setMessage("时间插件位置调整");

                builder.setView(layout);
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String xs = xText.getText().toString();
                        String ys = yText.getText().toString();
                        String ws = wText.getText().toString();
                        // All three fields must pass isNumeric before anything is applied.
                        // Otherwise a toast is shown and the element is left unchanged.
                        if (isNumeric(xs) && isNumeric(ys) && isNumeric(ws)) {
                            int x = Integer.valueOf(xs);
                            int y = Integer.valueOf(ys);
                            // Offsets are measured from the listener's center. With listener width
                            // 1080 (w = 540), element center X 540, typed x 100 and radius 20,
                            // offsetH becomes 100 − 0 − 20 = 80.
                            int h = getListener().getHeight() / 2;
                            int w = getListener().getWidth() / 2;
                            element.setOffsetH(x - (w - element.getCenterX()) - radius);

                            element.setOffsetV(y - (h - element.getCenterY()) - radius);
                            float flag = Float.parseFloat(ws);
                            if (beforeH != flag) {
                                float changedW = flag;
                                bounds.width();
                                // The new height keeps the earlier aspect ratio: a 200×100 child
                                // (ratio 0.5) given width 300 becomes 300×150. The same params
                                // object is set on both the inner child and the text view.
                                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                                        (int) changedW,
                                        (int) (changedW * beforeRatio));

                                textView.getChildAt(0).setLayoutParams(layoutParams);
                                textView.setLayoutParams(layoutParams);
                            }
                        } else {
                            ToastHelper.getInstance().showMessage(context, "请输入正确数字！！！", 0);
                        }
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        };
        return r;
    }

    public Bitmap getBgImage() {
        return textView.getBgImage();
    }

    public boolean isBgGradient() {
        return textView.getBgIsGradient();
    }

    public int getBgResourceIndex() {
        return textView.getBgResourceIndex();
    }

    /**
     * Returns the raw text, not the rearranged text shown in vertical mode.
     */
    public String getText() {
        return text;
    }

    public int getTextAlignment() {
        return textView.getAlignment();
    }

    public float getTextAlpha() {
        return textView.getTextAlpha();
    }

    public int getTextBorderColor() {
        return textView.getTextBorderColor();
    }

    public int getTextFillColor() {
        return textView.getTextFillColor();
    }

    public int getTextShadowColor() {
        return textView.getTextShadowColor();
    }

    public int getTextShadowDegree() {
        return textView.getTextShadowDegree();
    }

    public float getTextShadowRadius() {
        return textView.getTextShadowRadius();
    }

    @Override
    public void onAttached(StageView stage) {
        // On each attach, the text view takes the stage width and the text size ratio is reset to
        // 0.06, replacing any earlier ratio.
        textView.setStageWidth(stage.getWidth());
        textView.setTextSizeRatio(0.06f);
    }

    public float getTextSizeRatio() {
        return textView.getTextSizeRatio();
    }

    public long getTypefaceId() {
        return textView.getTypefaceId();
    }

    public boolean isConfigButtonVisible() {
        return isButtonVisible(configButtonId);
    }

    public void setBgImage(Bitmap bitmap, boolean isGradient, int bgResIndex) {
        textView.setBgImage(bitmap, isGradient, bgResIndex);
        setChanged(true);
    }

    public void setStageWidth(int stageWidth) {
        textView.setStageWidth(stageWidth);
    }

    /**
     * Stores the raw text and re-renders it through updateText, which applies the current
     * orientation.
     */
    public void setText3(String text) {
        this.text = text;
        updateText();
        setChanged(true);
    }

    public void setAlignment(int alignment) {
        this.textView.setAlignment(alignment);
        setChanged(true);
    }

    public void setTextAlpha(float textAlpha) {
        textView.setTextAlpha(textAlpha);
        setChanged(true);
    }

    @Override
    public void loadModel(Model model, BitmapLoader bitmapLoader, StageView stageView) {
        // The cast requires a TextElementModel. Geometry is applied first, with the stage size as
        // the parent size for the stored fractions.
        TextElementModel textElem = (TextElementModel) model;
        ElementBinder.modelToView(getView(), textElem, stageView.getWidth(), stageView.getHeight());
        setText3(textElem.getText());
        // Stage width is set before the text size ratio, the same order onAttached uses.
        setStageWidth(stageView.getWidth());
        setTextSizeRatio(textElem.getTextSizeRatio());
        setTextAlpha(textElem.getTextAlpha());
        long typefaceId = textElem.getTypefaceId();
        // A typeface that TypefaceManager reports as unavailable falls back to id 0.
        if (!TypefaceManager.getInstance(getContext2()).isFontAvailable(typefaceId)) {
            typefaceId = 0L;
        }
        setTypefaceId(typefaceId);
        setTextBorderColor(textElem.getTextBorderColor());
        setTextFillColor(textElem.getTextFillColor());
        setTextShadowColor(textElem.getTextShadowColor());
        setTextShadowDegree(textElem.getTextShadowDegree());
        setTextShadowRadius(textElem.getTextShadowRadius());
        setAlignment(textElem.getTextAlignment());
        // The background bitmap is looked up by path in BitmapCache first. On a miss it is decoded
        // straight from the file when no loader is given, or loaded through bitmapLoader with both
        // size arguments 0.
        Bitmap bitmap = BitmapCache.getInstance().get(textElem.getBgImagePath());
        if (bitmap == null) {
            String imagePath = textElem.getBgImagePath();
            if (bitmapLoader == null) {
                bitmap = BitmapFactory.decodeFile(imagePath);
            } else {
                bitmap = bitmapLoader.loadBitmap(imagePath, 0f, 0f);
            }
        }
        setBgImage(bitmap, textElem.getBgIsGradient(), textElem.getBitmapShaderResourceIndex());
        // Orientation is restored last, so the updateText call inside setVertical works on the
        // text loaded above.
        setVertical(textElem.isTextOrientationVertical());

        loadModelFields(textElem);
    }

    public void setTextBorderColor(int color) {
        textView.setTextBorderColor(color);
        setChanged(true);
    }

    public void setTextFillColor(int color) {
        textView.setTextFillColor(color);
        setChanged(true);
    }

    @Override
    public void exportModel(BitmapRegistry bitmapRegistry, Set<Long> usedTypefaceIds, int localSdMinStatus, boolean shared, ElementLoader.ResultCallback resultCallback) {
        TextElementModel textElement = new TextElementModel();
        // Geometry is measured against the listener's width and height, which serve as the parent
        // size.
        ElementBinder.viewToModel(getView(), textElement, getListener().getWidth(), getListener().getHeight());
        textElement.setText(getText());
        textElement.setTextSizeRatio(getTextSizeRatio());
        textElement.setTextAlpha(getTextAlpha());
        textElement.setTypefaceId(getTypefaceId());
        textElement.setTextFillColor(getTextFillColor());
        textElement.setTextBorderColor(getTextBorderColor());
        textElement.setTextShadowColor(getTextShadowColor());
        textElement.setTextShadowDegree(getTextShadowDegree());
        textElement.setTextShadowRadius(getTextShadowRadius());
        textElement.setTextAlignment(getTextAlignment());
        textElement.setFillGradient(-1);
        textElement.setBitmapShaderResourceIndex(getBgResourceIndex());
        // The background bitmap is registered under a freshly generated shaped-image name, and the
        // value returned by the registry is stored as the path.
        textElement.setBgImagePath(bitmapRegistry.nameBitmap(getBgImage(), StoragePaths.newShapedImageName()));
        textElement.setBgIsGradient(isBgGradient());

        // The raw text and the vertical flag are saved separately, so loading re-renders the
        // columns instead of storing the rearranged string.
        textElement.setTextOrientationVertical(vertical);
        // Records the typeface id so the caller can collect every font the export uses.
        usedTypefaceIds.add(getTypefaceId());
        saveElementId(textElement);
        // The callback runs synchronously, before exportModel returns.
        resultCallback.onResult(textElement);
    }

    /**
     * Vertical text is centered and horizontal text is left-aligned through text gravity. The icon
     * and the rendered text are then refreshed to match.
     */
    public void setVertical(boolean vertical) {
        this.vertical = vertical;
        setChanged(true);
        if (this.vertical) {
            textView.setTextGravity(Gravity.CENTER);
        } else {
            textView.setTextGravity(Gravity.LEFT);
        }
        updateConfigButtonIcon();
        updateText();
    }

    public void setTextShadowColor(int color) {
        textView.setTextShadowColor(color);
        setChanged(true);
    }

    public void setTextShadowDegree(int degree) {
        textView.setTextShadowDegree(degree);
        setChanged(true);
    }

    public void setTextShadowRadius(float radius) {
        textView.setTextShadowRadius(radius);
        setChanged(true);
    }

    public void setTextSizeRatio(float textSizeRatio) {
        this.textView.setTextSizeRatio(textSizeRatio);
        setChanged(true);
    }

    public void setTypefaceId(long typefaceId) {
        this.textView.setTypefaceId(typefaceId);
        setChanged(true);
    }

    public void updateConfigButtonIcon() {
        // Shows the icon for the orientation the button would switch to: the horizontal icon while
        // vertical, and the vertical icon otherwise.
        getView().setConfigButtonDrawable(configButtonId, (vertical ? getResources2().getDrawable(R.drawable.icon_text_horizontal) :
                getResources2().getDrawable(R.drawable.icon_text_vertical)));
    }

    /**
     * Horizontal mode shows the text unchanged. Vertical mode splits it on '\n', places the lines
     * as rows of a square char grid padded with '\0', then emits column j of that grid as output
     * line j, dropping the padding.
     */
    public void updateText() {
        if (vertical) {
            if (TextUtils.isEmpty(text)) {
                textView.setText("");
            } else {
                // Splitting keeps empty lines as empty strings and drops one trailing newline:
                // "a\n\nb" gives ["a", "", "b"] and "ab\n" gives ["ab"].
                List<String> stringBuilderList = new ArrayList<>();
                int lastIndex = 0;
                int index;
                while ((index = text.indexOf('\n', lastIndex)) != -1) {
                    if (lastIndex != index) {
                        stringBuilderList.add(text.substring(lastIndex, index));
                    } else {
                        stringBuilderList.add("");
                    }
                    lastIndex = index + 1;
                    // Stopping when the newline is the last character avoids adding an empty final
                    // line.
                    if (lastIndex >= text.length()) {
                        break;
                    }
                }
                if (lastIndex < text.length()) {
                    stringBuilderList.add(text.substring(lastIndex, text.length()));
                }

                int maxLineLength = 0;
                for (String line : stringBuilderList) {
                    maxLineLength = Math.max(line.length(), maxLineLength);
                }
                //网格边长取行数与最长行长度的较大值，以免行数较多时丢行
                int gridSize = Math.max(maxLineLength, stringBuilderList.size());

                // There is one output line per character position of the longest line. When
                // maxLineLength is 0, as for the text "\n", the result is empty.
                StringBuilder[] resultArr = new StringBuilder[maxLineLength];
                //组成二维数组，这里将字符串化为一维数组
                char[] textArray = new char[gridSize * gridSize];

                // Line j fills row j of the grid. Cells past the end of a line, and rows past the
                // last line, hold '\0'.
                for (int j = 0; j < gridSize; ++j) {
                    for (int k = 0; k < gridSize; ++k) {
                        //当j行数大于总行数或者k列数大于该行字体数时，为空  也就是行不足或者列不足时 交换位置会出错
                        if (j >= stringBuilderList.size()) {
                            textArray[j * gridSize + k] = '\0';
                        } else if (k >= stringBuilderList.get(j).length()) {
                            textArray[j * gridSize + k] = '\0';
                        } else {
                            textArray[j * gridSize + k] = (stringBuilderList.get(j)).charAt(k);
                        }

                    }
                }
                for (int j = 0; j < gridSize; ++j) {
                    for (int k = 0; k < gridSize; ++k) {
                        int cellIndex = j * gridSize + k;
                        char tmp = textArray[cellIndex];
                        textArray[cellIndex] = textArray[k * gridSize + j];
                        textArray[k * gridSize + j] = tmp;
                    }
                }
                for (int j = 0; j < maxLineLength; ++j) {
                    if (resultArr[j] == null) {
                        resultArr[j] = new StringBuilder();
                    }
                    for (int k = 0; k < gridSize; ++k) {
                        int cellIndex = k * gridSize + j;
                        //如果对应的不为空，则输出
                        if (textArray[cellIndex] != '\0') {
                            resultArr[j].append(textArray[cellIndex]);
                        }
                    }
                }

                StringBuilder result = new StringBuilder();
                // Lines are joined with '\n', with no trailing newline.
                for (int i = 0; i < maxLineLength; ++i) {
                    String temp = resultArr[i].toString();
                    result.append(temp);
                    if (!(i == maxLineLength - 1)) {
                        result.append("\n");
                    }
                }
                textView.setText(result.toString());
            }
        } else {
            textView.setText(text);
        }

    }

    @Override
    public boolean onTouch2(float localX, float localY) {
        // Any touch marks the element changed; the text view decides whether it handles the touch.
        setChanged(true);
        return textView.handleTouch(localX, localY);
    }

    @Override
    public void onSelect() {
        // The orientation button is hidden while the element is selected and shown again on
        // deselect.
        hideButton(configButtonId);
    }

    @Override
    public void onDeselect() {
        showButton(configButtonId);
    }

    /**
     * 获取对齐方式后 调整x坐标
     */
    public void alignToGravity() {
        // Without a container from bindContainer there is nothing to measure against, so the
        // element does not move.
        if (container == null) {
            return;
        }
        {
            // The work runs on a later pass of the current thread's message queue instead of
            // immediately. new Handler() requires that thread to have a Looper.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    // newX starts at the saved left edge, which also covers alignment values other
                    // than LEFT, RIGHT and CENTER.
                    int newX = left;
                    if (alignment == Gravity.RIGHT) {
                        newX = right - getView().getWidth();
                    } else if (alignment == Gravity.LEFT) {
                        newX = left;
                    } else if (alignment == Gravity.CENTER) {
                        //居中只能调整一下中心点的x
                        newX = left + (right - left - getView().getWidth()) / 2;
                    }
                    // The chosen left edge becomes a horizontal offset by adding the element's
                    // center X and subtracting half the container width. For example, left 100,
                    // right 500 and element width 200 with CENTER give 100 + (400 − 200) / 2 = 200
                    // before this shift.
                    newX += getView().getCenterX() - container.getWidth() / 2;
                    getView().setOffsetH(newX);
                }
            });
        }
    }


    /**
     * 绑定container
     */
    public void bindContainer() {
        // The parent is saved as container only when it is an ElementViewContainer. left and right
        // are captured from the current layout on every call, even when the parent is not one.
        ViewParent container = getView().getParent();
        if (container != null && container instanceof ElementViewContainer) {
            this.container = (ElementViewContainer) container;
        }
        left = getView().getLeft();
        right = getView().getRight();
    }

    /**
     * Horizontal edges captured by bindContainer; alignToGravity places the element within this
     * span.
     */
    public int left;
    public int right;

    public void onEditComplete() {
        // Ends editing in the text view and marks the element changed.
        textView.endEdit();
        setChanged(true);
    }

}
