/*
 * Helpers that interpret material and diary models: choosing the Gson response type for a material
 * kind, deciding whether a model is unlocked by a rewarded ad or needs VIP, regrouping diaries
 * under date headers for a list, and mapping a level or score to a badge drawable or a progress
 * fraction. The unlock and VIP checks branch on the concrete model class, and classes not listed
 * fall through to defaults. Ad unlocks read a reward time from Preferences under a key built from
 * a material id.
 */
package app.common;

import android.text.TextUtils;

import com.elrebex.m_model.apiModel.BaseResponse;
import com.elrebex.m_model.materialModel.PaintMaterialModel;
import com.elrebex.m_model.materialModel.StickyGroupModel;
import com.elrebex.m_model.materialModel.StickyMaterialModel;
import com.elrebex.m_model.materialModel.TemplateMaterialModel;
import com.elrebex.m_model.materialModel.WallpaperMaterialModel;
import com.elrebex.m_model.materialModel.typeface.TypefaceMaterialModel;
import com.elrebex.m_model.model.WelraRexCoverModel;
import com.elrebex.m_model.model.WelraRexDiaryDateModel;
import com.elrebex.m_model.model.WelraRexDiaryModel;
import com.elrebex.m_model.model.WelraRexDiarySpaceModel;
import com.elrebex.m_model.model.DiaryModel;
import com.elrebex.m_model.model.IModel;
import com.google.gson.reflect.TypeToken;
import com.elrebex.note.R;

import app.prefs.Preferences;
import app.user.UserManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import app.util.DateFormatUtil;

public class ModelUtils {
    /**
     * 获取素材类型对应的返回的Json数据model类型
     */
    public static Type getTypeForMaterial(String materialType) {
        // A null materialType throws NullPointerException, because switching on a null String
        // does; an unrecognised type returns null.
        switch (materialType) {
            case "template":
                // Each anonymous TypeToken subclass keeps its generic argument at runtime, so Gson
                // gets BaseResponse parameterised with the concrete material model.
                return new TypeToken<BaseResponse<TemplateMaterialModel>>() {
                }.getType();
            case "wallpaper":
                return new TypeToken<BaseResponse<WallpaperMaterialModel>>() {
                }.getType();
            case "stickyGroup":
                return new TypeToken<BaseResponse<StickyGroupModel>>() {
                }.getType();
            case "typeface":
                return new TypeToken<BaseResponse<TypefaceMaterialModel>>() {
                }.getType();
            case "paint":
                return new TypeToken<BaseResponse<PaintMaterialModel>>() {
                }.getType();
        }
        return null;
    }

