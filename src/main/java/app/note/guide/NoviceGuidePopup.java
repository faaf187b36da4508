/*
 * Wraps one novice-guide step in a full-screen popup. The guideType given to the constructor
 * selects which NoviceGuideView subclass becomes the content. The caller can hand that view the
 * view being explained through setOperatingView2, and the guide view's finish callback dismisses
 * the popup.
 */
package app.note.guide;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.elrebex.note.ui.noviceguide.BottomBarAndSaveGuideView;
import com.elrebex.note.ui.noviceguide.WelraRexSettingGuideView;
import com.elrebex.note.ui.noviceguide.EditDiaryInfoGuideView;
import com.elrebex.note.ui.noviceguide.ElementLayerGuideView;
import com.elrebex.note.ui.noviceguide.ElementMoreGuideView;
import com.elrebex.note.ui.noviceguide.NoviceGuideView;
import com.elrebex.note.ui.noviceguide.PaintOptionGuideView;
import com.elrebex.note.ui.noviceguide.StickyElementGuideView;
import com.elrebex.note.ui.noviceguide.TextElementGuideView;

import app.dialog.base.BasePopupWindow;

public class NoviceGuidePopup extends BasePopupWindow implements NoviceGuideView.OnNoviceFinishListener{
    public NoviceGuideView guideView;
    public Context context;
    public int guideType;

    public NoviceGuidePopup(Context context, int guideType) {
        super(context);
        this.context = context;
        // Both fields must be set before setupPopup runs, because createGuideView reads them; with
        // guideType still unset it would default to 0 and build the bottom-bar guide.
        this.guideType = guideType;
        setupPopup();
    }

    public final void setupPopup() {

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        guideView = createGuideView();
        guideView.setGuideFinishListener(this);
        setContentView(guideView);

        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setClippingEnabled(false);
    }

    /**
     * Maps guideType 0 to 7 onto a specific guide, so 3 builds EditDiaryInfoGuideView; any other
     * value, negative ones included, falls back to the plain NoviceGuideView.
     */
    public final NoviceGuideView createGuideView() {
        switch (guideType) {
            case 0:
                return new BottomBarAndSaveGuideView(context);
            case 1:
                return new PaintOptionGuideView(context);
            case 2:
                return new ElementLayerGuideView(context);
            case 3:
                return new EditDiaryInfoGuideView(context);
            case 4:
                return new WelraRexSettingGuideView(context);
            case 5:
                return new StickyElementGuideView(context);
            case 6:
                return new TextElementGuideView(context);
            case 7:
                return new ElementMoreGuideView(context);
                default:
                    return new NoviceGuideView(context);
        }
    }

    /**
     * Passes the target view straight to the guide view built in setupPopup, so it may be called
     * any time after construction.
     */
    public void setOperatingView2(View view){
        guideView.setOperatingView(view);

    }

  @Override
  public void onFinish(){
        dismiss();
  }

}
