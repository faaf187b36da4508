/*
 * Builds the file-system paths the app reads and writes by joining the folder-name fields into
 * strings. Most absolute paths start from getBaseDir and end with a separator so a file name can
 * be appended. getBaseDir is a folder on external storage when it is mounted and the app's private
 * directory otherwise. Several helpers return relative paths with no base, and a few always use
 * the external root. deleteRecursively and createThemeDirs remove and create folders.
 */
package app.bitmap.cache;

import android.content.Context;
import android.os.Environment;

import com.elrebex.m_common.BaseApplication;

import app.user.UserManager;

import java.io.File;
import java.util.UUID;

public class StoragePaths {

    /**
     * Folder names used below; they are public and not final, so changing one moves every path
     * built from it.
     */
    public static String appFolder = "com.elrebex.note";
    public static String separator = "/";

    public static String cacheFolder = "Cache";
    public static String bkgFolder = "Bkg";
    public static String shapedFolder = "ShapedImage";
    public static String backgroundFolder = "Background";
    public static String themeFolder = "Theme";
    public static String wallpaperFolder = "Wallpaper";
    public static String snapshotFolder = "Snapshot";
    public static String snapshotSuffix = "_snapshot";
    public static String themeIconFolder = "ThemeTypeIcon";
    public static String smallSnapshotFolder = "SmallSnapshot";
    public static String typefaceFolder = "Typeface";
    public static String stickyFolder = "Sticky";
    public static String imageCacheFolder = "image_cache";
    public static String shimmerFolder = "Shimmer";

    public static String notNewUserKey = "NOT_NEW_USER";

    public static String bkgFileName = "bkg";

    /**
     * Unlike the other folder names, this one already carries its trailing separator.
     */
    public static String svgFolder = "SVG" + separator;

    public static boolean isExternalStorageMounted() {
        String status = Environment.getExternalStorageState();
        return status.equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Example: with storage mounted and external root R, returns R/ + appFolder + /; otherwise the
     * private directory from getInternalBaseDir.
     */
    public static String getBaseDir() {
        if (isExternalStorageMounted()) {
            return getAppRootDir();
        }
        return getInternalBaseDir();
    }

    public static String getCacheDir() {
        return getBaseDir() + cacheFolder + separator;
    }

    public static String getAppRootDir() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + separator + appFolder + separator;
    }

    public static String getInternalBaseDir() {
        // Context.getDir creates the folder if it is missing, so this call may touch the disk.
        return BaseApplication.getInstance().getDir(appFolder, Context.MODE_PRIVATE).getAbsolutePath() + separator;
    }

    public static String getInternalThemeDir() {
        return BaseApplication.getInstance().getDir(appFolder, Context.MODE_PRIVATE).getAbsolutePath()
                + separator + themeFolder + separator;
    }

    public static String getThemeDir() {
        return getBaseDir() + themeFolder + separator;
    }