    /**
     * 根据model获取广告解锁状态
     */
    public static boolean isAdFreeUnlocked(IModel model){
        // isFreeForever chooses the rule applied at the end: when it is set, a reward expires
        // after 7 days; when it is unset (cover and diary models), any stored reward time unlocks
        // for good.
        boolean isAdFreeResource = false;
        long materialId = 0;
        boolean isFreeForever = false;
        if (model instanceof WallpaperMaterialModel){
            isFreeForever = true;
            WallpaperMaterialModel wallpaperMaterialModel = (WallpaperMaterialModel) model;
            isAdFreeResource = wallpaperMaterialModel.getIsInAdFree() == 1;
            materialId = wallpaperMaterialModel.getMaterialId();
        }else if (model instanceof StickyGroupModel){
            isFreeForever = true;
            StickyGroupModel stickyGroupModel = (StickyGroupModel) model;
            isAdFreeResource = stickyGroupModel.getIsInAdFree() == 1;
            materialId = stickyGroupModel.getMaterialId();
        }else if (model instanceof StickyMaterialModel){
            isFreeForever = true;
            StickyMaterialModel stickyMaterialModel = (StickyMaterialModel) model;
            isAdFreeResource = stickyMaterialModel.getIsInAdFree() == 1;
            // Stickers use their group id, so a reward recorded for a group also unlocks each
            // sticker in it.
            materialId = stickyMaterialModel.getStickyGroupId();
        }else if (model instanceof WelraRexCoverModel){
            WelraRexCoverModel welraRexCoverModel = (WelraRexCoverModel) model;
            materialId = welraRexCoverModel.getWelraRexModel().getMaterialId();
        }else if (model instanceof TemplateMaterialModel){
            isFreeForever = true;
            TemplateMaterialModel templateMaterialModel = (TemplateMaterialModel) model;
            materialId = templateMaterialModel.getDiaryId();
            isAdFreeResource = templateMaterialModel.getIsInAdFree() == 1;
        }
        else if (model instanceof DiaryModel){
            DiaryModel diaryModel = (DiaryModel) model;
            materialId = diaryModel.getDiaryId();
        } else if (model instanceof TypefaceMaterialModel) {
            isFreeForever = true;
            TypefaceMaterialModel typefaceMaterialModel = (TypefaceMaterialModel) model;
            // No id is read for typefaces, so every typeface shares the key ending in 0, as do
            // unlisted model classes.
            isAdFreeResource = typefaceMaterialModel.getIsInAdFree() == 1;
        } else {
            isFreeForever = true;
        }
        // A resource flagged isInAdFree == 1 is unlocked without consulting any reward time.
        if (isAdFreeResource){
            return true;
        }

        String key = String.format("REWARD_AD_MATERIAL_ID_%s", materialId);
        // A missing key reads as 0, which fails both checks below: now minus 0 is far beyond 7
        // days, and 0 is not greater than 0.
        long lastRewardTime = Preferences.getLong2(key, 0);
        if (isFreeForever){
            // 广告解锁有效期为 7 天
            return System.currentTimeMillis() - lastRewardTime < 7 * 24 * 60 * 60 * 1000L;
        }else {
            return lastRewardTime > 0;
        }
    }

    public static boolean isVipRequired(IModel model) {
        // VIP users never need VIP for anything, so the model is not inspected.
        if (UserManager.getInstance().isVip()) {
            return false;
        }
        boolean needVip = false;
        if (model instanceof WallpaperMaterialModel) {
            WallpaperMaterialModel wallpaperMaterialModel = (WallpaperMaterialModel) model;
            needVip = wallpaperMaterialModel.getNeedVip() == 1;
        } else if (model instanceof StickyGroupModel) {
            StickyGroupModel stickyGroupModel = (StickyGroupModel) model;
            needVip = stickyGroupModel.getNeedVip() == 1;
        } else if (model instanceof StickyMaterialModel) {
            StickyMaterialModel stickyMaterialModel = (StickyMaterialModel) model;
            needVip = stickyMaterialModel.getNeedVip() == 1;
        } else if (model instanceof WelraRexCoverModel) {
            WelraRexCoverModel welraRexCoverModel = (WelraRexCoverModel) model;
            needVip = welraRexCoverModel.getNeedVip() == 1;
        } else if (model instanceof TemplateMaterialModel) {
            TemplateMaterialModel templateMaterialModel = (TemplateMaterialModel) model;
            // Templates use the getIsVipTemplate flag instead of getNeedVip, and models of other
            // classes never require VIP.
            needVip = templateMaterialModel.getIsVipTemplate() == 1;
        }

        return needVip;
    }

    /**
     * 根据日期对日记进行分类
     */
    public static <T extends IModel> void groupDiariesByDate(List<T> diaryList, List<IModel> dataList) {
        // LinkedHashMap keeps day groups in the order each day first appears in diaryList, so the
        // caller's sort order carries into the output.
        LinkedHashMap<String, List<WelraRexDiaryModel>> dateDiaryMap = new LinkedHashMap<>();
        for (T t : diaryList) {
            // Every element must be a WelraRexDiaryModel; this cast sits outside the try, so a
            // ClassCastException escapes the method.
            WelraRexDiaryModel diaryModel = (WelraRexDiaryModel) t;
            try {
                String publishTimeStamp = diaryModel.getPublishDatetime();
                //如果发布时间为空或者是恢复的日记，那么以创建时间为准
                if (TextUtils.isEmpty(publishTimeStamp) || diaryModel.restoreType == 1) {
                    publishTimeStamp = diaryModel.getCreateDatetime();
                }
                Calendar calendar = DateFormatUtil.parseDate(publishTimeStamp);
                // Calendar months are zero-based, hence the +1; the parts are not zero-padded, so
                // day 5 of month index 2 gets a key ending in "-3-5".
                String dayKey = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);

                if (dateDiaryMap.containsKey(dayKey)) {
                    //已有日期列表就添加到列表中
                    dateDiaryMap.get(dayKey).add(diaryModel);
                } else {
                    //没有就创建新的日期列表
                    List<WelraRexDiaryModel> newDayDiaryList = new ArrayList<>();
                    newDayDiaryList.add(diaryModel);
                    dateDiaryMap.put(dayKey, newDayDiaryList);
                }
            } catch (Exception e) {
                // A diary whose date cannot be read ends up here, is logged and is left out of
                // every group.
                e.printStackTrace();
            }
        }

        //根据日期列表生成新的列表，主要要在每组日记上面添加日期以及在每个日记之间添加间隔
        Set<String> dateTimeKeys = dateDiaryMap.keySet();
        // dataList is appended to, not cleared, so any entries it already holds stay ahead of the
        // new groups.
        for (String dateTimeKey : dateTimeKeys) {
            List<WelraRexDiaryModel> diaryModelList = dateDiaryMap.get(dateTimeKey);
            if (diaryModelList != null) {
                //添加日期
                WelraRexDiaryDateModel welraRexDiaryDateModel = new WelraRexDiaryDateModel();
                welraRexDiaryDateModel.setDate(dateTimeKey);
                dataList.add(welraRexDiaryDateModel);

                for (int i = 0; i < diaryModelList.size(); ++i) {
                    WelraRexDiaryModel diaryModel = (WelraRexDiaryModel) diaryModelList.get(i);
                    // For a day with three diaries the output is date, d1 (first), space, d2,
                    // space, d3 (last); a lone diary is marked both first and last and gets no
                    // space.
                    if (i == 0) {
                        diaryModel.setFirstDiaryOfDay(true);
                    }
                    if (i == diaryModelList.size() - 1) {
                        diaryModel.setLastDiaryOfDay(true);
                    }
                    dataList.add(diaryModel);
                    //列表项之间留出空格
                    if (i != diaryModelList.size() - 1) {
                        WelraRexDiarySpaceModel welraRexDiarySpaceModel = new WelraRexDiarySpaceModel();
                        dataList.add(welraRexDiarySpaceModel);
                    }
                }

            }
        }
    }

    public static int getBadgeRes(int level) {
        // Levels 0 to 3 map to a drawable; any other level returns 0, which is not a valid
        // resource id.
        int badgeRes = 0;
        switch (level) {
            case 0:
                badgeRes = R.drawable.ic_badge_default;
                break;
            case 1:
                badgeRes = R.drawable.ic_badge_gold;
                break;
            case 2:
                badgeRes = R.drawable.ic_badge_platform;
                break;
            case 3:
                badgeRes = R.drawable.ic_badge_diamond;
                break;
        }
        return badgeRes;
    }

    public static float getProgressRatio(int value) {
        // Maps a score onto 0..1 piecewise linearly: four score bands fill about 11%, 18%, 30% and
        // 41% of the bar, and the four weights sum to about 1.
        float ratio = 0;

        float l1 = 0.11005587f; // 11% 0-300
        float l2 = 0.18044692f; // 18% 300-1000
        float l3 = 0.29776534f; // 30% 1000-2000
        float l4 = 0.41173184f; // 41% 2000-10000

        int step1 = 300;
        int step2 = 1000;
        int step3 = 2000;
        int step4 = 10000;

        // Negative scores also land in this branch and give a negative ratio.
        if (value <= step1) {
            ratio = (value * 1.0f / step1) * l1;
        } else if (value <= step2) {
            // The divisors 700, 1000 and 8000 are the widths of bands two to four. For 650:
            // 0.11005587 + 350 / 700 × 0.18044692 ≈ 0.2003.
            ratio = l1 + (value - step1) / 700f * l2;
        } else if (value <= step3) {
            ratio = l1 + l2 + (value - step2) / 1000f * l3;
        } else if (value <= step4) {
            ratio = l1 + l2 + l3 + (value - step3) / 8000f * l4;
        } else {
            // Scores above 10000 are clamped to a full bar.
            ratio = 1f;
        }

        return ratio;
    }
}