    /**
     * Always on external storage, whatever isExternalStorageMounted reports.
     */
    public static String getThemeRootDir() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + separator
                + appFolder + separator + themeFolder + separator;
    }

    public static String getThemeSubDir(String name) {
        return getThemeRootDir() + name + separator;
    }

    public static String getImageCacheDir() {
        return getBaseDir() + separator + imageCacheFolder + separator;
    }

    /**
     * Built under the private theme directory, not under getImageCacheDir.
     */
    public static String getImageCacheSubDir(String name) {
        return getInternalThemeDir() + name + separator;
    }

    public static String getThemeIconDir() {
        return getBaseDir() + separator + themeIconFolder + separator;
    }

    /**
     * Creates a theme's Bkg and ShapedImage folders under getThemeDir; the boolean results of
     * mkdirs are ignored.
     */
    public static void createThemeDirs(String name) {
        File bkgdir = new File(getBkgDir(name));
        bkgdir.mkdirs();
        File shapedImageDir = new File(StoragePaths.getShapedImageDir(name));
        shapedImageDir.mkdirs();
    }

    public static String getThemeFolderFor(String name) {
        return getThemeDir() + name + separator;
    }

    /**
     * Example: "Blue" gives base + Theme/Blue/Theme.json.
     */
    public static String getThemeJsonPath(String themename) {
        return getThemeDir() + themename + separator + "Theme.json";
    }

    /**
     * Returns true when nothing exists at the path. A directory's children are deleted depth
     * first, and the directory itself is still attempted because & does not short-circuit. The
     * result is true only if every deletion succeeded, and anything that is neither a file nor a
     * listable directory returns false.
     */
    public static boolean deleteRecursively(String path) {
        File f = new File(path);
        boolean result = true;
        if (!f.exists())
            return true;
        if (f.isFile()) {
            return f.delete();
        } else {
            if (f.isDirectory() && f.list() != null) {
                for (File i : f.listFiles()) {
                    result &= deleteRecursively(i.getAbsolutePath());
                }

                return f.delete() & result;
            }

            return false;
        }
    }

    public static String getBkgFilePath(String themeName) {
        return getBkgDir(themeName) + bkgFileName;
    }

    /**
     * Relative path with no base directory: Bkg/bkg.
     */
    public static String getDefaultBkgPath() {
        return bkgFolder + separator + bkgFileName;
    }

    public static String getBkgDir(String name) {
        return getThemeDir() + name + separator + bkgFolder + separator;
    }

    /**
     * Relative name ending in a random UUID, so each call yields a fresh name.
     */
    public static String newShapedImageName() {
        return shapedFolder + separator + UUID.randomUUID().toString();
    }

    public static String getShapedImageDir(String themename) {
        return getThemeDir() + themename + separator + shapedFolder + separator;
    }

    /**
     * Relative path; getBgImagePath also passes a password type in place of the wallpaper id, e.g.
     * 74 gives Background/74/.
     */
    public static String getBackgroundDir(int wallPaperId){
        return backgroundFolder + separator + wallPaperId + separator;
    }

    public static String getWallpaperDir() {
        return getBaseDir() + wallpaperFolder + separator;
    }

    public static String getWallpaperPath(String name) {
        return getWallpaperDir() + name;
    }

    public static String getSnapshotDir() {
        return getBaseDir() + separator + snapshotFolder + separator;
    }

    public static String getSnapshotPath(String name) {
        return getSnapshotDir() + name + snapshotSuffix;
    }

    public static String getTypefaceDir() {
        return getBaseDir() + typefaceFolder + separator;
    }

    /**
     * Resolves inside the image cache folder, not getTypefaceDir.
     */
    public static String getTypefacePath(String name) {
        return getImageCacheDir() + name;
    }

    public static String getStickyDir() {
        return getBaseDir() + stickyFolder + separator;
    }

    public static String getSmallSnapshotDir() {
        return getBaseDir() + separator + smallSnapshotFolder + separator;
    }

    public static String getSmallSnapshotPath(String name) {
        return getSmallSnapshotDir() + name + snapshotSuffix;
    }

    /**
     * Per-user folder base + localLock/<user id>/<pwdType>/, with the user id read from
     * UserManager on each call.
     */
    public static String getLocalLockDir(String pwdType){
        return getBaseDir() + "localLock/" + UserManager.getInstance().getUserId() + "/" + pwdType + "/";
    }

    public static String getLocalLockRootDir(){
        return getBaseDir() + "localLock/" + UserManager.getInstance().getUserId() + "/";
    }

    /**
     * A type that getLockElementModelName does not list gives an empty model name in the path.
     */
    public static String getLockElementDir(int pwdType){
        return getLocalLockDir(getLockElementModelName(pwdType));
    }

    public static String getBgImagePath(int pwdType){
        return getBackgroundDir(pwdType) + "bgImage.jpeg";
    }

    public static String getShapedDir(int pwdType){
        return shapedFolder + separator + pwdType + separator;
    }

    /**
     * Relative file inside ShapedImage/<pwdType>/, named with a random UUID plus .jpeg.
     */
    public static String newShapedImageFile(int pwdType){
        return getShapedDir(pwdType) + UUID.randomUUID().toString() + ".jpeg";
    }

    /**
     * Example: pwdType 64 and index 2 give ShapedImage/64/shapedImage2.jpeg.
     */
    public static String getShapedImagePath(int pwdType, int index){
        return getShapedDir(pwdType) + "shapedImage" + index + ".jpeg";
    }

    /**
     * Maps a password type to its model file name; a type not listed keeps the empty name and
     * yields just _model.json.
     */
    public static String getPasswordModelFile(int pwdType){
        String modelName = "";
        switch (pwdType) {
            case 74:
                modelName = "image_password_pic_type";
                break;
            case 148:
                modelName = "image_password_sticky_type";
                break;
            case 144:
                modelName = "text_password_content_type";
                break;
            case 64:
                modelName = "pattern_pic_type";
                break;
            case 128:
                modelName = "pattern_sticky_type";
                break;
        }
        return new StringBuffer(modelName).append("_model.json").toString();
    }

    /**
     * Only two types have a name; any other value returns an empty string.
     */
    public static String getLockElementModelName(int pwdType){
        String modelName = "";
        switch (pwdType) {
            case 74:
                modelName = "ImagePasswordLockElementModel";
                break;
            case 144:
                modelName = "TextPasswordLockElementModel";
                break;
        }
        return new StringBuffer(modelName).toString();
    }

    /**
     * Folder named after the package name with _NOT_NEW_USER appended, under the base directory.
     */
    public static String getNotNewUserFlagDir() {
        String flag = BaseApplication.getInstance().getPackageName() + "_" + notNewUserKey;
        return getBaseDir() + flag + separator;
    }

    /**
     * Always under the external app root; svgFolder already ends with the separator.
     */
    public static String getSvgDir() {
        return getAppRootDir() + svgFolder;
    }

    /**
     * Example: font "Sans" gives getTypefacePath("Sans_case").
     */
    public static String getCaseFlagPath(String fontName) {
        return getTypefacePath(fontName + "_case");
    }

    public static String getRecommendShortcutFlagPath() {
        return getBaseDir() + separator + "recommend_app_shortcut_flag";
    }

    /**
     * Returns the image file path from getBgImagePath, not a folder.
     */
    public static String backgroundImageDir(int pwdType) {
        return getBgImagePath(pwdType);
    }

    /**
     * Relative path: Shimmer/<pwdType>/shimmerImage.jpeg.
     */
    public static String shimmerImageDir(int pwdType) {
        return shimmerFolder + separator + pwdType + separator + "shimmerImage.jpeg";
    }

    /**
     * Same result as getLockElementDir.
     */
    public static String rootDir(int pwdType) {
        return getLockElementDir(pwdType);
    }
}
